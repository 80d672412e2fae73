package main;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.LinkedHashMap;
import java.util.Map;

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
        draw(model, "START 1 A", "A 2 B", "B 3 C", "B 4 A");
    }

    /**
     * The nodes first, in the order they are named, then an edge for each "source edge target".
     */
    public static void draw(GraphModel model, String... edges) {
        Map<String, mxICell> nodes = new LinkedHashMap<>();
        for (String e : edges) {
            String[] parts = e.split(" ");
            nodes.computeIfAbsent(parts[0], name -> node(model, name));
            nodes.computeIfAbsent(parts[2], name -> node(model, name));
        }
        for (String e : edges) {
            String[] parts = e.split(" ");
            edge(model, parts[1], nodes.get(parts[0]), nodes.get(parts[2]));
        }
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
