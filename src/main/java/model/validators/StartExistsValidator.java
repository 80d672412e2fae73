/*
 * Passes as soon as any vertex carries the start style, and fails on a graph with no vertices.
 */
package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import model.GraphModel;

public class StartExistsValidator implements GraphValidator{
    @Override
    public boolean validate(mxGraph graph) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            if(cell.getStyle().equals(GraphModel.STYLE_START)){
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String getDescription(){
        // This caption is fixed text rather than looked up through LocaleFactory like the other
        // validators' captions.
        return "V grafu nem\u00e1te uzel Start.";
    }
}
