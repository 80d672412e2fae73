/*
 * Swing view of a GraphModel's graph that turns mouse presses into callbacks on registered
 * GraphMouseListener objects and zooms on Ctrl plus wheel. A press is sorted by the cell under the
 * pointer, empty space or vertex or edge, and by the mouse button. Every registered listener is
 * called in the order it was added. Listeners must be added through addRightButtonListener before
 * the presses they should see.
 */
package main.gui;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxUndoManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import main.listeners.GraphMouseListener;

import model.GraphModel;

public class GraphComponent extends mxGraphComponent {

    private List<GraphMouseListener> listeners;
    /**
     * Refers to the same undo manager object as the model, not a copy.
     */
    public mxUndoManager undoManager;

    public GraphComponent(GraphModel model) {
        super(model.getGraph());

        undoManager = model.undoManager;
        listeners = new ArrayList<>();

        setGridVisible(true);
        setToolTips(true);
        setConnectable(true);
        // A large fixed preferred size gives the enclosing scroll pane room to scroll over a wide
        // drawing area.
        setPreferredSize(new Dimension(5000, 5000));

        getGraphControl().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                mxCell cell = (mxCell) getCellAt(e.getX(), e.getY());

                // A press on empty space sends onNothingSelected to every listener and skips the
                // button checks below.
                if (cell == null) {
                    for (GraphMouseListener l : listeners)
                        l.onNothingSelected();
                    return;
                }

                // A right press on a vertex calls the vertex callback; a right press on an edge
                // calls the edge callback and returns. A press that is neither left nor right
                // calls nothing.
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (cell.isVertex()) {
                        for (GraphMouseListener l : listeners)
                            l.onRightButtonVertexSelected(cell);
                    }
                    if (cell.isEdge()) {
                        for (GraphMouseListener l : listeners)
                            l.onRightButtonEdgeSelected(cell);
                        return;
                    }
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    // With the left button, any cell that is not a vertex goes to the edge
                    // callback.
                    if (cell.isVertex())
                        for (GraphMouseListener l : listeners)
                            l.onLeftButtonVertexSelected(cell);
                    else {
                        for (GraphMouseListener l : listeners)
                            l.onLeftButtonEdgeSelected(cell);
                    }
                }
            }
        });

        // zoom with the mouse wheel only while Ctrl is held
        MouseWheelListener wheelTracker = new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Without Ctrl the event is ignored here, so this listener never zooms.
                if (e.isControlDown())
                    GraphComponent.this.mouseWheelMoved(e);
            }
        };
        this.addMouseWheelListener(wheelTracker);


        this.getViewport().setOpaque(true);
        this.getViewport().setBackground(Color.WHITE);
    }

    /**
     * Despite the name, the listener receives every callback, left and right, vertex, edge and
     * empty space.
     */
    public void addRightButtonListener(GraphMouseListener l) {
        listeners.add(l);
    }

    /**
     * A negative rotation, such as -1 when the wheel turns away from the user, zooms in; zero or
     * positive rotation zooms out.
     */
    protected void mouseWheelMoved(MouseWheelEvent e) {
        if (e.getWheelRotation() < 0)
            zoomIn();
        else
            zoomOut();
    }

}
