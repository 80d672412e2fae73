package main.states;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.swing.util.mxSwingConstants;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

import main.others.NameGenerator;

import model.structures.GraphNode;

/**
 * DragGestureListener for normal nodes.
 */
public class TransferableNode implements TransferableCellState{
	/**
	 * The value of the vertex is a new GraphNode with the next generated label. 
	 * Start dragging its preview image.
	 */
	@Override
	public DragGestureListener getDragGestureListener(final mxCell vertex, final mxGraphTransferable t) {
		return new DragGestureListener()
        {
            @Override
            public void dragGestureRecognized(DragGestureEvent e)
            {
            	// A name is taken from the generator every time a drag begins, even if the drop is
            	// later cancelled.
            	GraphNode u = new GraphNode(NameGenerator.getNextNodeName());
            	vertex.setValue(u);
                // The empty image hides the drag preview; the point (0,0) is the image offset.
                e.startDrag(null, mxSwingConstants.EMPTY_IMAGE, new Point(), t,
                        null);
            }

        };
	}

}
