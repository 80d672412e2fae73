package model.validators;

import com.mxgraph.view.mxGraph;

/**
 * Validates if a graph meets the defined requirements
 * <p>
 * All subclasses of GraphValidations should be called over the draw graph to
 * verify whether the graph is in a valid state
 *
 */
public interface GraphValidator {
    /**
     * Returns true when the graph meets this rule. getDescription gives the message for a failure.
     */
    public boolean validate(mxGraph graph);
    public String getDescription();
}
