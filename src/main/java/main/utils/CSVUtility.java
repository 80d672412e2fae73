/*
 * Converts between semicolon-separated text and the program's data: a table model or a list of
 * test cases becomes CSV text, and a CSV file is read back into the graph held by a GraphModel.
 * When reading, the first line supplies one edge label per column. Each later row names a source
 * node in its first field, and each further field names a target node joined by an edge carrying
 * that column's label. Nodes are looked up by name among the cells created so far, so a name
 * repeated across rows maps to one vertex.
 */
package main.utils;

import com.mxgraph.model.mxCell;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import locale.LocaleFactory;

import main.exceptions.ParsingException;

import model.GraphModel;
import model.structures.AbstractGraphCell;
import model.structures.GraphEdge;
import model.structures.GraphNode;
import model.utils.GraphUtils;

/**
 * Utility used for informations in CSV format.
 *
 */
public class CSVUtility {

    /**
     * Generates a String in a CSV format, from a TableModel.
     *
     * @param tableModel a TableModel whose column names and values are exported
     * @return String in the CSV format
     */
    public static String getCSVFromTabeModel(TableModel tableModel) {
        StringBuilder sb = new StringBuilder();

        // Column names are joined with ";" and no separator follows the last one.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            sb.append(tableModel.getColumnName(i));
            if (i < tableModel.getColumnCount() - 1) {
                sb.append(";");
            }
        }

        // With no column names written, for example zero columns, no header line is emitted, yet
        // each row below still ends with a newline.
        if (!sb.toString().equals("")) {
            sb.append("\n");
        }

        for (int i = 0; i < tableModel.getRowCount(); i++) {
            for (int j = 0; j < tableModel.getColumnCount(); j++) {
                // Values go through StringBuilder.append(Object), so a null cell is written as the
                // text "null".
                sb.append(tableModel.getValueAt(i, j));
                if (j < tableModel.getColumnCount() - 1) {
                    sb.append(";");
                }

            }
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Re creates the graph according to the information in the proper CSV file.
     *
     * @param model the model of the program to save important informations in
     * @param csv	the CSV file to parse information from
     * @throws ParsingException if parsing the targeted CSV file is impossible
     */
    public static void reCreateGraph(GraphModel model, File csv) throws ParsingException {
        // The graph is emptied before parsing, so an exception thrown later leaves only the cells
        // added up to that point.
        model.getGraph().removeCells(model.getGraph().getChildCells(model.getGraph().getDefaultParent()));
        boolean startFound = false;
        String line = "";
        List<mxCell> nodes = new ArrayList<>();
        // Each new non-start vertex takes the current x and y, then both grow by one, giving
        // positions (1,1), (2,2) and so on; the start vertex is placed at (0,0).
        int x = 1;
        int y = 1;
        try (BufferedReader bf = new BufferedReader(new FileReader(csv))) {
            int counter = 0;
            String[] columns = null;
            while ((line = bf.readLine()) != null) {
                // Line zero is the header; its fields are kept in columns for labelling edges in
                // later rows.
                if (counter != 0) {
                    String[] row = line.split(";");
                    mxCell firstCell = null;
                    for (int i = 0; i < row.length; i++) {
                        if (i == 0) {
                            // For example, with header "from;a;b", the row "start;n1;-" creates
                            // the start vertex, creates n1 at (1,1), adds an edge labelled "a"
                            // from start to n1, and skips column b.
                            if (getByName(nodes, row[i]) == null) {
                                // The start name is matched case-insensitively, but only in the
                                // first field and only when that name has no vertex yet.
                                if (row[i].toLowerCase().equals("start")) {
                                    startFound = true;
                                    model.getGraph().getModel().beginUpdate();
                                    firstCell = (mxCell) model.getGraph().insertVertex(model.getGraph().getDefaultParent(), null, new GraphNode(row[i]), 0, 0, GraphModel.GEOMETRY_START.getWidth(), GraphModel.GEOMETRY_START.getHeight(), GraphModel.STYLE_START);
                                    model.getGraph().getModel().endUpdate();
                                } else {
                                    model.getGraph().getModel().beginUpdate();
                                    firstCell = (mxCell) model.getGraph().insertVertex(model.getGraph().getDefaultParent(), null, new GraphNode(row[i]), x++, y++, GraphModel.GEOMETRY_NODE.getWidth(), GraphModel.GEOMETRY_NODE.getHeight(), GraphModel.STYLE_NODE);
                                    model.getGraph().getModel().endUpdate();
                                }
                                nodes.add(firstCell);
                            } else {
                                firstCell = getByName(nodes, row[i]);
                            }
                        } else {
                            // "-" marks a column with no edge for this row.
                            if (row[i].equals("-")) {
                                continue;
                            }
                            mxCell secondCell = getByName(nodes, row[i]);
                            if (secondCell == null) {
                                model.getGraph().getModel().beginUpdate();
                                secondCell = (mxCell) model.getGraph().insertVertex(model.getGraph().getDefaultParent(), null, new GraphNode(row[i]), x++, y++, GraphModel.GEOMETRY_NODE.getWidth(), GraphModel.GEOMETRY_NODE.getHeight(), GraphModel.STYLE_NODE);
                                model.getGraph().getModel().endUpdate();
                                nodes.add(secondCell);
                            }
                            model.getGraph().getModel().beginUpdate();
                            // The label comes from the header field at the same index, so a row
                            // with more fields than the header throws
                            // ArrayIndexOutOfBoundsException, which is not turned into a
                            // ParsingException.
                            model.getGraph().insertEdge(model.getGraph().getDefaultParent(), null, new GraphEdge(columns[i]), firstCell, secondCell, "edgeStyle=ENTITY_RELATION");
                            model.getGraph().getModel().endUpdate();
                        }
                    }
                } else {
                    columns = line.split(";");
                }
                counter++;
            }
            // Checked only after every line has been read, so the graph is already filled when
            // this throws.
            if (!startFound) {
                throw new ParsingException(LocaleFactory.getCaption("exception_title_csv_missing_graph_start"), LocaleFactory.getCaption("exception_message_csv_missing_graph_start"));
            }
            // Runs after all vertices and edges exist, as a final pass over the whole graph.
            GraphUtils.makeParallelEdge(model.getGraph());
            GraphUtils.makeCircular(model.getGraph());

        } catch (IOException ex) {
            Logger.getLogger(CSVUtility.class.getName()).log(Level.SEVERE, null, ex);
            throw new ParsingException(LocaleFactory.getCaption("exception_title_reading_from_file_error"), LocaleFactory.getCaption("exception_message_reading_from_file_error"));
        }
    }

    /**
     * Linear search for an exact, case-sensitive name match; returns the first match or null.
     * Every cell in the list must hold an AbstractGraphCell value, or the cast fails.
     */
    private static mxCell getByName(List<mxCell> list, String value) {
        for (mxCell cell : list) {
            if (((AbstractGraphCell) cell.getValue()).getName().equals(value)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Generates CSV lines from test cases; each line starts with the index of the case,
     * followed by the case's elements from the second one on.
     *
     * @param data the test cases
     * @return String in the CSV format
     */
    public static String getCSVFromTestCases(List<List<String>> data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            // Rows are numbered from zero. Element zero of each case is skipped, and the rest are
            // joined with no separator, so [["x","a","b"]] gives "0;ab\n".
            sb.append(i).append(";");
            for (int j = 1; j < data.get(i).size(); j++) {
                sb.append(data.get(i).get(j));
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
