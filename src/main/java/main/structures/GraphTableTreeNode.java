package main.structures;

import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import main.listeners.TreeNodeChangeListener;
import main.tables.EditTable;
import main.tables.EditTableModel;

import model.GraphModel;

/** 
 * A datamodel structure class representing each GraphTable window.
 * It contains a GraphModel object, an EditTable of its cells
 * and a list of TestCases that extract nodes and edges from this GraphTable.
 */
public class GraphTableTreeNode extends AbstractTreeNode implements Serializable, RightPanelItem {
	private GraphModel model;
	private EditTable table;
	private boolean shown;
	private List<TestCaseTreeNode> testCases;
	private ProjectTreeNode parent;
	
	private String description;
	private String version;
	private String linkage;

	private Action cellsRemovedAction;
	
	public GraphTableTreeNode(ProjectTreeNode parent, GraphModel model, String name){
		super(name);
		this.parent = parent;
		this.testCases = new ArrayList<>();
		this.model = model;
		// The table is built from the model passed in, so replacing the model later with setModel
		// does not rebind the table or move these listeners.
		this.table = new EditTable(new EditTableModel(model));
		shown = false;
		// Must run after the table exists, because the listeners call getTable().
		addListeners();
		
		description = "";
		version = "";
		linkage = "";
	}

	/**
	 * Add Listeners for changes in Graph.
	 */
	private void addListeners(){
		getModel().addCellsAddedListener(new mxEventSource.mxIEventListener(){
			@Override
			public void invoke(Object o, mxEventObject eo) {
				Object[] cells = (Object[]) eo.getProperty("cells");
				// Every cell added in the event reaches the table, as when several are copied at once.
				for(Object c : cells){
					getTable().getEditTableModel().cellAdded((mxCell)c);
				}
			}
		});
		getModel().addCellsRemovedListener(new mxEventSource.mxIEventListener(){
			@Override
			public void invoke(Object o, mxEventObject eo) {
				Object[] cells = (Object[]) eo.getProperty("cells");
				// Every removed cell is removed from the table before the optional action runs.
				for(Object c : cells){
					getTable().getEditTableModel().cellRemoved((mxCell)c);
				}
				if(cellsRemovedAction != null){
					// Passes a null ActionEvent, so the action must not use its argument.
					cellsRemovedAction.actionPerformed(null);
				}
				
			}
		});
	}
	
	public void setCellsRemovedAction(Action action){
		this.cellsRemovedAction = action;
	}
	
	/**
	 * Get EditTable representing Graph.
	 * @return table
	 */
	public EditTable getTable(){
		return table;
	}
	
	/**
	 * Set EditTable representing Graph. 
	 * @param table EditTable representing Graph.
	 */
	public void setTable(EditTable table){
		this.table = table;
	}
	
	/**
	 * Get the list of TestCaseTreeNode objects.
	 * @return testCases List of created TestCaseTreeNode objects.
	 */
	public List<TestCaseTreeNode> getTestCases(){
		return testCases;
	}
	
	/**
	 * Add TestCaseTreeNode to list.
	 * @param test TestCaseTreeNode object to add.
	 */
	public void addTestCase(TestCaseTreeNode test){
		test.addTreeNodeChangeListener(new TreeNodeChangeListener(){
			@Override
			public void onNodeChange() {
				// A change to any test case marks the owning project as unsaved.
				parent.setSaved(false);
			}
			
		});
		testCases.add(test);
		// Listeners are notified after the list has already changed.
		for(TreeNodeChangeListener t : changeListeners){
			t.onNodeChange();
		}
	}
	
	/**
	 * Remove TestCaseTreeNode from list.
	 * @param test TestCaseTreeNode to remove.
	 */
	public void removeTestCase(TestCaseTreeNode test){
		testCases.remove(test);
		for(TreeNodeChangeListener t : changeListeners){
			t.onNodeChange();
		}
	}
	
	/**
	 * Returns true if this GrahpTableTreeNode is shown on screen (opened).
	 * @return boolean If this is true GraphTableTreeNode can NOT be deleted.
	 */
	public boolean isShown(){
		return shown;
	}
	
	/**
	 * Set the state of this GrahTableTreeNode. If true GraphTableTreeNode can NOT be deleted.
	 * @param shown state of this GraphTableTreeNode being opened.
	 */
	public void setShown(boolean shown){
		this.shown = shown;
	}
	
	/**
	 * Get the GraphModel of this GraphTableTreeNode.
	 * @return model GraphModel of this GraphTableTreeNode
	 */
	public GraphModel getModel(){
		return this.model;
	}
	
	/**
	 * Set the GraphModel of this GraphTableTreeNode.
	 * @param model GraphModel for this GraphTableTreeNode.
	 */
	public void setModel(GraphModel model){
		this.model = model;
	}
	
	/** Get parent ProjectTreeNode of this GraphTableTreeNode.
	 * @return parent ProjectTreeNode of this GraphTreeNode.
	 */
	public ProjectTreeNode getParent(){
		return parent;
	}
	
	/**
	 * @return description the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @return uml version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version uml version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Get the reference.
	 * @return linkage the reference
	 */
	public String getLinkage() {
		return linkage;
	}

	/**
	 * Set the reference.
	 * @param linkage the reference to set
	 */
	public void setLinkage(String linkage) {
		this.linkage = linkage;
	}
	
	@Override
	public List<String> getFields() {
		List<String> fields = new ArrayList<>();
		fields.add(this.name);
		fields.add(this.description);
		fields.add(this.version);
		fields.add(this.linkage);
		return fields;
	}

	@Override
	public int getPanelId() {
		return ID_GRAPH_TABLE_PANEL;
	}

	@Override
	public void setFields(List<String> fields) {
		// Expects at least 4 entries in the same order getFields produces: name, description,
		// version, linkage. Assigning name directly skips the change listeners.
		this.name = fields.get(0);
		this.description = fields.get(1);
		this.version = fields.get(2);
		this.linkage = fields.get(3);
	}
	
	@Override
	protected int getType(){
		return AbstractTreeNode.GRAPH_TREE_NODE;
	}
	
}
