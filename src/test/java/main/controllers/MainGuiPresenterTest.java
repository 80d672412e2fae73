/*
 * Drives the main window's presenter on the Swing event thread and checks what each action does to
 * the projects tree, the graph, its edit table, the right panels and the projects' saved flags.
 * Every change goes through edt, which runs a step with invokeAndWait and rethrows its checked
 * exception on the test thread. Popup items are clicked after their private popup fields are read
 * by reflection. Generation runs a real worker, so generate polls for the new test case and then
 * drains the event queue twice. Each test starts from a new presenter with English captions;
 * afterwards the configuration is reloaded and every window is disposed.
 */
package main.controllers;

import static main.TestGraphs.edge;
import static main.TestGraphs.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;

import configuration.ConfigurationFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import main.TestGraphs;
import main.exceptions.WrongInputException;
import main.gui.HelpDialog;
import main.gui.MainGui;
import main.gui.ProjectsTree;
import main.gui.rightpanel.AbstractRightPanel;
import main.gui.rightpanel.CellRightPanel;
import main.gui.rightpanel.GraphTableRightPanel;
import main.gui.rightpanel.ProjectRightPanel;
import main.gui.rightpanel.RightPanels;
import main.gui.rightpanel.TestCaseRightPanel;
import main.structures.AbstractTreeNode;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;
import main.structures.TestCaseTreeNode;
import main.tables.EditTable;
import main.tables.EditTableModel;
import main.workers.TestCasesGeneratorWorker;

import model.GraphModel;
import model.functions.TestSituationsGenerator;
import model.structures.AbstractGraphCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import subfunctions.controllers.ProjectPresenter;
import subfunctions.gui.DepthLevelInputDialog;
import subfunctions.gui.TestCasesTable;

/**
 * The jobs of the main window that open no modal dialog, run from the presenter the program
 * builds.
 */
public class MainGuiPresenterTest {

    /**
     * The style an edge carries while it belongs to the path chosen in the test cases window; the
     * highlight test compares edge styles with it for equality.
     */
    private static final String HIGHLIGHT = "startArrow=none;strokeWidth=4;strokeColor=#0000CC";

    private MainGuiPresenter presenter;
    private MainGui gui;
    private ProjectsTree tree;

    /**
     * Unlike Runnable, a step may throw checked exceptions, which edt carries back to the calling
     * thread.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step synchronously on the event thread. A checked exception is stored in the
     * one-slot array and rethrown once invokeAndWait returns. Unchecked exceptions and failed
     * assertions are not caught here; invokeAndWait wraps them in an InvocationTargetException, so
     * they still fail the test.
     */
    private static void edt(Step step) throws Exception {
        final Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception ex) {
                thrown[0] = ex;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    @Before
    public void createPresenter() throws Exception {
        // English is set before the presenter is built, so caption-based checks such as the TDL
        // messages match.
        TestGraphs.english();
        edt(() -> {
            presenter = new MainGuiPresenter();
            gui = presenter.getGui();
            tree = gui.getProjectsTree();
        });
    }

    @After
    public void closeWindows() throws Exception {
        // Some tests turn confirmation flags off by writing static fields, so reloading the file
        // restores them. Disposing every window also removes the dialogs and the test cases
        // windows that generation opens.
        ConfigurationFactory.loadConfigurationFromFile("configuration.xml");
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    private void select(AbstractTreeNode node) throws Exception {
        // The node is located through a tree path found from the root, and setting the selection
        // runs the tree's selection listeners, which set the presenter's current project or graph.
        edt(() -> tree.setSelectionPath(new TreePath(tree.find(tree.getRoot(), node).getPath())));
    }

    /**
     * getDeclaredField only sees fields declared on the owner's own class. A wrong name throws
     * NoSuchFieldException, and a field of another type fails the cast.
     */
    private static JPopupMenu popup(Object owner, String popupField) throws Exception {
        Field f = owner.getClass().getDeclaredField(popupField);
        f.setAccessible(true);
        return (JPopupMenu) f.get(owner);
    }

    private static void clickPopupItem(Object owner, String popupField, int index) throws Exception {
        JPopupMenu popup = popup(owner, popupField);
        // The index counts every component of the popup, separators included. doClick fires the
        // item's action even while the popup is not shown.
        edt(() -> ((JMenuItem) popup.getComponent(index)).doClick());
    }

    /**
     * Searches the whole component tree depth-first, adding a parent before its children, so
     * get(0) is the first match in that order.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * The message of the option pane the program shows, which is then closed.
     */
    private static String shownMessage() throws Exception {
        String[] message = new String[1];
        // Polls up to 200 times at 25 ms intervals, about five seconds. It looks for an option
        // pane inside each visible window, because the program shows the pane in a dialog. The
        // loop stops at the first message found. A modal dialog still pumps events, so edt keeps
        // working while the dialog is open.
        for (int i = 0; i < 200 && message[0] == null; i++) {
            Thread.sleep(25);
            edt(() -> {
                for (Window w : Window.getWindows()) {
                    List<JOptionPane> panes = find(w, JOptionPane.class);
                    if (w.isVisible() && !panes.isEmpty()) {
                        message[0] = panes.get(0).getMessage().toString();
                        w.dispose();
                    }
                }
            });
        }
        // Null means no pane appeared in time.
        return message[0];
    }

    /**
     * The Save button comes last, after the buttons of the panel's fields.
     */
    private static void clickSave(AbstractRightPanel panel) throws Exception {
        List<JButton> buttons = find(panel, JButton.class);
        // find lists buttons depth-first, so the last element is the last button in the panel's
        // component order.
        edt(() -> buttons.get(buttons.size() - 1).doClick());
    }

    private ProjectTreeNode newProject() throws Exception {
        // The action is called with a null event. The new project is read back as the root's last
        // child, so this relies on new projects being appended at the end.
        edt(() -> presenter.createProject(null));
        return (ProjectTreeNode) ((DefaultMutableTreeNode) tree.getRoot().getLastChild()).getUserObject();
    }

    /**
     * A new graph through the project's popup, selected in the tree.
     */
    private GraphTableTreeNode newGraph(ProjectTreeNode project) throws Exception {
        select(project);
        // The project is selected first so that its popup acts on it. Item 0 adds a graph, which
        // is read back as the last of the project's graph tables.
        clickPopupItem(presenter.getProjectPresenter(), "projectPopup", 0);
        GraphTableTreeNode graph = project.getGraphTables().get(project.getGraphTables().size() - 1);
        select(graph);
        return graph;
    }

    private GraphTableTreeNode newCycleGraph() throws Exception {
        GraphTableTreeNode graph = newGraph(newProject());
        // Drawn on the event thread, since inserting cells runs the graph's listeners and the edit
        // table's handlers.
        edt(() -> TestGraphs.cycle(graph.getModel()));
        return graph;
    }

    private TestCaseTreeNode generate(GraphTableTreeNode graph, int depth) throws Exception {
        return generate(graph, depth, false);
    }

    private TestCaseTreeNode generate(GraphTableTreeNode graph, int depth, boolean optimize) throws Exception {
        int before = graph.getTestCases().size();
        // The depth and the optimize flag go straight to the worker, not through the dialog's text
        // field.
        edt(() -> new TestCasesGeneratorWorker(new DepthLevelInputDialog(gui, presenter), presenter, depth, optimize).execute());
        // Waits up to about five seconds for the graph to gain one test case.
        for (int i = 0; i < 200 && graph.getTestCases().size() == before; i++) {
            Thread.sleep(25);
        }
        // once for the rest of the worker's done(), once for the window it shows later
        edt(() -> { });
        edt(() -> { });
        // Index before is the newly added case; if the worker added none, get throws and the test
        // fails.
        return graph.getTestCases().get(before);
    }

    @Test
    public void newProjectAndGraphAreSelectedFromTheTree() throws Exception {
        ProjectTreeNode project = newProject();
        // Each test builds its own presenter, so this project should be the root's only child.
        assertEquals(1, tree.getRoot().getChildCount());

        GraphTableTreeNode graph = newGraph(project);

        // The graph is looked up under its own project's tree node, not merely anywhere under the
        // root.
        assertNotNull(tree.find(tree.find(tree.getRoot(), project), graph));
        assertSame(graph, presenter.getProjectPresenter().getActualGraph());
        assertSame(project, presenter.getProjectPresenter().getActualProject());
        // Selecting the graph puts its drawing component and the graph table panel into the main
        // window.
        assertTrue(SwingUtilities.isDescendingFrom(graph.getModel().getComponent(), gui));
        assertTrue(SwingUtilities.isDescendingFrom(RightPanels.getGraphTableRightPanel(), gui));
    }

    @Test
    public void renamingInTheTreeRenamesTheGraph() throws Exception {
        ProjectTreeNode project = newProject();
        GraphTableTreeNode graph = newGraph(project);
        // Marked saved first, so the last assertion shows that the rename itself marks the project
        // unsaved.
        project.setSaved(true);

        // valueForPathChanged is the tree model call that commits an in-place edit, so the rename
        // follows the same path as editing the selected node.
        edt(() -> tree.getModel().valueForPathChanged(tree.getSelectionPath(), "Renamed"));

        assertEquals("Renamed", graph.getName());
        // The right panel's first field holds the name, which shows that the panel is refreshed
        // from the node.
        assertEquals("Renamed", RightPanels.getGraphTableRightPanel().getFields().get(0));
        assertFalse(project.isSaved());
    }

    @Test
    public void drawingAndTheEditTableFollowEachOther() throws Exception {
        GraphTableTreeNode graph = newGraph(newProject());
        GraphModel model = graph.getModel();
        EditTableModel table = graph.getTable().getEditTableModel();
        // START is inserted first, so it becomes node 0 and the model's start field points at it.
        edt(() -> edge(model, "1", node(model, "START"), node(model, "A")));
        edt(() -> node(model, "B"));

        // Three nodes give three rows. The columns are the node column plus one per edge, so one
        // edge gives two. Row 0, column 1 holds the target of edge 1 from START, which is A.
        assertEquals(3, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals("A", table.getValueAt(0, 1).toString());
        assertSame(model.getNodes().get(0), model.start);

        // an edge added in the table joins the graph once its target is picked
        clickPopupItem(table, "createPopupMenu", 1);
        // Popup item 1 adds an edge column at once, before any edge exists in the graph.
        assertEquals(3, table.getColumnCount());
        // Writing row 2's node, B, into row 1 (A) at column 2 makes B the target of the new edge
        // from A. The column count stays at three because the table marks the edge it inserts, so
        // its cells-added handler adds no second column.
        edt(() -> table.setValueAt(table.getValueAt(2, 0), 1, 2));

        assertEquals(2, model.getEdges().size());
        assertEquals("A", model.getEdges().get(1).getTerminal(true).getValue().toString());
        assertEquals("B", model.getEdges().get(1).getTerminal(false).getValue().toString());
        assertEquals(3, table.getColumnCount());

        // cells added together, as when copied by dragging, each get a row
        edt(() -> model.getGraph().moveCells(new Object[]{model.getNodes().get(1), model.getNodes().get(2)}, 20, 20, true));
        // Five rows, three before plus two, means each clone got its own row.
        assertEquals(5, table.getRowCount());

        // where the popup comes on release, the node column opens the delete menu too
        EditTable view = graph.getTable();
        // The window is shown so that the table is on screen and its popup can become visible.
        edt(() -> gui.setVisible(true));
        // A right-button release at (5,5), inside row 0's node column, with click count 1 and the
        // popup-trigger flag set.
        edt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        assertTrue(popup(table, "deletePopupMenu").isVisible());
    }

    @Test
    public void rightPanelsSaveIntoTheirItems() throws Exception {
        ProjectTreeNode project = newProject();
        GraphTableTreeNode graph = newGraph(project);
        select(project);
        // The panel's text is set directly and then saved through its button, which copies the
        // panel's fields into the selected item.
        edt(() -> ((ProjectRightPanel) RightPanels.getProjectRightPanel()).setNameText("Renamed project"));
        clickSave(RightPanels.getProjectRightPanel());
        assertEquals("Renamed project", project.getName());

        select(graph);
        edt(() -> ((GraphTableRightPanel) RightPanels.getGraphTableRightPanel()).setLinkageText("a link"));
        clickSave(RightPanels.getGraphTableRightPanel());
        assertEquals("a link", graph.getLinkage());

        // a test case chosen in another project marks that project unsaved
        TestCaseTreeNode testCase = generate(newCycleGraph(), 1);
        // The test case sits under the cycle graph of a second project that newCycleGraph created.
        ProjectTreeNode other = testCase.getParent().getParent();
        // Selecting the first project's graph before the test case makes the current project
        // differ from the test case's own, which the saved flags below tell apart.
        select(graph);
        select(testCase);
        project.setSaved(true);
        other.setSaved(true);
        edt(() -> ((TestCaseRightPanel) RightPanels.getTestCaseRightPanel()).setNoteText("a note"));
        clickSave(RightPanels.getTestCaseRightPanel());
        assertEquals("a note", testCase.getNote());
        // Only the test case's own project turns unsaved; the project of the graph selected
        // earlier keeps its flag.
        assertTrue(project.isSaved());
        assertFalse(other.isSaved());

        select(graph);
        project.setSaved(true);
        mxICell[] cell = new mxICell[1];
        // The one-slot array carries the new cell out of the lambda.
        edt(() -> cell[0] = node(graph.getModel(), "A"));
        // renaming in the table's node column shows the cell's details
        edt(() -> graph.getTable().getEditTableModel().setValueAt("B", 0, 0));
        CellRightPanel cellPanel = (CellRightPanel) RightPanels.getCellRightPanel();
        assertTrue(SwingUtilities.isDescendingFrom(cellPanel, gui));
        assertEquals("B", cellPanel.getNameText());
        edt(() -> {
            cellPanel.setNameText("C");
            cellPanel.setPriority("high");
        });
        clickSave(cellPanel);

        AbstractGraphCell value = (AbstractGraphCell) cell[0].getValue();
        assertEquals("C", value.getName());
        assertEquals("high", value.getPriority());
        // The label, the table's node column and the value's name all follow the save, so the
        // panel updates the value and refreshes both views.
        assertEquals("C", graph.getModel().getGraph().getLabel(cell[0]));
        assertEquals("C", graph.getTable().getEditTableModel().getValueAt(0, 0).toString());
        assertFalse(project.isSaved());
    }

    @Test
    public void generationAddsTestCasesAtEachDepth() throws Exception {
        GraphTableTreeNode graph = newCycleGraph();

        TestCaseTreeNode depthOne = generate(graph, 1);
        TestCaseTreeNode depthTwo = generate(graph, 2);

        // The test case's name ends with the depth it was generated at.
        assertTrue(depthOne.getName().endsWith("TDL=1"));
        assertNotNull(tree.find(tree.getRoot(), depthTwo));
        // Each row pairs a number with a path of edge names. At depth one the cycle graph yields
        // the single path 1-2-4-2-3, which goes around the A-B cycle once; depth two puts 1-2-3
        // first and then that same path.
        assertEquals("[[1, 1 - 2 - 4 - 2 - 3]]", depthOne.getTableData().toString());
        assertEquals("[[1, 1 - 2 - 3], [2, 1 - 2 - 4 - 2 - 3]]", depthTwo.getTableData().toString());
        // The combinations table keeps one edge sequence per row, so depth two gives two.
        assertEquals(2, depthTwo.getCombinationsTable().size());
    }

    @Test
    public void cycleReductionLeavesOutRepeatedRunsAndAWrongDepthIsRejected() throws Exception {
        GraphTableTreeNode graph = newGraph(newProject());
        // From A, E is reached through B or through C, and C-6->A closes a cycle through edge 3.
        edt(() -> TestGraphs.draw(graph.getModel(), "START 1 A", "A 2 B", "A 3 C", "B 4 E", "C 5 E", "C 6 A"));

        // Without optimizing, depth three repeats 3-6 twice in row four. With optimizing, that row
        // becomes 1-3-6-3-5, and the other rows stay the same.
        assertEquals("[[1, 1 - 2 - 4], [2, 1 - 3 - 5], [3, 1 - 3 - 6 - 2 - 4], [4, 1 - 3 - 6 - 3 - 6 - 3 - 5]]",
                generate(graph, 3).getTableData().toString());
        assertEquals("[[1, 1 - 2 - 4], [2, 1 - 3 - 5], [3, 1 - 3 - 6 - 2 - 4], [4, 1 - 3 - 6 - 3 - 5]]",
                generate(graph, 3, true).getTableData().toString());

        // a long repeat and later a short one: each goes once, and the edges after them stay
        Map<String, mxICell> edges = new HashMap<>();
        Deque<mxICell> path = new ArrayDeque<>();
        for (String edge : "a b c a b c d e d e f g h".split(" ")) {
            // computeIfAbsent makes one mxCell per distinct name, so a repeated name is the same
            // edge object; addFirst builds the deque in the reverse order of the names.
            path.addFirst(edges.computeIfAbsent(edge, mxCell::new));
        }
        // The generator's test situations are a static field, so this replaces whatever earlier
        // generations left there.
        TestSituationsGenerator.testSituations = new LinkedList<>(Collections.singletonList(path));
        TestSituationsGenerator.testExistingDuplicitesAndDeleteThem();
        // Traced: a b c a b c d e d e f g h loses its second a b c and its second d e, leaving
        // abcdefgh.
        assertEquals("abcdefgh", TestSituationsGenerator.getList(path).stream().map(e -> e.getValue().toString()).collect(Collectors.joining()));

        DepthLevelInputDialog[] dialog = new DepthLevelInputDialog[1];
        edt(() -> {
            dialog[0] = new DepthLevelInputDialog(gui, presenter);
            // Text that is not a whole number is typed into the first text field of the dialog.
            find(dialog[0].getContentPane(), JTextField.class).get(0).setText("two");
        });
        try {
            // getDepthLevel parses the field and throws WrongInputException, whose English title
            // and message are checked below.
            dialog[0].getDepthLevel();
            fail("a TDL that is not a number passed");
        } catch (WrongInputException ex) {
            assertEquals("Enter a valid TDL", ex.getTitle());
            assertEquals("The TDL must be a whole number, such as 1 or 2.", ex.getMessage());
        }

        // a TDL the generation fails on is reported, after one generation at a time
        int before = graph.getTestCases().size();
        // The first button found in the dialog is the one that starts generation.
        JButton generateButton = find(dialog[0].getContentPane(), JButton.class).get(0);
        edt(() -> {
            find(dialog[0].getContentPane(), JTextField.class).get(0).setText("0");
            generateButton.doClick();
            // Asserted within the same event as the click, which shows that the button is disabled
            // before any other event can click it again.
            assertFalse(generateButton.isEnabled());
        });
        // A TDL of 0 fails generation. The error is shown in an option pane, which shownMessage
        // reads and closes, and no test case is added.
        assertEquals("The test situations could not be generated from this graph and TDL.", shownMessage());
        assertEquals(before, graph.getTestCases().size());
    }

    @Test
    public void testCasesWindowHighlightsTheChosenPath() throws Exception {
        GraphTableTreeNode graph = newCycleGraph();
        TestCaseTreeNode testCase = generate(graph, 2);
        TestCasesTable window = null;
        // generate leaves the test cases window open; the last visible one in the window list is
        // taken.
        for (Window w : Window.getWindows()) {
            if (w instanceof TestCasesTable && w.isVisible()) {
                window = (TestCasesTable) w;
            }
        }
        assertNotNull(window);
        JTable table = window.getTestCasesTable();
        assertEquals(2, table.getRowCount());
        // Row 1, column 1 holds the second path as a string.
        assertEquals("1 - 2 - 4 - 2 - 3", table.getValueAt(1, 1));

        edt(() -> {
            table.setRowSelectionInterval(1, 1);
            // A click event with click count 2 on the selected row asks the window to highlight
            // that row's path.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
        Deque<mxICell> path = testCase.getCombinationsTable().get(1);
        for (mxICell edge : graph.getModel().getEdges()) {
            // An edge carries the highlight style exactly when it lies in the chosen edge
            // sequence; the edge's name is the failure message.
            assertEquals(edge.getValue().toString(), path.contains(edge), HIGHLIGHT.equals(edge.getStyle()));
        }

        TestCasesTable shown = window;
        // A window-closing event makes every edge drop the highlight style.
        edt(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        for (mxICell edge : graph.getModel().getEdges()) {
            assertNotEquals(HIGHLIGHT, edge.getStyle());
        }
    }

    @Test
    public void undoAndRedoTheLastDrawing() throws Exception {
        GraphModel model = newGraph(newProject()).getModel();
        edt(() -> node(model, "A"));

        // Undo removes the one added node and redo brings it back, so the insertion is a single
        // undoable edit.
        edt(() -> presenter.undoGraphEdit(null));
        assertEquals(0, model.getNodes().size());
        edt(() -> presenter.redoGraphEdit(null));
        assertEquals(1, model.getNodes().size());
    }

    @Test
    public void zoomInAndOut() throws Exception {
        GraphModel model = newGraph(newProject()).getModel();
        double scale = model.getGraph().getView().getScale();

        edt(() -> presenter.zoomIn(null));
        assertTrue(model.getGraph().getView().getScale() > scale);
        edt(() -> presenter.zoomOut(null));
        // Compared within 0.001, since the zoom-in and zoom-out factors may not cancel exactly in
        // floating point.
        assertEquals(scale, model.getGraph().getView().getScale(), 0.001);
    }

    @Test
    public void prioritiesAreShownAndHidden() throws Exception {
        GraphModel model = newCycleGraph().getModel();
        // The cycle's nodes come in drawing order START, A, B, C, so index 1 is A; edge 0 is edge
        // 1 from START.
        mxICell a = model.getNodes().get(1);
        mxICell edge = model.getEdges().get(0);
        ((AbstractGraphCell) a.getValue()).setPriority("high");
        ((AbstractGraphCell) edge.getValue()).setPriority("low");

        // The first call shows priorities: the high node and the low edge get coloured strokes,
        // while B, given no priority, keeps the plain node style.
        edt(() -> presenter.showPriorities(null));
        assertTrue(a.getStyle().contains("strokeColor=#FF0000"));
        assertTrue(edge.getStyle().contains("strokeColor=#AAAAAA"));
        assertEquals(GraphModel.STYLE_NODE, model.getNodes().get(2).getStyle());

        // The second call hides the priorities again, and the edge goes back to an empty style.
        edt(() -> presenter.showPriorities(null));
        assertFalse(a.getStyle().contains("#FF0000"));
        assertEquals("", edge.getStyle());
    }

    @Test
    public void autoArrangePutsEachNodeBelowItsSource() throws Exception {
        GraphModel model = newCycleGraph().getModel();

        // After the layout, each node lies lower than the one drawn before it, START, A, B, C,
        // even with the back edge B-4->A.
        edt(() -> presenter.layoutGraph());

        List<mxICell> nodes = model.getNodes();
        // Starts at 1 so that each node is compared with the node before it.
        for (int i = 1; i < nodes.size(); i++) {
            assertTrue(nodes.get(i).getGeometry().getY() > nodes.get(i - 1).getGeometry().getY());
        }
    }

    @Test
    public void clearingTheGraphEmptiesItAndItsTable() throws Exception {
        GraphTableTreeNode graph = newCycleGraph();
        // Turned off so that clearing opens no confirmation dialog; closeWindows restores it by
        // reloading the file.
        ConfigurationFactory.confirmGraphContentDelete = false;

        edt(() -> presenter.RemoveAllCellsActionPerformed(null));

        // No cells remain under the default parent, the table has no rows, and only the node
        // column is left.
        assertEquals(0, graph.getModel().getGraph().getChildCells(graph.getModel().getGraph().getDefaultParent()).length);
        assertEquals(0, graph.getTable().getEditTableModel().getRowCount());
        assertEquals(1, graph.getTable().getEditTableModel().getColumnCount());
    }

    @Test
    public void deletingAndClosingLeaveTheTree() throws Exception {
        // All three confirmations are turned off so that the popup actions below run without
        // opening dialogs.
        ConfigurationFactory.confirmGraphDelete = false;
        ConfigurationFactory.confirmTestCasesDelete = false;
        ConfigurationFactory.confirmProjectClose = false;
        GraphTableTreeNode graph = newCycleGraph();
        ProjectTreeNode project = graph.getParent();
        TestCaseTreeNode testCase = generate(graph, 1);
        ProjectPresenter projects = presenter.getProjectPresenter();

        select(testCase);
        // Item 2 of the test case popup removes the selected test case from its graph and from the
        // tree.
        clickPopupItem(projects, "testCasePopup", 2);
        assertTrue(graph.getTestCases().isEmpty());
        assertNull(tree.find(tree.getRoot(), testCase));

        select(graph);
        // Item 2 of the graph popup deletes the graph, and its drawing leaves the main window.
        clickPopupItem(projects, "graphPopup", 2);
        assertTrue(project.getGraphTables().isEmpty());
        assertNull(tree.find(tree.getRoot(), graph));
        assertFalse(SwingUtilities.isDescendingFrom(graph.getModel().getComponent(), gui));

        GraphTableTreeNode other = newGraph(project);
        project.setSaved(true);
        // The project is marked saved, then item 4 of the project popup closes it.
        clickPopupItem(projects, "projectPopup", 4);
        assertEquals(0, tree.getRoot().getChildCount());
        // Closing the only project empties the root, clears the current project and takes the
        // other graph's drawing out of the window.
        assertNull(projects.getActualProject());
        assertFalse(SwingUtilities.isDescendingFrom(other.getModel().getComponent(), gui));
    }

    @Test
    public void helpShowsItsPage() throws Exception {
        // the pane loads its page on a loader thread and tells "page" on the event thread once it
        // has loaded, which can't come before this listener is added in the same event
        CountDownLatch loaded = new CountDownLatch(1);
        // The one-slot arrays let the lambdas hand values back to the test thread.
        JEditorPane[] page = new JEditorPane[1];
        String[] text = new String[1];
        edt(() -> {
            page[0] = find(new HelpDialog(gui).getContentPane(), JEditorPane.class).get(0);
            page[0].addPropertyChangeListener("page", event -> loaded.countDown());
        });
        // Waits up to ten seconds for the page event; a false result fails the test.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // The text is read on the event thread, where the loaded document is handled.
        edt(() -> text[0] = page[0].getText());
        assertTrue(text[0].contains("Test situations"));
    }
}
