package main.states;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.util.mxGraphTransferable;

import java.awt.dnd.DragGestureListener;

/** 
 * Interface defining DragGestureListener when cell states are left-mouse button dragged.
 */
public interface TransferableCellState {
	/**
	 * The returned listener fills the given vertex's value and starts dragging the transferable t.
	 */
	public DragGestureListener getDragGestureListener(final mxCell vertex, final mxGraphTransferable t);
}
