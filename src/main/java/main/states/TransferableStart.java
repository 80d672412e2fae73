package main.states;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.swing.util.mxSwingConstants;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

import javax.swing.JOptionPane;

import locale.LocaleFactory;

import model.GraphModel;
import model.structures.GraphNode;

/**
 * DragGestureListener for the START node.
 */
public class TransferableStart implements TransferableCellState{
	
	private GraphModel graphModel;
	
	public TransferableStart(GraphModel graphModel){
		this.graphModel = graphModel;
	}
	
	/**
	 * If the graph has no START node yet, the value of the vertex is a new START GraphNode
	 * and its preview image is dragged; otherwise a message is shown.
	 */
	@Override
	public DragGestureListener getDragGestureListener(final mxCell vertex, final mxGraphTransferable t) {
		return new DragGestureListener(){
            @Override
            public void dragGestureRecognized(DragGestureEvent e){
            	// At most one START node per graph. The check runs when the drag begins, not when
            	// it is dropped.
            	if(!graphModel.containsStart()){
            		GraphNode u = new GraphNode("START");
	            	vertex.setValue(u);
	                // The drag starts only when a START node was created; otherwise no drag
	                // happens at all.
	                e.startDrag(null, mxSwingConstants.EMPTY_IMAGE, new Point(), t, null);
            	} else{
            		JOptionPane.showMessageDialog(null, 
                    		LocaleFactory.getCaption("graph_already_contains_start"), 
                    		LocaleFactory.getCaption("info"), 
                    		JOptionPane.ERROR_MESSAGE);
            	}
            	
            }

        };
	}

}
