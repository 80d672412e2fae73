package model.structures;

/**
 * Value of an edge.
 */
public class GraphEdge extends AbstractGraphCell {

	/**
	 * Set by EditTableModel on an edge it inserts itself, so that its cells-added handler adds
	 * no second column for it.
	 */
	private boolean inserted = false;

	public GraphEdge(String name) {
		super(name);
	}

	public boolean isInserted() {
		return inserted;
	}

	public void setInserted(boolean inserted) {
		this.inserted = inserted;
	}
}
