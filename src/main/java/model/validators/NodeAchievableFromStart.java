/*
 * Checks that every vertex can be reached from the start-styled vertex by following edges forward.
 * It takes the first start-styled vertex, then asks EndAchievable.validateForOneCell whether each
 * vertex is reachable from it. One EndAchievable instance is reused, because each call clears the
 * flags it depends on.
 */
package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

import model.GraphModel;

public class NodeAchievableFromStart implements GraphValidator {

    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        EndAchievable endValidator = new EndAchievable();
        mxICell start = null;
        for (Object object : all) {
            mxICell cell = (mxICell)object;    
            if (cell.getStyle().equals(GraphModel.STYLE_START)) {
                start = cell;
                break;
            }
        }
        // Without a start vertex nothing counts as reachable, so the check fails, including on an
        // empty graph.
        if(start == null) return false;

        for (Object o : all){
            mxICell cell = (mxICell)o;
            // The start vertex itself passes, since the search treats a vertex as reaching itself.
            if(!endValidator.validateForOneCell(graph, start, cell)) {
                return false;
            }
        }
        
        return true;
    }
    
    @Override
    public String getDescription(){
        return LocaleFactory.getCaption("graph_validation_each_node_must_be_reachable_from_start");
    }
}
