/*
 * Tests XMLUtility's conversions between project trees and XML text. The graph() helper adds a
 * cyclic graph to a project and fills its text fields with TRICKY, so saving and loading must keep
 * markup characters, quotes and line breaks. The main test saves a two-graph project with a test
 * case and reads it back, comparing fields, graph structure, cell data and stored paths. Other
 * tests import an exported graph into another project, inspect test-case export with a standard
 * DOM parser, and check that input of the wrong kind or with a broken edge raises
 * ParsingException.
 */
package main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mxgraph.model.mxICell;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import main.TestGraphs;
import main.exceptions.ParsingException;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;
import main.structures.TestCaseTreeNode;

import model.GraphModel;
import model.structures.AbstractGraphCell;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import subfunctions.controllers.TestCasePresenter;

public class XMLUtilityTest {

    /**
     * Holds markup characters, an ampersand, double quotes, a line break and leading and trailing
     * spaces, so every text field set from it checks escaping and whitespace in the XML.
     */
    private static final String TRICKY = "a <b> & \"c\"\n  second line ";

    @BeforeClass
    public static void captions() {
        TestGraphs.english();
    }

    private static GraphTableTreeNode graph(ProjectTreeNode project, String name) {
        GraphTableTreeNode graph = new GraphTableTreeNode(project, new GraphModel(), name);
        // The graph is registered with the project before the test uses it, so getXMLFromProject
        // sees it in project order.
        project.addGraphTable(graph);
        TestGraphs.cycle(graph.getModel());
        graph.setDescription(TRICKY);
        graph.setLinkage("link " + name);
        graph.setVersion("v" + name);
        return graph;
    }

    /**
     * A path as the generator builds it: the first edge walked at the back.
     */
    private static Deque<mxICell> path(GraphModel model, int... edges) {
        Deque<mxICell> path = new LinkedList<>();
        for (int e : edges) {
            // push inserts at the front, so for edges 0, 1, 2 the deque iterates as 2, 1, 0.
            path.push(model.getEdges().get(e));
        }
        return path;
    }

    private static List<String> names(Deque<mxICell> path) {
        List<String> names = new ArrayList<>();
        // Iterates from the front, so the names come out in the deque's stored order. The test
        // compares saved and loaded deques in that same order.
        for (mxICell edge : path) {
            names.add(edge.getValue().toString());
        }
        return names;
    }

    @Test
    public void projectComesBackAsItWasSaved() throws Exception {
        ProjectTreeNode project = new ProjectTreeNode("P & <Q>");
        project.setDescription(TRICKY);
        graph(project, "G1");
        GraphTableTreeNode g2 = graph(project, "G2");
        // Node 1 of the second graph gets a description and priority, so the round trip also
        // covers per-cell data, not only graph-level fields.
        AbstractGraphCell a = (AbstractGraphCell) g2.getModel().getNodes().get(1).getValue();
        a.setDescription(TRICKY);
        a.setPriority("high");
        // The second path walks edge 1 twice (0, 1, 3, 1, 2), so the stored paths must keep
        // repeated edges and their order.
        List<Deque<mxICell>> paths = Arrays.asList(path(g2.getModel(), 0, 1, 2), path(g2.getModel(), 0, 1, 3, 1, 2));
        List<List<String>> combinations = Arrays.asList(Arrays.asList("A", "1 - 2\n4 - 2\n"));
        // The table data is derived from the paths by TestCasePresenter, and the same paths and
        // combinations go into the node, so all three can be compared after loading.
        TestCaseTreeNode testCase = new TestCaseTreeNode(g2, TestCasePresenter.getTestCaseTableData(paths), combinations, paths, "T");
        testCase.setNote(TRICKY);
        g2.addTestCase(testCase);

        // Saved to an XML string and parsed back in one step, with no file involved.
        ProjectTreeNode loaded = XMLUtility.createProjectFromXML(XMLUtility.getXMLFromProject(project));

        // Both graphs are checked by index, so loading must also keep the order of the graph
        // tables.
        assertEquals(project.getFields(), loaded.getFields());
        assertEquals(2, loaded.getGraphTables().size());
        for (int i = 0; i < 2; i++) {
            GraphTableTreeNode saved = project.getGraphTables().get(i);
            GraphTableTreeNode read = loaded.getGraphTables().get(i);
            assertEquals(saved.getFields(), read.getFields());
            assertEquals(TestGraphs.describe(saved.getModel()), TestGraphs.describe(read.getModel()));
            assertEquals("START", read.getModel().start.getValue().toString());
            // Checks that loading rebuilds the edit table for each graph, not just the model.
            assertEquals(5, read.getTable().getEditTableModel().getColumnCount());
        }
        GraphModel model = loaded.getGraphTables().get(1).getModel();
        mxICell readA = model.getNodes().get(1);
        assertEquals(a.getFields(), ((AbstractGraphCell) readA.getValue()).getFields());
        assertEquals(GraphModel.STYLE_NODE, readA.getStyle());
        // Delta 0.0 requires the exact stored x coordinate, so node positions must survive the
        // round trip unchanged.
        assertEquals(g2.getModel().getNodes().get(1).getGeometry().getX(), readA.getGeometry().getX(), 0.0);

        TestCaseTreeNode readTestCase = loaded.getGraphTables().get(1).getTestCases().get(0);
        assertEquals(testCase.getFields(), readTestCase.getFields());
        assertEquals(testCase.getTableData(), readTestCase.getTableData());
        assertEquals(combinations, readTestCase.getCombinationsData());
        assertEquals(2, readTestCase.getCombinationsTable().size());
        for (int i = 0; i < 2; i++) {
            Deque<mxICell> read = readTestCase.getCombinationsTable().get(i);
            assertEquals(names(paths.get(i)), names(read));
            // The loaded paths must be made of the loaded model's own edges, not only have
            // matching names.
            assertTrue(model.getEdges().containsAll(read));
        }
        // The first graph was saved without test cases and must come back without any.
        assertTrue(loaded.getGraphTables().get(0).getTestCases().isEmpty());
    }

    @Test
    public void exportedGraphIsImportedIntoAProject() throws Exception {
        GraphTableTreeNode graph = graph(new ProjectTreeNode("P"), "G");
        // The metadata carries the name, id, description and linkage but not the version set by
        // graph(). The expected fields below are therefore the name, TRICKY, an empty string and
        // the linkage.
        String xml = XMLUtility.wrapXMLWithMetaData(XMLUtility.getXMLFromGraph(graph), "graph", "name", graph.getName(),
                "id", graph.getId() + "", "description", graph.getDescription(), "linkage", graph.getLinkage());
        ProjectTreeNode other = new ProjectTreeNode("Other");

        GraphTableTreeNode imported = XMLUtility.createGraphTableTreeNodeFromXML(other, xml);

        // A successful import adds the new node to the given project's graph tables and sets that
        // project as its parent.
        assertSame(imported, other.getGraphTables().get(0));
        assertSame(other, imported.getParent());
        assertEquals(Arrays.asList("G", TRICKY, "", "link G"), imported.getFields());
        assertEquals(TestGraphs.describe(graph.getModel()), TestGraphs.describe(imported.getModel()));
    }

    @Test
    public void testCasesAreExportedARowAnElement() throws Exception {
        List<List<String>> rows = Arrays.asList(Arrays.asList("1", "1 - 2 - 3"), Arrays.asList("2", "1 - 2 - 4 - 2 - 3"));
        String xml = XMLUtility.wrapXMLWithMetaData(XMLUtility.getXMLFromTestCases(rows, "test_situation"), "test_situations", "name", "T", "note", TRICKY);

        // A standard DOM parser reads the text, so the check is against well-formed XML rather
        // than against XMLUtility's own reader.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        assertEquals("test_situations", root.getNodeName());
        assertEquals("T", root.getElementsByTagName("name").item(0).getTextContent());
        assertEquals(TRICKY, root.getElementsByTagName("note").item(0).getTextContent());
        // Each row becomes one element with the given tag; its two values appear as number and
        // sequence children.
        assertEquals(2, root.getElementsByTagName("test_situation").getLength());
        Element second = (Element) root.getElementsByTagName("test_situation").item(1);
        assertEquals("2", second.getElementsByTagName("number").item(0).getTextContent());
        assertEquals("1 - 2 - 4 - 2 - 3", second.getElementsByTagName("sequence").item(0).getTextContent());
    }

    @Test
    public void fileOfTheWrongKindIsRefused() throws Exception {
        String graphXml = XMLUtility.getXMLFromGraph(graph(new ProjectTreeNode("Q"), "G"));
        try {
            // Graph XML read as a project is rejected with the title "Wrong file".
            XMLUtility.createProjectFromXML(graphXml);
            fail("a graph read as a project");
        } catch (ParsingException ex) {
            assertEquals("Wrong file", ex.getTitle());
        }
        ProjectTreeNode project = new ProjectTreeNode("P");
        try {
            // Per the failure message, the replaced target points the edge at a node that is not
            // there, so parsing the graph must fail.
            XMLUtility.createGraphTableTreeNodeFromXML(project, graphXml.replace("target=\"3\"", "target=\"9\""));
            fail("an edge to a missing node");
        } catch (ParsingException ex) {
            // A failed import must leave the project without any added graph table.
            assertTrue(project.getGraphTables().isEmpty());
        }
    }
}
