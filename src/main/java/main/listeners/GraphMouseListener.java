package main.listeners;

import com.mxgraph.model.mxCell;

/**
 * Listener that notifies with events of mouses buttons in Graph.
 */
public interface GraphMouseListener {

	/**
	 * Exactly one of these callbacks applies to a click, chosen by mouse button and by whether a
	 * vertex or an edge was hit.
	 */
	void onLeftButtonVertexSelected(mxCell vertex);
	void onLeftButtonEdgeSelected(mxCell edge);
	void onRightButtonVertexSelected(mxCell vertex);
	void onRightButtonEdgeSelected(mxCell edge);
	/**
	 * Called when a click hits no cell.
	 */
	void onNothingSelected();

}
