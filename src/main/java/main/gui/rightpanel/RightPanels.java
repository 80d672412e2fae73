/*
 * Hands out one shared instance of each detail panel, creating it on first request with a
 * localized title and returning that same object on later calls, so text and a Save action set on
 * a panel remain when it is fetched again. getRightPanelById maps the RightPanelItem panel ids
 * onto these getters.
 */
package main.gui.rightpanel;

import locale.LocaleFactory;

import main.structures.RightPanelItem;

/**
 * singleton class for preventing multiple creating of same right panel
 */
public final class RightPanels {

    /**
     * Each stays null until its getter first runs, and the title caption is read only at that
     * moment.
     */
    private static AbstractRightPanel project;
    private static AbstractRightPanel graph;
    private static AbstractRightPanel testCase;
    private static AbstractRightPanel cell;

    private RightPanels() {
    }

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
     * Any id other than the four RightPanelItem constants returns null, so callers must check the
     * result; DefaultRightPanel has no id here.
     */
    public static AbstractRightPanel getRightPanelById(int id) {
        switch (id) {
            case RightPanelItem.ID_PROJECT_PANEL:
                return getProjectRightPanel();
            case RightPanelItem.ID_GRAPH_TABLE_PANEL:
                return getGraphTableRightPanel();
            case RightPanelItem.ID_TEST_CASE_PANEL:
                return getTestCaseRightPanel();
            case RightPanelItem.ID_GRAPH_CELL_PANEL:
                return getCellRightPanel();
            default:
                return null;
        }
    }
}
