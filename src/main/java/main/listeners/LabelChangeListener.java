package main.listeners;

import model.structures.AbstractGraphCell;

/** 
 * Listener that notifies when the label of a graph cell has changed.
 */
public interface LabelChangeListener {
	/**
	 * Receives the cell whose label changed, after the change.
	 */
	void onLabelChanged(AbstractGraphCell c);
}
