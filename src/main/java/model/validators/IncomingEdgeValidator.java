/*
 * Fails as soon as a vertex that is not start-styled has no incoming edges, so every non-start
 * vertex must be the target of some edge. An empty graph passes.
 */
package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

import model.GraphModel;

public class IncomingEdgeValidator implements GraphValidator {

    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            Object[] incoming = graph.getIncomingEdges(cell);
            // Example: with edge S→A and a lone vertex B, B has no incoming edges, so the check
            // returns false.
            if(!cell.getStyle().equals(GraphModel.STYLE_START) && incoming.length == 0){
                return false;
            }
        }
        return true;
    }
    
    @Override
    public String getDescription(){
        return LocaleFactory.getCaption("graph_validation_nodes_must_have_incoming_edges");
    }
}
