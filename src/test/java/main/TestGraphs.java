package main;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import locale.LocaleFactory;

import model.GraphModel;
import model.structures.GraphEdge;
import model.structures.GraphNode;

/**
 * Test helper: English captions, and cells drawn through the graph's API as the program draws
 * them.
 */
public class TestGraphs {

    public static void english() {
        LocaleFactory.setLanguage("english");
        LocaleFactory.loadCaptions();
    }

    /**
     * A node named START gets the start style.
     */
    public static mxICell node(GraphModel model, String name) {
        mxGraph g = model.getGraph();
        boolean start = name.equals("START");
        return (mxICell) g.insertVertex(g.getDefaultParent(), null, new GraphNode(name), 10, 10, 40, 40,
                start ? GraphModel.STYLE_START : GraphModel.STYLE_NODE);
    }

    public static mxICell edge(GraphModel model, String name, mxICell source, mxICell target) {
        mxGraph g = model.getGraph();
        return (mxICell) g.insertEdge(g.getDefaultParent(), null, new GraphEdge(name), source, target);
    }

    /**
     * START -1-> A -2-> B -3-> C, with B -4-> A closing a cycle.
     */
    public static void cycle(GraphModel model) {
        mxICell start = node(model, "START");
        mxICell a = node(model, "A");
        mxICell b = node(model, "B");
        mxICell c = node(model, "C");
        edge(model, "1", start, a);
        edge(model, "2", a, b);
        edge(model, "3", b, c);
        edge(model, "4", b, a);
    }

    /**
     * "source-edge->target" for each edge, in the graph's order.
     */
    public static String describe(GraphModel model) {
        StringBuilder sb = new StringBuilder();
        for (mxICell n : model.getNodes()) {
            sb.append(n.getValue()).append(" ");
        }
        for (mxICell e : model.getEdges()) {
            sb.append(e.getTerminal(true).getValue()).append("-").append(e.getValue()).append("->").append(e.getTerminal(false).getValue()).append(" ");
        }
        return sb.toString().trim();
    }
}
