/*
 * Passes as soon as a vertex that is not start-styled has no outgoing edges, meaning the graph has
 * an end node.
 */
package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

import model.GraphModel;

public class EndExistValidator implements GraphValidator{
        
    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            Object[] outgoing = graph.getOutgoingEdges(cell);
            // A start vertex with no outgoing edges does not count, so a graph holding only a
            // start vertex fails.
            if(!cell.getStyle().equals(GraphModel.STYLE_START) && outgoing.length == 0){
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String getDescription(){
        return  LocaleFactory.getCaption("graph_validation_there_must_be_end_node");
    }
}
