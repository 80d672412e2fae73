package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

public class StartWithoutIncomingEdges implements GraphValidator{
    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            // Passes if any vertex styled "StartStyle" has no incoming edges, even when another
            // start vertex has some.
            if(cell.getStyle().equals("StartStyle") && graph.getIncomingEdges(cell).length == 0 ){
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String getDescription(){
        return LocaleFactory.getCaption("graph_validation_start_must_not_have_incoming_edges");
    }
}
