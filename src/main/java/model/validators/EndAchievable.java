/*
 * Checks that every vertex can reach some end vertex, meaning a vertex with no outgoing edges, by
 * following edges forward. The graph is stored in a field so the private helpers can read it.
 * Results live on each cell's AbstractGraphCell value: visited guards a search, and existWayToEnd
 * collects reachability. validate clears both flags, then for each end runs a search from every
 * vertex, resetting visited between searches but keeping existWayToEnd, so a vertex once marked
 * stays marked. validateForOneCell runs the same search for a single vertex and end pair.
 */
package model.validators;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.Deque;
import java.util.LinkedList;

import locale.LocaleFactory;

import model.structures.AbstractGraphCell;

/**
 * For each node and every end node in the graph, this class determines if
 * the node is in the depth of the end.
 *
 */
public class EndAchievable implements GraphValidator {

    private mxGraph graph;

    @Override
    public boolean validate(mxGraph graph) {
        this.graph = graph;
        markAllAsNotVisited(false);

        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell end = (mxICell) o;
            // A vertex with no outgoing edges counts as an end. Example: with edges A→B, B→A and a
            // lone vertex E, only E is an end; A and B never reach it, stay false, and the final
            // loop returns false.
            if (end.isVertex() && graph.getOutgoingEdges(end).length == 0) {
                for (Object object : all) {
                    mxICell cell = (mxICell) object;
                    if (cell.isVertex()) {
                        AbstractGraphCell c = (AbstractGraphCell) cell.getValue();
                        if (c.existWayToEnd || isInDepth(cell, end)) {
                            c.existWayToEnd = true;
                        } else {
                            c.existWayToEnd = false;
                        }
                    }
                    // Only visited is reset here, so the next search starts fresh while the
                    // reached flags build up across all ends.
                    markAllAsNotVisited(true);
                }
            }
        }
        // Passes only if every vertex reached at least one end.
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            if (cell.isVertex()) {
                AbstractGraphCell c = (AbstractGraphCell) cell.getValue();
                if (!c.existWayToEnd) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /** 
     * Checks whether the given end vertex can be reached from the given vertex.
     * Used by NodeAchievableFromStart.
     */
    public boolean validateForOneCell(mxGraph graph, mxICell vertex, mxICell end) {
        this.graph = graph;
        // Clears both flags so the result comes from this search alone, not from flags set by
        // earlier calls.
        markAllAsNotVisited(false);
            
            if (end.isVertex() && vertex.isVertex()) {
                AbstractGraphCell c = (AbstractGraphCell) vertex.getValue();
                if (c.existWayToEnd || isInDepth(vertex, end)) {
                    c.existWayToEnd = true;
                } else {
                    c.existWayToEnd = false;
                }
                markAllAsNotVisited(true);
            }
        AbstractGraphCell c = (AbstractGraphCell) vertex.getValue();
        return c.existWayToEnd;
    }

    private void markAllAsNotVisited(boolean markJustVisited) {
        Object[] all = graph.getChildVertices(graph.getDefaultParent());
        for (Object o : all) {
            mxICell cell = (mxICell) o;
            if (cell.isVertex()) {
                AbstractGraphCell c = (AbstractGraphCell) cell.getValue();
                c.visited = false;
                if (!markJustVisited) {
                    c.existWayToEnd = false;
                }
            }
        }
    }

    private boolean isInDepth(mxICell root, mxICell end) {
        // A vertex counts as reaching itself, so an end passes for itself even when it has no
        // edges.
        if (root.equals(end)) return true;
        
        Deque<mxICell> deq = new LinkedList<mxICell>();
        // push and pollFirst both work at the head of the deque, so it acts as a stack and the
        // search goes depth first.
        deq.push(root);

        while (!deq.isEmpty()) {
            root = deq.pollFirst();

            Object[] vystupujici = graph.getOutgoingEdges(root);
            for (int i = 0; i < vystupujici.length; i++) {
                mxICell hrana = (mxICell) vystupujici[i];
                // getTerminal(false) gives the edge's target, so edges are followed only in their
                // own direction.
                mxICell next = hrana.getTerminal(false); //nalezeni koncoveho vrcholu

                // pokud je prvek KoncovyUzel, tak konec algoritmu, jinak vlozeni do stacku
                if (next.equals(end)) {
                    return true;
                } else {
                    AbstractGraphCell cell = (AbstractGraphCell) next.getValue();
                    if (!cell.visited) {
                        cell.visited = true;
                        deq.push(next);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return LocaleFactory.getCaption("graph_validation_there_cant_be_disconnected_parts");
    }
}
