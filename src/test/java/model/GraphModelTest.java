/*
 * Tests GraphModel.validate against the rules in model.validators. A valid cyclic graph from
 * TestGraphs must pass with an empty error message. Each other case builds a small graph with the
 * node and edge helpers so that it breaks one rule. The case then checks that validate returns
 * false and that the error message contains that rule's description.
 */
package model;

import static main.TestGraphs.edge;
import static main.TestGraphs.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxICell;

import main.TestGraphs;

import model.validators.EndAchievable;
import model.validators.EndExistValidator;
import model.validators.GraphValidator;
import model.validators.IncomingEdgeValidator;
import model.validators.NodeAchievableFromStart;
import model.validators.NotEmptyValidator;
import model.validators.StartExistsValidator;
import model.validators.StartWithoutIncomingEdges;

import org.junit.BeforeClass;
import org.junit.Test;

public class GraphModelTest {

    @BeforeClass
    public static void captions() {
        TestGraphs.english();
    }

    /**
     * Only checks that the rule's description is somewhere in the message, so a graph that breaks
     * several rules still passes for the one named.
     */
    private static void assertFailsWith(GraphModel model, GraphValidator rule) {
        assertFalse(model.validate());
        // The full message is given as the assertion text, so a failure shows every reported
        // fault.
        assertTrue(model.getErrorMessage(), model.getErrorMessage().contains(rule.getDescription()));
    }

    @Test
    public void graphWithCycleIsValid() {
        GraphModel model = new GraphModel();
        TestGraphs.cycle(model);
        assertTrue(model.getErrorMessage(), model.validate());
        // A graph that validates leaves the error message empty rather than holding an older text.
        assertEquals("", model.getErrorMessage());
    }

    @Test
    public void eachRuleRejectsItsFault() {
        GraphModel empty = new GraphModel();
        assertFailsWith(empty, new NotEmptyValidator());

        GraphModel noStart = new GraphModel();
        node(noStart, "A");
        assertFailsWith(noStart, new StartExistsValidator());

        GraphModel startWithIncoming = new GraphModel();
        mxICell start = node(startWithIncoming, "START");
        mxICell a = node(startWithIncoming, "A");
        edge(startWithIncoming, "1", start, a);
        // Edge 2 leads back into START, while END is added so the graph still has an end node.
        edge(startWithIncoming, "2", a, start);
        node(startWithIncoming, "END");
        assertFailsWith(startWithIncoming, new StartWithoutIncomingEdges());

        GraphModel withoutIncoming = new GraphModel();
        // START and A are joined, but B is added with no edge at all, so nothing leads into it.
        edge(withoutIncoming, "1", node(withoutIncoming, "START"), node(withoutIncoming, "A"));
        node(withoutIncoming, "B");
        assertFailsWith(withoutIncoming, new IncomingEdgeValidator());

        GraphModel noEnd = new GraphModel();
        start = node(noEnd, "START");
        a = node(noEnd, "A");
        mxICell b = node(noEnd, "B");
        // Every node here has an outgoing edge, since A and B pass back and forth, so there is no
        // node where a walk can stop.
        edge(noEnd, "1", start, a);
        edge(noEnd, "2", a, b);
        edge(noEnd, "3", b, a);
        assertFailsWith(noEnd, new EndExistValidator());

        // B and C only loop between themselves: the end A is reachable from START alone
        GraphModel trapped = new GraphModel();
        start = node(trapped, "START");
        b = node(trapped, "B");
        mxICell c = node(trapped, "C");
        edge(trapped, "1", start, node(trapped, "A"));
        edge(trapped, "2", start, b);
        edge(trapped, "3", b, c);
        edge(trapped, "4", c, b);
        assertFailsWith(trapped, new EndAchievable());

        GraphModel unreachable = new GraphModel();
        // B, C and D each have an incoming edge and D has no way out, but no edge leads from START
        // or A into that group.
        edge(unreachable, "1", node(unreachable, "START"), node(unreachable, "A"));
        b = node(unreachable, "B");
        c = node(unreachable, "C");
        edge(unreachable, "2", b, c);
        edge(unreachable, "3", c, b);
        edge(unreachable, "4", b, node(unreachable, "D"));
        assertFailsWith(unreachable, new NodeAchievableFromStart());
    }
}
