/*
 * Tests the CSV round trip of a graph table. A graph built by TestGraphs.cycle has its edit table
 * model turned into CSV text, which is written to a temporary file. CSVUtility.reCreateGraph then
 * reads the file into a fresh GraphModel, and the two models are compared through
 * TestGraphs.describe. A second test checks that a file without START, or a file that does not
 * exist, raises ParsingException with the matching title. It also checks that the failed read
 * leaves no descriptor open on the file.
 */
package main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;

import main.TestGraphs;
import main.exceptions.ParsingException;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;

import model.GraphModel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVUtilityTest {

    /**
     * JUnit gives each test a new temporary folder and deletes it afterwards, so the file names
     * used here never clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void captions() {
        // Runs once before any test, ahead of the assertions that compare English titles such as
        // "Missing START".
        TestGraphs.english();
    }

    @Test
    public void graphExportedToCsvComesBackWithItsCycle() throws Exception {
        GraphTableTreeNode graph = new GraphTableTreeNode(new ProjectTreeNode("P"), new GraphModel(), "G");
        TestGraphs.cycle(graph.getModel());
        File csv = folder.newFile("g.csv");
        FileUtility.writeStringToFile(csv, CSVUtility.getCSVFromTabeModel(graph.getTable().getEditTableModel()));

        GraphTableTreeNode imported = new GraphTableTreeNode(new ProjectTreeNode("Q"), new GraphModel(), "H");
        // The graph is rebuilt only from the CSV file. The edit table row count and the START
        // label checked below come from what reCreateGraph produced.
        CSVUtility.reCreateGraph(imported.getModel(), csv);

        assertEquals(TestGraphs.describe(graph.getModel()), TestGraphs.describe(imported.getModel()));
        assertEquals(4, imported.getTable().getEditTableModel().getRowCount());
        assertEquals("START", imported.getModel().start.getValue().toString());
    }

    /**
     * Whether this process still holds the file open, as Linux lists it.
     */
    private static boolean isOpen(File file) throws Exception {
        // Each entry under /proc/self/fd is a link to something this process holds open.
        // getCanonicalPath resolves the link, so equal canonical paths mean a descriptor still
        // points at the file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(file.getCanonicalPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void csvWithoutStartOrUnreadableIsRefused() throws Exception {
        File csv = folder.newFile("nostart.csv");
        // The content names no START node, so the import must stop with "Missing START" rather
        // than build a graph.
        FileUtility.writeStringToFile(csv, "Nodes;1\nA;B\nB;-\n");
        try {
            CSVUtility.reCreateGraph(new GraphModel(), csv);
            fail();
        } catch (ParsingException ex) {
            assertEquals("Missing START", ex.getTitle());
        }
        // Checked after the exception, so the reader must be closed on the failure path too.
        assertFalse(isOpen(csv));

        try {
            // The file is never created in the folder, so opening it fails and the error is
            // reported under the title "Reading error".
            CSVUtility.reCreateGraph(new GraphModel(), new File(folder.getRoot(), "missing.csv"));
            fail();
        } catch (ParsingException ex) {
            assertEquals("Reading error", ex.getTitle());
        }
    }
}
