package main.utils;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import locale.LocaleFactory;

import main.exceptions.ParsingException;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;
import main.structures.TestCaseTreeNode;

import model.GraphModel;
import model.structures.AbstractGraphCell;
import model.structures.GraphEdge;
import model.structures.GraphNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility used for informations in XML format: projects, graphs and test cases.
 *
 * Texts that may hold line breaks (names, descriptions, notes) are kept as element text; a graph's
 * edges name their nodes, and a test situation its edges, by their order in the graph.
 */
public class XMLUtility {

    /**
     * Generates the XML of a whole project: its fields, and each graph with its cells and test
     * cases.
     *
     * @param project the project to save
     * @return String in the XML format
     */
    public static String getXMLFromProject(ProjectTreeNode project) {
        Document doc = newDocument();
        Element root = addElement(doc, "project");
        addTexts(root, "name", project.getName(), "description", project.getDescription(), "version", project.getVersion(), "linkage", project.getLinkage());
        for (GraphTableTreeNode graph : project.getGraphTables()) {
            Element g = addElement(root, "graph");
            addTexts(g, "name", graph.getName(), "description", graph.getDescription(), "version", graph.getVersion(), "linkage", graph.getLinkage());
            List<mxICell> edges = addCells(g, graph.getModel());
            for (TestCaseTreeNode testCase : graph.getTestCases()) {
                Element t = addElement(g, "test_case");
                addTexts(t, "name", testCase.getName(), "note", testCase.getNote());
                addRows(addElement(t, "table_data"), testCase.getTableData());
                addRows(addElement(t, "combinations_data"), testCase.getCombinationsData());
                Element situations = addElement(t, "test_situations");
                for (Deque<mxICell> path : testCase.getCombinationsTable()) {
                    Element p = addElement(situations, "path");
                    // front to back, so that reading them back in order keeps the deque's order
                    for (mxICell edge : path) {
                        // an edge deleted from the graph since the generation is left out
                        int index = edges.indexOf(edge);
                        if (index >= 0) {
                            addTexts(p, "edge", index + "");
                        }
                    }
                }
            }
        }
        return toXML(doc, true);
    }

    /**
     * Creates a project from the XML made by getXMLFromProject.
     *
     * @param xml the content of a project file
     * @return the project with its graphs and test cases
     * @throws ParsingException if the XML is not a project
     */
    public static ProjectTreeNode createProjectFromXML(String xml) throws ParserConfigurationException, SAXException, IOException, ParsingException {
        Element root = parse(xml, "project");
        ProjectTreeNode project = new ProjectTreeNode(getText(root, "name"));
        project.setDescription(getText(root, "description"));
        project.setVersion(getText(root, "version"));
        project.setLinkage(getText(root, "linkage"));
        for (Element g : getChildren(root, "graph")) {
            GraphTableTreeNode graph = createGraph(project, g);
            List<mxICell> edges = graph.getModel().getEdges();
            for (Element t : getChildren(g, "test_case")) {
                List<Deque<mxICell>> paths = new LinkedList<>();
                for (Element p : getChildren(getChild(t, "test_situations"), "path")) {
                    Deque<mxICell> path = new LinkedList<>();
                    for (Element edge : getChildren(p, "edge")) {
                        path.addLast(getCell(edges, edge.getTextContent()));
                    }
                    paths.add(path);
                }
                TestCaseTreeNode testCase = new TestCaseTreeNode(graph, getRows(getChild(t, "table_data")),
                        getRows(getChild(t, "combinations_data")), paths, getText(t, "name"));
                testCase.setNote(getText(t, "note"));
                graph.addTestCase(testCase);
            }
        }
        return project;
    }

    /**
     * Generates the XML of a graph's cells, in a root "graph".
     *
     * @param graph the graph to export
     * @return String in the XML format
     */
    public static String getXMLFromGraph(GraphTableTreeNode graph) {
        Document doc = newDocument();
        addCells(addElement(doc, "graph"), graph.getModel());
        return toXML(doc, false);
    }

    /**
     * Reads a graph export back as a new graph of the project, which is added to the project.
     *
     * @param project the project to import the graph into
     * @param xml     the content of a graph export
     * @return the new graph
     * @throws ParsingException if the XML is not a graph
     */
    public static GraphTableTreeNode createGraphTableTreeNodeFromXML(ProjectTreeNode project, String xml) throws ParserConfigurationException, SAXException, IOException, ParsingException {
        return createGraph(project, parse(xml, "graph"));
    }

    /**
     * Generates the XML of test cases, one element a row with its number and sequence of edges.
     *
     * @param tableData   the rows of test cases
     * @param elementName the name of the element of a row
     * @return String in the XML format
     */
    public static String getXMLFromTestCases(List<List<String>> tableData, String elementName) {
        Document doc = newDocument();
        Element root = addElement(doc, "test_situations");
        for (List<String> row : tableData) {
            addTexts(addElement(root, elementName), "number", row.get(0), "sequence", row.get(1));
        }
        return toXML(doc, false);
    }

    /**
     * Renames the root of the XML to rootName and puts the metadata in front of its content.
     *
     * @param xml            the XML to wrap
     * @param rootName       the name of the new root
     * @param namesAndValues the metadata as name, value pairs
     * @return String in the XML format
     */
    public static String wrapXMLWithMetaData(String xml, String rootName, String... namesAndValues) {
        Document doc;
        try {
            doc = parseDocument(xml);
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            throw new IllegalArgumentException(ex);
        }
        Element root = (Element) doc.renameNode(doc.getDocumentElement(), null, rootName);
        Node content = root.getFirstChild();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Element e = doc.createElement(namesAndValues[i]);
            e.setTextContent(namesAndValues[i + 1]);
            root.insertBefore(e, content);
        }
        return toXML(doc, true);
    }

    /**
     * Nodes first, then edges naming their source and target by the nodes' order.
     *
     * @return the graph's edges in the order they are written
     */
    private static List<mxICell> addCells(Element parent, GraphModel model) {
        List<mxICell> nodes = model.getNodes();
        List<mxICell> edges = model.getEdges();
        for (mxICell node : nodes) {
            Element n = addCell(parent, "node", node);
            n.setAttribute("x", node.getGeometry().getX() + "");
            n.setAttribute("y", node.getGeometry().getY() + "");
            n.setAttribute("width", node.getGeometry().getWidth() + "");
            n.setAttribute("height", node.getGeometry().getHeight() + "");
        }
        for (mxICell edge : edges) {
            Element e = addCell(parent, "edge", edge);
            e.setAttribute("source", nodes.indexOf(edge.getTerminal(true)) + "");
            e.setAttribute("target", nodes.indexOf(edge.getTerminal(false)) + "");
        }
        return edges;
    }

    private static Element addCell(Element parent, String elementName, mxICell cell) {
        AbstractGraphCell value = (AbstractGraphCell) cell.getValue();
        Element e = addElement(parent, elementName);
        addTexts(e, "name", value.getName(), "description", value.getDescription());
        if (value.getPriority() != null) {
            e.setAttribute("priority", value.getPriority());
        }
        if (cell.getStyle() != null) {
            e.setAttribute("style", cell.getStyle());
        }
        return e;
    }

    /**
     * Rebuilds the cells through the graph, so that the edit table and GraphModel.start follow.
     */
    private static GraphTableTreeNode createGraph(ProjectTreeNode project, Element element) throws ParsingException {
        GraphTableTreeNode graph = new GraphTableTreeNode(project, new GraphModel(), getText(element, "name"));
        graph.setDescription(getText(element, "description"));
        graph.setVersion(getText(element, "version"));
        graph.setLinkage(getText(element, "linkage"));
        mxGraph g = graph.getModel().getGraph();
        List<mxICell> nodes = new ArrayList<>();
        try {
            for (Element n : getChildren(element, "node")) {
                nodes.add((mxICell) g.insertVertex(g.getDefaultParent(), null, readCell(new GraphNode(getText(n, "name")), n),
                        Double.parseDouble(n.getAttribute("x")), Double.parseDouble(n.getAttribute("y")),
                        Double.parseDouble(n.getAttribute("width")), Double.parseDouble(n.getAttribute("height")), n.getAttribute("style")));
            }
        } catch (NumberFormatException ex) {
            throw parsingException();
        }
        for (Element e : getChildren(element, "edge")) {
            g.insertEdge(g.getDefaultParent(), null, readCell(new GraphEdge(getText(e, "name")), e),
                    getCell(nodes, e.getAttribute("source")), getCell(nodes, e.getAttribute("target")), e.getAttribute("style"));
        }
        project.addGraphTable(graph);
        return graph;
    }

    private static AbstractGraphCell readCell(AbstractGraphCell value, Element e) {
        value.setDescription(getText(e, "description"));
        if (e.hasAttribute("priority")) {
            value.setPriority(e.getAttribute("priority"));
        }
        return value;
    }

    private static mxICell getCell(List<mxICell> cells, String index) throws ParsingException {
        try {
            return cells.get(Integer.parseInt(index.trim()));
        } catch (IndexOutOfBoundsException | NumberFormatException ex) {
            throw parsingException();
        }
    }

    private static void addRows(Element parent, List<List<String>> rows) {
        for (List<String> row : rows) {
            Element r = addElement(parent, "row");
            for (String value : row) {
                addTexts(r, "value", value);
            }
        }
    }

    private static List<List<String>> getRows(Element parent) {
        List<List<String>> rows = new ArrayList<>();
        for (Element r : getChildren(parent, "row")) {
            List<String> row = new ArrayList<>();
            for (Element value : getChildren(r, "value")) {
                row.add(value.getTextContent());
            }
            rows.add(row);
        }
        return rows;
    }

    private static Element parse(String xml, String rootName) throws ParserConfigurationException, SAXException, IOException, ParsingException {
        Element root = parseDocument(xml).getDocumentElement();
        if (!root.getNodeName().equals(rootName)) {
            throw parsingException();
        }
        return root;
    }

    private static ParsingException parsingException() {
        return new ParsingException(LocaleFactory.getCaption("exception_title_xml_parsing_error"), LocaleFactory.getCaption("exception_message_xml_parsing_error"));
    }

    private static List<Element> getChildren(Element parent, String name) {
        List<Element> children = new ArrayList<>();
        if (parent == null) {
            return children;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                children.add((Element) n);
            }
        }
        return children;
    }

    private static Element getChild(Element parent, String name) {
        List<Element> children = getChildren(parent, name);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * The text of the first child of that name, empty when there is none.
     */
    private static String getText(Element parent, String name) {
        Element child = getChild(parent, name);
        return child == null ? "" : child.getTextContent();
    }

    private static Element addElement(Node parent, String name) {
        Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element e = doc.createElement(name);
        parent.appendChild(e);
        return e;
    }

    /**
     * Adds a child element a name, value pair, holding the value as its text.
     */
    private static void addTexts(Element parent, String... namesAndValues) {
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            addElement(parent, namesAndValues[i]).setTextContent(namesAndValues[i + 1]);
        }
    }

    private static Document parseDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * XML that is to be wrapped is not indented, since indenting it again would double the
     * white space.
     */
    private static String toXML(Document doc, boolean indent) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
