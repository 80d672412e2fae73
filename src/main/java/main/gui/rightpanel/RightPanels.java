package main.gui.rightpanel;

import locale.LocaleFactory;

/**
 * singleton class for preventing multiple creating of same right panel
 */
public final class RightPanels {

    /**
     * Each panel is created lazily on first request and reused after that; the captions are read
     * only at that moment.
     */
    private static AbstractRightPanel project;
    private static AbstractRightPanel graph;
    private static AbstractRightPanel testCase;
    private static AbstractRightPanel cell;

    private RightPanels() {
    }

    /**
     * The null check is not synchronized, so these getters should only be called on one thread,
     * such as the Swing event thread.
     */
    public static AbstractRightPanel getGraphTableRightPanel() {
        if (graph == null) {
            graph = new GraphTableRightPanel(LocaleFactory.getCaption("right_panel_graph_details"));
        }
        return graph;
    }

    public static AbstractRightPanel getProjectRightPanel() {
        if (project == null) {
            project = new ProjectRightPanel(LocaleFactory.getCaption("right_panel_project_details"));
        }
        return project;
    }

    public static AbstractRightPanel getTestCaseRightPanel() {
        if (testCase == null) {
            testCase = new TestCaseRightPanel(LocaleFactory.getCaption("right_panel_test_cases_details"));
        }
        return testCase;
    }

    public static AbstractRightPanel getCellRightPanel() {
        if (cell == null) {
            cell = new CellRightPanel(LocaleFactory.getCaption("node_edge_details"));
        }
        return cell;
    }

    /**
     * The ids are 1 project, 2 graph, 3 test case, 4 cell; any other id returns null, so callers
     * must check for it.
     */
    public static AbstractRightPanel getRightPanelById(int id) {
        switch (id) {
            case 1:
                return getProjectRightPanel();
            case 2:
                return getGraphTableRightPanel();
            case 3:
                return getTestCaseRightPanel();
            case 4:
                return getCellRightPanel();
            default:
                return null;
        }
    }
}
