/*
 * Handles the actions of the main window: the constructor builds one MainGui and one
 * ProjectPresenter, handing both this presenter, and each action then asks the ProjectPresenter
 * for the current project, graph or test case. When nothing fitting is selected, nullPopup shows a
 * warning and the action returns without changing anything. Export actions turn the selection into
 * XML or CSV text, offer a save chooser, ask before overwriting an existing file and write through
 * FileUtility, showing any FileWritingException in an error dialog. Import actions read a file
 * into a new graph node and put it into the project tree through the GUI. The window only appears
 * once start() has been called, which hands the setup to the Swing event thread.
 */
package main.controllers;

import com.mxgraph.model.mxICell;

import configuration.ConfigurationFactory;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.ParserConfigurationException;

import locale.LocaleFactory;

import main.exceptions.FileReadingException;
import main.exceptions.FileWritingException;
import main.exceptions.ParsingException;
import main.exceptions.ShowableException;
import main.gui.MainGui;
import main.gui.filechoosers.ProjectLoader;
import main.others.NameGenerator;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;
import main.structures.TestCaseTreeNode;
import main.utils.CSVUtility;
import main.utils.FileUtility;
import main.utils.GuiUtils;
import main.utils.XMLUtility;

import model.GraphModel;
import model.functions.TestSituationsGenerator;
import model.structures.GraphEdge;
import model.structures.GraphNode;
import model.utils.GraphUtils;

import org.xml.sax.SAXException;

import subfunctions.controllers.ProjectPresenter;
import subfunctions.gui.DepthLevelInputDialog;

/**
 * Holds one window and one project presenter; both fields are set only in the constructor and
 * never reassigned.
 */
public class MainGuiPresenter
{
    /**
     * Parent component for the message, confirm and file dialogs opened here.
     */
    private MainGui gui;
    /**
     * Source of the current selection that every action works on.
     */
    private ProjectPresenter projectPresenter;

    /**
     * While the MainGui constructor runs, projectPresenter is still null, so anything that calls
     * back into this presenter at that point sees no project presenter; getModel checks for that
     * case.
     */
    public MainGuiPresenter()
    {
        gui = new MainGui(this);
        projectPresenter = new ProjectPresenter(this);
    }

    public ProjectPresenter getProjectPresenter()
    {
        return projectPresenter;
    }

    /**
     * A null node is dropped here, so ProjectPresenter.changeSelectedNode only receives non-null
     * nodes from this path.
     */
    public void changeSelectedNode(DefaultMutableTreeNode selectedNode)
    {
        if (selectedNode == null)
        {
            return;
        }
        projectPresenter.changeSelectedNode(selectedNode);
    }

    /**
     * Arranges the selected graph's cells in place with a hierarchical layout; without a selected
     * graph it only shows a warning.
     */
    public void layoutGraph()
    {
        if (nullPopup(projectPresenter.getActualGraph(), LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_graph_to_auto_arrange")))
        {
            return;
        }

        GraphUtils.makeHierarchical(projectPresenter.getActualGraph().getModel().getGraph());
    }

    /**
     * The event is not used; the new project node comes from ProjectPresenter, which also inserts
     * it.
     */
    public ProjectTreeNode createProject(ActionEvent e)
    {
        return projectPresenter.createAndInsertProject();
    }

    public void loadProjectActionPerformed(ActionEvent e)
    {
        // The rest of the loading is left to ProjectLoader, which gets this presenter; nothing is
        // returned or stored here.
        new ProjectLoader(this);
    }

    /**
     * Saves the whole selected project as XML; only a successful write updates the project's file
     * and saved flag, which undoGraphEdit also reads.
     */
    public void saveProjectActionPerformed(ActionEvent e)
    {
        ProjectTreeNode project = projectPresenter.getActualProject();

        if (nullPopup(project, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_project_to_save")))
        {
            return;
        }

        // The XML is built before the dialog opens, so it holds the project as it was when the
        // action started.
        String xml = XMLUtility.getXMLFromProject(project);

        // The chooser starts at the file stored on the project, which a successful save below
        // replaces with the chosen one.
        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("project_file_type"), "prj", project.getFile());

        // showSaveDialog returns APPROVE_OPTION only when the user confirms; cancel or close
        // returns early.
        if (jf.showSaveDialog(gui) == JFileChooser.APPROVE_OPTION && jf.getSelectedFile() != null)
        {
            // YES_OPTION means write; a new file is written without asking, and an existing one
            // only when the confirm dialog returns YES_OPTION.
            int saveFile = JOptionPane.YES_OPTION;

            if (jf.getSelectedFile().exists())
            {
                saveFile = JOptionPane.showConfirmDialog(gui, LocaleFactory.getCaption("file_exists_pt1") + " '" + jf.getSelectedFile().getName() + "' " + LocaleFactory.getCaption("file_exists_pt2"), LocaleFactory.getCaption("file_exists"), JOptionPane.YES_NO_OPTION);
            }

            if (saveFile == JOptionPane.YES_OPTION)
            {
                try
                {
                    FileUtility.writeStringToFile(jf.getSelectedFile(), xml);
                    // These run only after writeStringToFile returns, so a failed write leaves the
                    // old file and saved state untouched.
                    project.setFile(jf.getSelectedFile());
                    project.setSaved(true);
                }
                catch (FileWritingException ex)
                {
                    JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Exports the table data of the selected test case as CSV, offering the test case name plus
     * ".csv" as the file name.
     */
    public void testCaseExportCSVactionPerformed(ActionEvent e)
    {
        TestCaseTreeNode testCase = projectPresenter.getActualTestCase();

        if (nullPopup(testCase, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_test_cases_to_export")))
        {
            return;
        }

        String csv = CSVUtility.getCSVFromTestCases(testCase.getTableData());

        // The preset file is a bare relative name, e.g. a test case named Login gives Login.csv.
        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("test_cases_csv_export_file_type"), "csv", new File(testCase.getName() + ".csv"));

        if (jf.showSaveDialog(gui) == JFileChooser.APPROVE_OPTION && jf.getSelectedFile() != null)
        {
            int saveFile = JOptionPane.YES_OPTION;

            if (jf.getSelectedFile().exists())
            {
                saveFile = JOptionPane.showConfirmDialog(gui, LocaleFactory.getCaption("file_exists_pt1") + " '" + jf.getSelectedFile().getName() + "' " + LocaleFactory.getCaption("file_exists_pt2"), LocaleFactory.getCaption("file_exists"), JOptionPane.YES_NO_OPTION);
            }

            if (saveFile == JOptionPane.YES_OPTION)
            {
                try
                {
                    // Unlike the project save, nothing on the test case is updated after the
                    // write; only the file changes.
                    FileUtility.writeStringToFile(jf.getSelectedFile(), csv);
                }
                catch (FileWritingException ex)
                {
                    JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Exports the selected test case as XML: each row becomes a test_situation element, wrapped in
     * a test_situations root that carries the name and note pairs.
     */
    public void testCaseExportXMLactionPerformed(ActionEvent e)
    {
        TestCaseTreeNode testCase = projectPresenter.getActualTestCase();

        if (nullPopup(testCase, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_test_cases_to_export")))
        {
            return;
        }

        // The rows are serialized first, then wrapped, so the metadata sits around the rows, not
        // inside them.
        String xml = XMLUtility.getXMLFromTestCases(testCase.getTableData(), "test_situation");
        String wrapped = XMLUtility.wrapXMLWithMetaData(xml, "test_situations", "name", testCase.getName(), "note", testCase.getNote());

        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("test_cases_xml_export_file_type"), "xml", new File(testCase.getName() + ".xml"));

        if (jf.showSaveDialog(gui) == JFileChooser.APPROVE_OPTION && jf.getSelectedFile() != null)
        {
            int saveFile = JOptionPane.YES_OPTION;

            if (jf.getSelectedFile().exists())
            {
                saveFile = JOptionPane.showConfirmDialog(gui, LocaleFactory.getCaption("file_exists_pt1") + " '" + jf.getSelectedFile().getName() + "' " + LocaleFactory.getCaption("file_exists_pt2"), LocaleFactory.getCaption("file_exists"), JOptionPane.YES_NO_OPTION);
            }

            if (saveFile == JOptionPane.YES_OPTION)
            {
                try
                {
                    FileUtility.writeStringToFile(jf.getSelectedFile(), wrapped);
                }
                catch (FileWritingException ex)
                {
                    JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Exports the selected graph as CSV built from its table, not from the drawn cells.
     */
    public void graphExportCSVactionPerformed(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_export")))
        {
            return;
        }

        // The CSV comes from the edit table model, so it holds what the graph's table currently
        // shows.
        String csv = CSVUtility.getCSVFromTabeModel(graph.getTable().getEditTableModel());

        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("graph_csv_file_type"), "csv", new File(graph.getName() + ".csv"));

        if (jf.showSaveDialog(gui) == JFileChooser.APPROVE_OPTION && jf.getSelectedFile() != null)
        {
            int saveFile = JOptionPane.YES_OPTION;

            if (jf.getSelectedFile().exists())
            {
                saveFile = JOptionPane.showConfirmDialog(gui, LocaleFactory.getCaption("file_exists_pt1") + " '" + jf.getSelectedFile().getName() + "' " + LocaleFactory.getCaption("file_exists_pt2"), LocaleFactory.getCaption("file_exists"), JOptionPane.YES_NO_OPTION);
            }

            if (saveFile == JOptionPane.YES_OPTION)
            {
                try
                {
                    FileUtility.writeStringToFile(jf.getSelectedFile(), csv);
                }
                catch (FileWritingException ex)
                {
                    JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            return;
        }
    }
    
    /**
     * Imports a CSV file as a new graph into the selected project; the open dialog starts with no
     * preset file.
     */
    public void graphImportCSVactionPerformed(ActionEvent e)
    {
        ProjectTreeNode project = projectPresenter.getActualProject();

        if (nullPopup(project, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_project_to_import_graph_into")))
        {
            return;
        }

        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("graph_csv_file_type"), "csv", null);

        int choice = jf.showOpenDialog(gui);

        // Cancel, close or no chosen file ends here, before the generator state is cleared or
        // anything is added.
        if (choice != JFileChooser.APPROVE_OPTION || jf.getSelectedFile() == null)
        {
            return;
        }

        // Generator state is cleared and the empty graph is added to the project and the tree
        // before parsing; a failed parse takes it out of both again.
        TestSituationsGenerator.clearAll();
        // The new graph gets an empty model and the next name from NameGenerator.
        GraphTableTreeNode graph = new GraphTableTreeNode(project, new GraphModel(), NameGenerator.getNextGraphName());
        project.addGraphTable(graph);
        gui.insertGraphToProject(project, graph);

        try
        {
            // reCreateGraph fills the model that the already inserted node holds, so the tree
            // entry shows the parsed content.
            CSVUtility.reCreateGraph(graph.getModel(), jf.getSelectedFile());
        }
        catch (ParsingException ex)
        {
            JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
            // Rollback runs in reverse order of insertion: first the graph is closed in the GUI,
            // then taken out of the project. Only a ParsingException leads here.
            gui.closeGraph(graph);
            project.removeGraphTable(graph);
        }
    }
    /**
     * Exports the selected graph as XML wrapped in a graph root with name, id, description and
     * linkage pairs.
     */
    public void graphExportXMLactionPerformed(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_export")))
        {
            return;
        }

        String gXml = XMLUtility.getXMLFromGraph(graph);
        // The id is turned into text by concatenation, e.g. id 3 becomes "3".
        String xml = XMLUtility.wrapXMLWithMetaData(gXml, "graph", "name", graph.getName(), "id", graph.getId() + "", "description", graph.getDescription(), "linkage", graph.getLinkage());

        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("graph_xml_file_type"), "xml", new File(graph.getName() + ".xml"));

        if (jf.showSaveDialog(gui) == JFileChooser.APPROVE_OPTION && jf.getSelectedFile() != null)
        {
            int saveFile = JOptionPane.YES_OPTION;

            if (jf.getSelectedFile().exists())
            {
                saveFile = JOptionPane.showConfirmDialog(gui, LocaleFactory.getCaption("file_exists_pt1") + " '" + jf.getSelectedFile().getName() + "' " + LocaleFactory.getCaption("file_exists_pt2"), LocaleFactory.getCaption("file_exists"), JOptionPane.YES_NO_OPTION);
            }

            if (saveFile == JOptionPane.YES_OPTION)
            {
                try
                {
                    FileUtility.writeStringToFile(jf.getSelectedFile(), xml);
                }
                catch (FileWritingException ex)
                {
                    JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Imports an XML graph file into the selected project; unlike the CSV import, the node goes
     * into the GUI only after it has been built, so a failure leaves nothing to roll back.
     */
    public void graphImportActionPerformed(ActionEvent e)
    {
        ProjectTreeNode project = projectPresenter.getActualProject();

        if (nullPopup(project, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_project_to_import_graph_into")))
        {
            return;
        }

        JFileChooser jf = GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("graph_xml_file_type"), "xml", null);

        int choice = jf.showOpenDialog(gui);

        if (choice != JFileChooser.APPROVE_OPTION || jf.getSelectedFile() == null)
        {
            return;
        }

        // The generator state is cleared before the file is read, so even a failed read leaves it
        // cleared.
        TestSituationsGenerator.clearAll();
        String xml;
        try
        {
            xml = FileUtility.getStringFromFile(jf.getSelectedFile());
        }
        catch (FileReadingException ex)
        {
            JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
            // A read failure ends the action before any parsing.
            return;
        }

        try
        {
            GraphTableTreeNode graph = XMLUtility.createGraphTableTreeNodeFromXML(project, xml);
            gui.insertGraphToProject(project, graph);
        }
        catch (ParserConfigurationException | SAXException | IOException ex)
        {
            // Parser, SAX and IO failures are logged and reported as a wrong file.
            Logger.getLogger(MainGuiPresenter.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(gui, LocaleFactory.getCaption("exception_message_xml_parsing_error"), LocaleFactory.getCaption("exception_title_xml_parsing_error"), JOptionPane.ERROR_MESSAGE);
        }
        catch (ShowableException ex)
        {
            // A ShowableException carries its own message and title, which are shown as they are.
            JOptionPane.showMessageDialog(getGui(), ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Removes every drawn cell of the selected graph; the confirmation, if the configuration asks
     * for one, comes before the check that a graph is selected.
     */
    public void RemoveAllCellsActionPerformed(ActionEvent e)
    {
        boolean remove = true;

        if (ConfigurationFactory.getConfirmGraphContentDelete())
        {
            if (JOptionPane.showConfirmDialog(gui, LocaleFactory.getCaption("clear_graph_content_in_drawing_area"), LocaleFactory.getCaption("confirm_delete"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            {
                // Any answer other than YES, including closing the dialog, keeps the content.
                remove = false;
            }
        }

        if (remove)
        {
            GraphTableTreeNode graph = projectPresenter.getActualGraph();

            if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_graph_to_delete")))
            {
                return;
            }

            // Collects the direct children of the default parent, where the graph's vertices and
            // edges sit.
            Object[] all = graph.getModel().getGraph().getChildCells(graph.getModel().getGraph().getDefaultParent());

            graph.getModel().getGraph().removeCells(all);
            // Redraws so the emptied graph shows at once.
            graph.getModel().getGraph().refresh();
        }
    }

    /**
     * Runs the model's validate() on the selected graph and shows either the model's error message
     * or a no-inconsistencies notice.
     */
    public void validateGraphActionPerformed(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_graph_for_validation")))
        {
            return;
        }

        if (!graph.getModel().validate())
        {
            JOptionPane.showMessageDialog(gui, projectPresenter.getActualGraph().getModel().getErrorMessage(), LocaleFactory.getCaption("graph_not_valid"), JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(gui, LocaleFactory.getCaption("graph_validation_no_inconsistenies_found"), LocaleFactory.getCaption("graph_is_valid"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Test situation generation starts only for a selected graph that passes validate(); the depth
     * dialog, given this presenter, carries on from there.
     */
    public void GenerateTestSituationsActionPerformed(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_graph_for_generation_of_test_cases")))
        {
            return;
        }

        if (!graph.getModel().validate())
        {
            JOptionPane.showMessageDialog(gui, projectPresenter.getActualGraph().getModel().getErrorMessage(), LocaleFactory.getCaption("graph_not_valid"), JOptionPane.ERROR_MESSAGE);
            // An invalid graph stops here, so the depth dialog never opens for it.
            return;
        }

        new DepthLevelInputDialog(gui, this);
    }
    
    /**
     * Steps the selected graph's undo manager back one edit.
     */
    public void undoGraphEdit(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_undo")))
        {
            return;
        }
        
        // When the project is marked saved, the history is cleared first, so after a save there is
        // no earlier edit left for undo to step back to.
        if (projectPresenter.getActualProject().isSaved())
        {
            graph.getModel().getComponent().undoManager.clear();
        }
        
        graph.getModel().getComponent().undoManager.undo();
    }

    /**
     * Steps the selected graph's undo manager forward; unlike undo, the saved flag is not checked
     * here.
     */
    public void redoGraphEdit(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_redo")))
        {
            return;
        }
        
        graph.getModel().getComponent().undoManager.redo();
    }
    
    /**
     * Zooms the selected graph's component in one step, or warns when none is selected.
     */
    public void zoomIn(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_zoom_in")))
        {
            return;
        }
        
        graph.getModel().getComponent().zoomIn();
    }
    
    /**
     * Zooms the selected graph's component out one step, or warns when none is selected.
     */
    public void zoomOut(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_zoom_out")))
        {
            return;
        }
        
        graph.getModel().getComponent().zoomOut();
    }
    
    /**
     * Toggles priority colouring on the selected graph, using the model's
     * proritiesVisualizationTurnedOn flag to pick the direction.
     */
    public void showPriorities(ActionEvent e)
    {
        GraphTableTreeNode graph = projectPresenter.getActualGraph();

        if (nullPopup(graph, LocaleFactory.getCaption("info"), LocaleFactory.getCaption("select_a_graph_to_show_priorities")))
        {
            return;
        }
        
        GraphModel graphModel = graph.getModel();
        
        ArrayList<mxICell> edgesToFormat = graphModel.getEdges();
        ArrayList<mxICell> nodesToFormat = graphModel.getNodes();
        
        // The flag is read once and flipped before the styling, so each call reverses the previous
        // one.
        boolean visualizationTurnedOn = graphModel.proritiesVisualizationTurnedOn;

        if (!visualizationTurnedOn)
        {
            graphModel.proritiesVisualizationTurnedOn = true;

            for (mxICell edge : edgesToFormat)
            {
                // Each edge value is cast to GraphEdge to read its priority.
                GraphEdge edgeMetadata = (GraphEdge) edge.getValue();

                // Edges without a priority keep whatever style they already have.
                if (edgeMetadata.getPriority() == null)
                {
                    continue;
                }

                // Matching is exact and case sensitive: only "high", "medium" and "low" are styled
                // (widths 6, 5 and 4, red, green and grey); any other value leaves the edge as it
                // was.
                if (edgeMetadata.getPriority().compareTo("high") == 0)
                {
                    edge.setStyle("startArrow=none;strokeWidth=6;strokeColor=#FF0000");
                }

                if (edgeMetadata.getPriority().compareTo("medium") == 0)
                {
                    edge.setStyle("startArrow=none;strokeWidth=5;strokeColor=#66AA00");
                }

                if (edgeMetadata.getPriority().compareTo("low") == 0)
                {
                    edge.setStyle("startArrow=none;strokeWidth=4;strokeColor=#AAAAAA");
                }
            }

            for (mxICell node : nodesToFormat)
            {
                // Cells with the start style are skipped, so the start node keeps its own look in
                // both directions.
                if (node.getStyle().compareTo(GraphModel.STYLE_START) == 0)
                {
                    continue;
                }

                GraphNode nodeMetadata = (GraphNode) node.getValue();

                if (nodeMetadata.getPriority() == null)
                {
                    continue;
                }

                // Nodes use the same widths and colours as edges, drawn as white ellipses.
                if (nodeMetadata.getPriority().compareTo("high") == 0)
                {
                    node.setStyle("shape=ellipse;perimeter=ellipsePerimeter;fillColor=#FFFFFF;strokeWidth=6;strokeColor=#FF0000");
                }

                if (nodeMetadata.getPriority().compareTo("medium") == 0)
                {
                    node.setStyle("shape=ellipse;perimeter=ellipsePerimeter;fillColor=#FFFFFF;strokeWidth=5;strokeColor=#66AA00");
                }

                if (nodeMetadata.getPriority().compareTo("low") == 0)
                {
                    node.setStyle("shape=ellipse;perimeter=ellipsePerimeter;fillColor=#FFFFFF;strokeWidth=4;strokeColor=#AAAAAA");
                }
            }

            // Refreshes the component so the new styles are drawn.
            graphModel.getComponent().refresh();
        }
        else
        {
            graphModel.proritiesVisualizationTurnedOn = false;

            for (mxICell edge : edgesToFormat)
            {
                // Every edge gets an empty style string, which drops the priority formatting
                // whatever its priority was.
                edge.setStyle("");
            }

            for (mxICell node : nodesToFormat)
            {
                if (node.getStyle().compareTo(GraphModel.STYLE_START) == 0)
                {
                    continue;
                }

                // Every non-start node gets this fixed blue ellipse style, including nodes that
                // had no priority and were never restyled.
                node.setStyle("shape=ellipse;perimeter=ellipsePerimeter;fillColor=#FFFFFF;strokeWidth=1.5;strokeColor=#0000AA");
            }

            graphModel.getComponent().refresh();
        }
    }

    /**
     * Shows a warning and returns true when o is null; callers return at once on true. Note the
     * title comes before the message here, the reverse of showMessageDialog.
     */
    private boolean nullPopup(Object o, String title, String message)
    {
        if (o == null)
        {
            JOptionPane.showMessageDialog(gui, message, title, JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Gives the model of the selected graph, or null when there is no project presenter yet or no
     * graph is selected.
     */
    public GraphModel getModel()
    {
        if (projectPresenter == null)
        {
            return null;
        }
        if (projectPresenter.getActualGraph() == null)
        {
            return null;
        }
        return projectPresenter.getActualGraph().getModel();
    }

    public MainGui getGui()
    {
        return gui;
    }

    /**
     * Shows the window; the setup is posted with invokeLater so it runs on the Swing event thread,
     * not on the caller's thread.
     */
    public final void start()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The icon is loaded by the system class loader from images/icon.gif on the
                // classpath.
                Image icon = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("images/icon.gif"));

                gui.setIconImage(icon);
                gui.setTitle("PCTgen");
                // The window opens at a fixed size of 870 by 640 pixels.
                gui.setSize(870, 640);
                gui.setVisible(true);
            }
        });
    }
}
