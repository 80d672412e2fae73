/*
 * Shows projects, their graph tables and the test cases under each as a Swing tree below a hidden
 * root, with one DefaultMutableTreeNode wrapping each domain object. Nodes are found by calling
 * equals on their user objects during a depth-first search from the root, so a graph or test case
 * is only added once its parent object is already in the tree. Adding a project builds its whole
 * subtree without per-node model events and then reloads once, re-expanding the rows that were
 * open. Edited labels rename the wrapped object, and the renderer picks colour and icon from each
 * node's kind and saved or changed state.
 */
package main.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import main.listeners.GraphChangeListner;
import main.structures.AbstractTreeNode;
import main.structures.GraphTableTreeNode;
import main.structures.ProjectTreeNode;
import main.structures.TestCaseTreeNode;

public class ProjectsTree  extends JTree {

    /**
     * The root holds only a label string and is hidden by setRootVisible(false), so projects
     * appear as top-level rows; the renderer skips it because its user object is not an
     * AbstractTreeNode.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Grafy");
    private DefaultTreeModel myTreeModel = new CustomizedDefaultTreeModel(root);

    public ProjectsTree() {
        super();
        setModel(myTreeModel);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(false);
        // Editing works together with CustomizedDefaultTreeModel, which turns the typed text into
        // a rename of the node's object.
        setEditable(true);
        setCellRenderer(new IconRenderer());
        setShowsRootHandles(true);
    }

    private class CustomizedDefaultTreeModel extends DefaultTreeModel {
        public CustomizedDefaultTreeModel(TreeNode root) {
            super(root);
        }

        @Override
        public void valueForPathChanged(TreePath path, Object newValue) {
            // an edited label renames the node's own object instead of replacing it with a string
            if (newValue instanceof String) {
                DefaultMutableTreeNode node = ((DefaultMutableTreeNode) path.getLastPathComponent());
                if(node.getUserObject() instanceof AbstractTreeNode) {
                    AbstractTreeNode userObject = (AbstractTreeNode) node.getUserObject();
                    // The same object is then passed on, so the node keeps an AbstractTreeNode
                    // user object; a plain String there would make the renderer's cast fail on the
                    // next paint.
                    userObject.setName(newValue.toString());
                    newValue = userObject;
                }
            }
            super.valueForPathChanged(path, newValue);
        }
    }

    /**
     * The project node must be attached before the loop, because addGraphToProject locates it with
     * find, and each graph is added before its test cases for the same reason; reload=false skips
     * one event per child, and the single reloadGraph at the end announces the whole subtree.
     */
    public void addProjectBean(ProjectTreeNode project) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(project);
        root.add(node);
        for(GraphTableTreeNode g : project.getGraphTables()) {
            addGraphToProject(project, g, false);
            for(TestCaseTreeNode t : g.getTestCases()) {
                addTestCaseToGraph(g, t, false);
            }
        }
        reloadGraph();
    }

    public void addGraphToProject(ProjectTreeNode project, GraphTableTreeNode graph) {
        addGraphToProject(project, graph, true);
    }

    /**
     * If the project is not in the tree, the graph is silently dropped; with reload=false no model
     * event fires, so the caller must refresh the tree itself.
     */
    public void addGraphToProject(ProjectTreeNode project, GraphTableTreeNode graph, boolean reload) {
        DefaultMutableTreeNode node = find(root, project);
        if(node != null) {
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(graph);
            node.add(newNode);
            if(reload) {
                myTreeModel.nodeStructureChanged(node);
            }
        }
    }

    public void addTestCaseToGraph(GraphTableTreeNode graph,  TestCaseTreeNode testCase) {
       addTestCaseToGraph(graph, testCase, true);
    }

    public void addTestCaseToGraph(GraphTableTreeNode graph,  TestCaseTreeNode testCase, boolean reload) {
        DefaultMutableTreeNode node = find(root, graph);
        if(node != null) {
            // The listener captures the graph's tree node, so each time the test case reports a
            // graph change the graph's subtree is announced again and its rows are re-rendered,
            // picking up the red colour set in the renderer.
            testCase.addGraphChangeListener(new GraphChangeListner() {
                @Override
                public void onChange() {
                    myTreeModel.nodeStructureChanged(node);
                }
            });
            node.add(new DefaultMutableTreeNode(testCase));
            if(reload) {
                myTreeModel.nodeStructureChanged(node);
            }
        }
    }

    /**
     * Only the first node whose user object equals toRemove in depth-first order is removed;
     * removeNodeFromParent fires the removal event to the tree.
     */
    public void closeTreeNode(AbstractTreeNode toRemove) {
        DefaultMutableTreeNode node = find(root, toRemove);
        if(node != null) {
            myTreeModel.removeNodeFromParent(node);
            myTreeModel.nodeStructureChanged(node.getParent());
        }
    }


    /**
     * depthFirstEnumeration visits children before parents and ends with the root, so for a
     * project P holding graph G the order is G's test cases, G, P, then the root; the first equal
     * user object wins and null means no match.
     */
    public DefaultMutableTreeNode find(DefaultMutableTreeNode root, Object userObject) {
        @SuppressWarnings("unchecked")
        Enumeration<DefaultMutableTreeNode> e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = e.nextElement();
            if(node.getUserObject().equals(userObject)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Nothing is done for an object that is not in the tree; otherwise the whole model is
     * reloaded, not just that node.
     */
    public void refreshNode(AbstractTreeNode n) {
        DefaultMutableTreeNode t = find(root, n);
        if(t != null) {
            reloadGraph();
        }
    }

    // reloads the model while keeping the expanded rows expanded
    private void reloadGraph() {
        // Expanded paths must be captured before reload(), since the structure-changed event it
        // fires resets the tree's expansion state.
        PathMemento m = createPathMemento();
        myTreeModel.reload();
        // The node objects themselves survive the reload, so the saved TreePaths still point to
        // the same nodes and can be expanded again.
        loadPaths(m.getState());
    }
    /**
     * Holds the list of expanded paths between the save before a reload and the restore after it.
     */
    private class PathMemento {
        private List<TreePath> path;
        public PathMemento(List<TreePath> path) {this.path = path;}
        List<TreePath> getState() {
            return path;
        }
        void setState(List<TreePath> state) {
            this.path = state;
        }
    }
    public PathMemento createPathMemento() {
        return new PathMemento(savePaths());
    }
    /**
     * Only visible rows are walked, top to bottom, so expansions inside collapsed parents are not
     * recorded; for example, an expanded project with one expanded graph under it yields two
     * paths, project first.
     */
    protected List<TreePath> savePaths(){
        List<TreePath> paths = new ArrayList<TreePath>();
        for(int i=0;i<getRowCount();i++){
            if(isExpanded(i)){
                paths.add(getPathForRow(i));
            }
        }
        return paths;
    }
    public void loadPaths(List<TreePath> paths){
        for(int i=0; i<paths.size(); i++) {
            expandPath(paths.get(i));
        }
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    /**
     * One renderer component is reused for every row, so any property set for one row stays until
     * it is set again; that is why each colour branch also sets the default black.
     */
    private class IconRenderer extends DefaultTreeCellRenderer {

        private ImageIcon[] icons;
        private boolean dataInterrupted;

        public final Color darkGreen = new Color(0, 84, 40);
        public final Color darkBrown = new Color(95,20, 25);
        public final Color lightBlue = new Color(180, 230, 250);
        public IconRenderer() {
            super();
            icons = new ImageIcon[3];
            icons[0] = new ImageIcon(ClassLoader.getSystemResource("images/project_icon.png"));
            icons[1] = new ImageIcon(ClassLoader.getSystemResource("images/graph_icon.png"));
            icons[2] = new ImageIcon(ClassLoader.getSystemResource("images/test_case_icon.png"));
            dataInterrupted = false;
            for (int i = 0; i < icons.length; i++) {
                // Each loaded image is scaled to 18 by 18 pixels; a single null slot sets
                // dataInterrupted, which turns off icons for every row rather than showing some of
                // them.
                if(icons[i] != null) {
                    icons[i] = new ImageIcon(icons[i].getImage().
                            getScaledInstance(18, 18, Image.SCALE_DEFAULT));
                }else {
                    dataInterrupted = true;
                }
            }
            setTextSelectionColor(Color.BLACK);

            setBackgroundSelectionColor(
                    lightBlue);
            setBorderSelectionColor(Color.WHITE);
        }
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // The root holds a String, and the cast to AbstractTreeNode below would fail on it.
            if(value.equals(root)) {
                return this;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            AbstractTreeNode nodeInfo = (AbstractTreeNode) node.getUserObject();
            // Unsaved projects are drawn blue and test cases with a changed graph red; graph table
            // rows keep the colour chosen by the superclass.
            if(nodeInfo.isProjectBean()) {
                if(!((ProjectTreeNode) nodeInfo).isSaved()) {
                    setForeground(Color.BLUE);
                } else {
                    setForeground(Color.BLACK);
                }
            }
            if(nodeInfo.isTestSituation()) {
                if(((TestCaseTreeNode)nodeInfo).isGraphChanged()) {
                    setForeground(Color.RED);
                } else {
                    setForeground(Color.BLACK);
                }
            }
            // The icon index order matches the constructor: 0 for projects, 1 for graph tables, 2
            // for test cases.
            if(!dataInterrupted) {
                if (nodeInfo.isProjectBean()) {
                    setIcon(icons[0]);
                } else if (nodeInfo.isGraphTableBean()) {
                    setIcon(icons[1]);
                } else if (nodeInfo.isTestSituation()) {
                    setIcon(icons[2]);
                }
            }
            return this;
        }
    }
}
