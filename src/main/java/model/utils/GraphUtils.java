/*
 * Arranges the cells under the graph's default parent with one of three JGraphX layouts:
 * hierarchical, parallel-edge or circular. Each public method builds its layout and passes it to
 * one helper, which runs it inside a single model update so the model reports the whole
 * arrangement as one change.
 */
package model.utils;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxIGraphLayout;
import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.view.mxGraph;

/**
 * Layouts run on the whole graph, each in one model update.
 */
public class GraphUtils {

	public static void makeHierarchical(mxGraph graph) {
		execute(graph, new mxHierarchicalLayout(graph));
	}

	public static void makeParallelEdge(mxGraph graph) {
		execute(graph, new mxParallelEdgeLayout(graph));
	}

	public static void makeCircular(mxGraph graph) {
		execute(graph, new mxCircleLayout(graph));
	}

	/**
	 * The finally block closes the update even if the layout throws, because an update left open
	 * would hold back every later change event of the model.
	 */
	private static void execute(mxGraph graph, mxIGraphLayout layout) {
		graph.getModel().beginUpdate();
		try {
			layout.execute(graph.getDefaultParent());
		} finally {
			graph.getModel().endUpdate();
		}
	}
}
