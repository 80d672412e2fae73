/*
 * Drives the projects tree: it builds the right-click menus for project, graph and test-case
 * nodes, turns mouse presses, selection and rename events into updates of the current selection,
 * and wires the shared right-panel save buttons. The current project, graph and test case live in
 * one ProjectNode, and every menu action and save button reads them from there, so a node must
 * have been made current, through changeSelectedNode or a double-click, before its menu action
 * runs. Making a test case or graph current also moves the current graph and project to its
 * parents. Edits saved from a right panel mark the owning project unsaved, which the close-project
 * action then checks.
 */
package subfunctions.controllers;

import configuration.ConfigurationFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import locale.LocaleFactory;

import main.controllers.MainGuiPresenter;
import main.gui.ProjectsTree;
import main.gui.rightpanel.RightPanels;
import main.others.NameGenerator;
import main.states.TransferableNode;
import main.states.TransferableStart;
import main.structures.AbstractTreeNode;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;
import main.structures.TestCaseTreeNode;

import model.GraphModel;

public class ProjectPresenter {

	private MainGuiPresenter parent;
	/**
	 * Single selection state shared by every menu action, save button and getter of this
	 * presenter.
	 */
	private ProjectNode actualNode;
	private ProjectsTree projectsTree;
	private JPopupMenu projectPopup;
	private JPopupMenu graphPopup;
	private JPopupMenu testCasePopup;

	public ProjectPresenter(MainGuiPresenter parent) {
		this.parent = parent;
		// Fetched once from the main GUI, so that GUI must already exist when the presenter is
		// built.
		projectsTree = parent.getGui().getProjectsTree();
		actualNode = new ProjectNode();
		// Builds the three popups first, then attaches this presenter's save actions to the right
		// panels reached through RightPanels' static getters.
		initGui();
		initRightPanelsActions();
	}

	private void initRightPanelsActions() {
		RightPanels.getProjectRightPanel().setSaveButtonAction(
				new AbstractAction(LocaleFactory.getCaption("right_panel_save")) {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Copies the panel's fields into the current project node, redraws its
						// tree label, and clears the saved flag so that closing the project will
						// offer to save it.
						actualNode.getActualProject().setFields(RightPanels.getProjectRightPanel().getFields());
						projectsTree.refreshNode(actualNode.getActualProject());
						getActualProject().setSaved(false);
					}
				});
		RightPanels.getGraphTableRightPanel().setSaveButtonAction(
				new AbstractAction(LocaleFactory.getCaption("right_panel_save")) {

					@Override
					public void actionPerformed(ActionEvent e) {
						// getActualProject is the graph's parent here, since making a graph
						// current also sets its project, so the unsaved mark lands on the owning
						// project.
						actualNode.getActualGraph().setFields(RightPanels.getGraphTableRightPanel().getFields());
						projectsTree.refreshNode(actualNode.getActualGraph());
						getActualProject().setSaved(false);
					}
				});
		RightPanels.getTestCaseRightPanel().setSaveButtonAction(
				new AbstractAction(LocaleFactory.getCaption("right_panel_save")) {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Works like the graph panel; when the test case has a parent graph, the
						// project marked unsaved is that graph's project.
						actualNode.getActualTestCase().setFields(RightPanels.getTestCaseRightPanel().getFields());
						projectsTree.refreshNode(actualNode.getActualTestCase());
						getActualProject().setSaved(false);
					}
				});
	}

	private void initGui() {
		projectPopup = new JPopupMenu();
		addJMenuItem(projectPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_create_graph")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A new graph gets an empty model and a generated name; it is added to the
                        // project's data first and then inserted into the tree view.
                        ProjectTreeNode project = getActualProject();
                        GraphTableTreeNode graph = new GraphTableTreeNode(project, new GraphModel(), NameGenerator.getNextGraphName());
                        project.addGraphTable(graph);
                        parent.getGui().insertGraphToProject(project, graph);
                    }
                });
		addJMenuItem(projectPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_import_graph_XML")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.graphImportActionPerformed(e);
                    }
                });
		addJMenuItem(projectPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_import_graph_CSV")),
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.graphImportCSVactionPerformed(e);
                    }
                });
		addJMenuItem(projectPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_save_project")),
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.saveProjectActionPerformed(e);
                    }
                });
		addJMenuItem(projectPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_close_project")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Starts as true so the close goes ahead without asking when confirmation
                        // is switched off in the configuration.
                        boolean close = true;
                        if (ConfigurationFactory.getConfirmProjectClose()) {
                            int result;
                            result = JOptionPane.showConfirmDialog(null, LocaleFactory.getCaption("confirm_close_project_caption"), LocaleFactory.getCaption("confirm_close_project"),
                                    JOptionPane.YES_NO_OPTION);
                            // Any answer other than YES, including dismissing the dialog, cancels
                            // the close.
                            if (result != JOptionPane.YES_OPTION) {
                                close = false;
                            }
                        }

                        if (close) {
                            ProjectTreeNode project = getActualProject();
                            // An unsaved project gets a second question; OK saves before closing,
                            // while Cancel or dismissing it still closes the project, only without
                            // saving.
                            if (!project.isSaved()) {
                                int result;
                                result = JOptionPane.showConfirmDialog(null, LocaleFactory.getCaption("project_is_not_saved_do_you_want_to_save_it"),
                                        LocaleFactory.getCaption("question_save_the_project"), JOptionPane.OK_CANCEL_OPTION);
                                if (result == JOptionPane.OK_OPTION) {
                                    parent.saveProjectActionPerformed(e);
                                }
                            }
                            closeProject(project);
                        }
                    }
                });
		graphPopup = new JPopupMenu();
		addJMenuItem(graphPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_export_graph_xml")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.graphExportXMLactionPerformed(e);
                    }
                });
		addJMenuItem(graphPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_export_graph_csv")),
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.graphExportCSVactionPerformed(e);
                    }
                });
		addJMenuItem(graphPopup, new JMenuItem(LocaleFactory.getCaption("project_tree_delete_graph")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        boolean delete = true;
                        if (ConfigurationFactory.getConfirmGraphDelete()) {
                            int result;
                            result = JOptionPane.showConfirmDialog(null, LocaleFactory.getCaption("confirm_graph_delete_caption"), LocaleFactory.getCaption("confirm_graph_delete"),
                                    JOptionPane.YES_NO_OPTION);
                            if (result != JOptionPane.YES_OPTION) {
                                delete = false;
                            }
                        }
                        if (delete) {
                            // The graph is captured before closeGraph clears the current graph,
                            // and getActualProject still returns its project afterwards because
                            // clearing the graph leaves the project reference alone.
                            GraphTableTreeNode g = getActualGraph();
                            closeGraph(g);
                            getActualProject().removeGraphTable(g);
                        }
                    }
                });
		testCasePopup = new JPopupMenu();
		addJMenuItem(testCasePopup, new JMenuItem(LocaleFactory.getCaption("project_tree_export_test_cases_xml")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.testCaseExportXMLactionPerformed(e);
                    }
                });
		addJMenuItem(testCasePopup, new JMenuItem(LocaleFactory.getCaption("project_tree_export_test_cases_csv")),
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        parent.testCaseExportCSVactionPerformed(e);
                    }
                });
		addJMenuItem(testCasePopup, new JMenuItem(LocaleFactory.getCaption("project_tree_delete_test_cases")),
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        boolean delete = true;
                        if (ConfigurationFactory.getConfirmTestCasesDelete()) {
                            int result;
                            result = JOptionPane.showConfirmDialog(null, LocaleFactory.getCaption("confirm_test_cases_delete_caption"), LocaleFactory.getCaption("confirm_test_cases_delete"),
                                    JOptionPane.YES_NO_OPTION);
                            if (result != JOptionPane.YES_OPTION) {
                                delete = false;
                            }
                        }
                        if (delete) {
                            // Captured before closeTestCase clears the current test case; the
                            // current graph survives that clearing, so removeTestCase reaches the
                            // parent graph.
                            TestCaseTreeNode t = getActualTestCase();
                            closeTestCase(t);
                            getActualGraph().removeTestCase(t);
                        }
                    }
                });
	}

	private void addJMenuItem(JPopupMenu popup, JMenuItem i, ActionListener l) {
		i.addActionListener(l);
		popup.add(i);
	}

	public void showProjectPopUpMenu(MouseEvent e) {
		projectPopup.show(e.getComponent(), e.getX(), e.getY());
	}

	public void showGraphPopUpMenu(MouseEvent e) {
		graphPopup.show(e.getComponent(), e.getX(), e.getY());
	}

	public void showTestCasePopUpMenu(MouseEvent e) {
		testCasePopup.show(e.getComponent(), e.getX(), e.getY());
	}

	public void mousePressedOnProjectTree(MouseEvent e) {
		// -1 means the press fell outside any row; selPath is then null, so the early return
		// guards the cast below.
		int selRow = projectsTree.getRowForLocation(e.getX(), e.getY());
		TreePath selPath = projectsTree.getPathForLocation(e.getX(), e.getY());
		if (selRow == -1) {
			return;
		}

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		// Selecting the pressed row means a right-click also selects the node whose menu is about
		// to open, not only a left-click.
		projectsTree.setSelectionPath(selPath);
		AbstractTreeNode nodeInfo = (AbstractTreeNode) selectedNode.getUserObject();

		// A right-click opens the menu matching the node kind; nodes of any other kind get no
		// menu.
		if (SwingUtilities.isRightMouseButton(e)) {
			if (nodeInfo.isProjectBean()) {
				showProjectPopUpMenu(e);
			} else if (nodeInfo.isGraphTableBean()) {
				showGraphPopUpMenu(e);
			} else if (nodeInfo.isTestSituation()) {
				showTestCasePopUpMenu(e);
			}
		} else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && nodeInfo.isTestSituation()) {

			TestCaseTreeNode actualTestCase = (TestCaseTreeNode) nodeInfo;
            // The test case, and through it its graph and project, becomes current even when the
            // table is then refused below.
            actualNode.setActualTestCase(actualTestCase);
			// Highlighting in the test-case table goes through parent.getModel(), so with no model
			// loaded the user is asked to pick the graph the test case came from instead.
			if (parent.getModel() == null) {
				JOptionPane.showMessageDialog(parent.getGui(), LocaleFactory
                        .getCaption("select_graph_from_which_this_test_case_has_been_generated"),
						LocaleFactory.getCaption("wrong_selection"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// A new presenter is built on each double-click, and each opens its own table window.
			TestCasePresenter p = new TestCasePresenter(parent, actualTestCase);
			p.showTable(actualTestCase.getName());
		}
	}

	public void nodeEdited(TreeModelEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getTreePath().getLastPathComponent();
		try {
			// For a nodes-changed event the path points at the parent and the child indices name
			// the changed children, so the first index picks the renamed node.
			int index = e.getChildIndices()[0];
			node = (DefaultMutableTreeNode) (node.getChildAt(index));
		} catch (NullPointerException e1) {
			// no child indices: the edited node is the path's last component itself
		}

		setNewValueForNode(node);
	}

	public void nodeSelectionChanged() {
		// Forwards to the main presenter rather than handling the selection here.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) projectsTree.getLastSelectedPathComponent();
		parent.changeSelectedNode(node);
	}

	/**
	 * Checks run in the order test case, project, graph; each matching branch records the node as
	 * current and shows that kind's right panel.
	 */
	public void changeSelectedNode(DefaultMutableTreeNode selectedNode) {
		Object o = selectedNode.getUserObject();
		AbstractTreeNode node = (AbstractTreeNode) o;
		System.out.println("Choosen node " + node.getName());

		if (node.isTestSituation()) {
			TestCaseTreeNode actualTestCase = (TestCaseTreeNode) o;
            actualNode.setActualTestCase(actualTestCase);
            // Unlike the graph branch, choosing a test case does not switch the graph view.
            parent.getGui().changeRightPanel(actualTestCase, RightPanels.getTestCaseRightPanel());
			return;
		}
		if (node.isProjectBean()) {
            actualNode.setActualProject((ProjectTreeNode) o);
            // Setting a project leaves the current graph and test case as they were.
            parent.getGui().changeRightPanel(actualNode.getActualProject(), RightPanels.getProjectRightPanel());
			return;
		}
		GraphTableTreeNode pb = (GraphTableTreeNode) o;
		if (!node.isGraphTableBean()) {
			return;
		}
        actualNode.setActualGraph(pb);
		parent.getGui().changeRightPanel(pb, RightPanels.getGraphTableRightPanel());
		// Only a graph selection switches the editing view to that graph.
		changeProjectView(pb);
	}

	private void changeProjectView(GraphTableTreeNode pb) {
		if (pb != null) {
			// Shows the graph's canvas and then binds the palette entries to it: the plain node
			// entry gets a fresh TransferableNode, the start entry one tied to this graph's model.
			parent.getGui().changeProjectView(pb);
			parent.getGui().setTransferableCellStateForEntryName(new TransferableNode(),
					LocaleFactory.getCaption("graph_structure_node"));
			parent.getGui().setTransferableCellStateForEntryName(new TransferableStart(pb.getModel()),
					LocaleFactory.getCaption("graph_structure_start"));
		}
	}

	public void closeProject(ProjectTreeNode pb) {
		// Removes the project from the GUI and clears only the current project; the current graph
		// and test case references keep their values.
		parent.getGui().closeProject(pb);
		setActualProject(null);
	}

	public void closeGraph(GraphTableTreeNode graph) {
		parent.getGui().closeGraph(graph);
		// Clearing the graph leaves the current project set, which the graph-delete action relies
		// on when it removes the graph from that project.
		setActualGraphTable(null);
	}

	public void closeTestCase(TestCaseTreeNode test) {
		parent.getGui().closeTestCase(test);
		// Clearing the test case leaves the current graph set, which the test-case delete action
		// relies on when it removes the test case from that graph.
		setActualTestCase(null);
	}

	public ProjectTreeNode createAndInsertProject() {
		// The project gets the next generated name, is put into the tree, and is returned so the
		// caller can keep working with it.
		ProjectTreeNode pb = new ProjectTreeNode(NameGenerator.getNextProjectName());
		parent.getGui().insertProject(pb);
		return pb;
	}

	public void setNewValueForNode(DefaultMutableTreeNode newNode) {
        // The node's user object is passed both as the record to update and, through newNode, as
        // the source of the new name.
        actualNode.setNewValueForNode((AbstractTreeNode) newNode.getUserObject(), newNode);
	}

	private void setActualProject(ProjectTreeNode project) {
        actualNode.setActualProject(project);
	}

	private void setActualGraphTable(GraphTableTreeNode graph) {
        actualNode.setActualGraph(graph);
	}

	private void setActualTestCase(TestCaseTreeNode test) {
        actualNode.setActualTestCase(test);
	}

	public GraphTableTreeNode getActualGraph() {
		// Reads the inner field directly; this gives the same value as the inner getter.
		return actualNode.actualGraph;
	}

	public ProjectTreeNode getActualProject() {
		return actualNode.getActualProject();
	}

	public TestCaseTreeNode getActualTestCase() {
		return actualNode.getActualTestCase();
	}

	/**
	 * Records which project, graph and test case are current, plus three flags saying which kind
	 * was set last. Setters cascade upward: a test case with a parent also sets its graph and that
	 * graph's project, a graph sets its project, and a project touches nothing else.
	 */
	private final class ProjectNode {
		private GraphTableTreeNode actualGraph;
		private ProjectTreeNode actualProject;
		private TestCaseTreeNode actualTestCase;
		/**
		 * Each of the three flag setters clears all flags and then sets its own, so at most one is
		 * true, marking the kind chosen most recently.
		 */
		private boolean project;
		private boolean graph;
		private boolean testCase;

		public ProjectNode() {
			nullBooleans();
		}

		private void setNewValueForNode(AbstractTreeNode node, DefaultMutableTreeNode newNode) {
			// Copies the name from newNode's user object into node, then stores node as the user
			// object, so the tree node and the record end up holding the same object.
			node.setName(((AbstractTreeNode) newNode.getUserObject()).getName());
			newNode.setUserObject(node);

			// The right panel is chosen by the node's panel id, so the panel matching the node
			// kind shows the new name.
			parent.getGui().changeRightPanel(node, RightPanels.getRightPanelById(node.getPanelId()));
		}

		private void nullBooleans() {
			testCase = false;
			graph = false;
			project = false;
		}

		/**
		 * @return the actualGraph
		 */
		public GraphTableTreeNode getActualGraph() {
			return actualGraph;
		}

		/**
		 * @param actualGraph
		 *            the actualGraph to set
		 */
		public void setActualGraph(GraphTableTreeNode actualGraph) {
			this.actualGraph = actualGraph;
			// A null graph only clears the reference; the current project is kept.
			if (actualGraph != null) {
				actualProject = actualGraph.getParent();
				// Each time a graph becomes current it gets a new cells-removed action, which
				// calls showRightPanel with -150.
				this.actualGraph.setCellsRemovedAction(new AbstractAction() {

					@Override
					public void actionPerformed(ActionEvent e) {
						parent.getGui().showRightPanel(-150);
					}
				});
			}
			// The graph flag is raised even when the graph is null.
			setGraph(true);
		}

		/**
		 * @return the actualProject
		 */
		public ProjectTreeNode getActualProject() {
			return actualProject;
		}

		/**
		 * @param actualProject
		 *            the actualProject to set
		 */
		public void setActualProject(ProjectTreeNode actualProject) {
			this.actualProject = actualProject;
			setProject(true);
		}

		/**
		 * @return the actualTestCase
		 */
		public TestCaseTreeNode getActualTestCase() {
			return actualTestCase;
		}

		/**
		 * @param actualTestCase
		 *            the actualTestCase to set
		 */
		public void setActualTestCase(TestCaseTreeNode actualTestCase) {
			this.actualTestCase = actualTestCase;
			// Choosing a test case also makes its parent graph and that graph's project current.
			if (actualTestCase != null && actualTestCase.getParent() != null) {
				actualGraph = actualTestCase.getParent();
				// The project follows from the graph just taken from the test case.
				actualProject = actualGraph.getParent();
			}
			setTestCase(true);
		}

		/**
		 * @return the project
		 */
		public boolean isProject() {
			return project;
		}

		/**
		 * @param project
		 *            the project to set
		 */
		public void setProject(boolean project) {
			nullBooleans();
			this.project = project;
		}

		/**
		 * @return the graph
		 */
		public boolean isGraph() {
			return graph;
		}

		/**
		 * @param graph
		 *            the graph to set
		 */
		public void setGraph(boolean graph) {
			nullBooleans();
			this.graph = graph;
		}

		/**
		 * @return the testCase
		 */
		public boolean isTestCase() {
			return testCase;
		}

		/**
		 * @param testCase
		 *            the testCase to set
		 */
		public void setTestCase(boolean testCase) {
			nullBooleans();
			this.testCase = testCase;
		}
	}
}
