package model.structures;

/**
 * Value of a vertex: START or a node.
 */
public class GraphNode extends AbstractGraphCell {

	public GraphNode(String name) {
		super(name);
	}
}
