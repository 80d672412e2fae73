/*
 * Finds the GraphComponent enclosing an action event's source by walking up its Swing parent
 * chain, and HistoryAction uses it to call undo or redo on that component's undoManager, chosen by
 * a flag fixed at construction.
 */
package main.others;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import main.gui.GraphComponent;

/**
 * Class that uses mxGraph library classes for Undo and Redo.
 */
class EditorActions{

     /**
     * Get the surrounding GraphComponent given an event
     *
     * @param e
     */
    public static GraphComponent getGraphPanel(ActionEvent e)
    {
        // Only Component sources have a parent chain; any other source gives null.
        if (e.getSource() instanceof Component)
        {
            Component component = (Component) e.getSource();

            // Stops at the nearest GraphComponent ancestor, or at null past the top of the
            // hierarchy, so the cast then returns null.
            while (component != null
                    && !(component instanceof GraphComponent))
            {
                component = component.getParent();
            }

            return (GraphComponent) component;
        }

        return null;
    }
    
    /**
     * Base Action class for Undo/Redo Action
     */
    public static class HistoryAction extends AbstractAction{
        /**
         * True makes the action undo, false makes it redo.
         */
        protected boolean undo;
        public HistoryAction(boolean undo){
            super();
            this.undo = undo;
        }
        @Override
        public void actionPerformed( ActionEvent e ){
            System.out.println("UNDO");
            GraphComponent gp = getGraphPanel(e);
            // Events fired outside any GraphComponent do nothing.
            if (gp != null){
                if (undo){
                    gp.undoManager.undo();
                }
                else{
                    gp.undoManager.redo();
                }
            }
        }
    }
}
