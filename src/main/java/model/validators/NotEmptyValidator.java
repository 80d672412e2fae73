/*
 * Passes only when the default parent holds at least one vertex; edges alone do not count.
 */
package model.validators;

import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

public class NotEmptyValidator implements GraphValidator{

    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        
        if(all.length != 0){
            return true;
        }
        return false;
    }

    @Override
    public String getDescription() {
        return LocaleFactory.getCaption("graph_validation_the_graph_cannot_be_empty");
    }
    
}
