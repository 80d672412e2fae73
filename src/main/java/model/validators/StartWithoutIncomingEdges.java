/*
 * Requires start-styled vertices to have no incoming edges, so the start can only open a path.
 * Vertices without the start style are not checked, and an empty graph passes.
 */
package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

import model.GraphModel;

public class StartWithoutIncomingEdges implements GraphValidator{
    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            // Fails if any vertex styled "StartStyle" has incoming edges.
            if(cell.getStyle().equals(GraphModel.STYLE_START) && graph.getIncomingEdges(cell).length > 0 ){
                return false;
            }
        }
        // Also reached when there is no start vertex at all.
        return true;
    }
    
    @Override
    public String getDescription(){
        return LocaleFactory.getCaption("graph_validation_start_must_not_have_incoming_edges");
    }
}
