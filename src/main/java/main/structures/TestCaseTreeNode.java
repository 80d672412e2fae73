package main.structures;

import com.mxgraph.model.mxICell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import main.listeners.GraphChangeListner;

/** 
 * Class that extends AbstractTreeNode and represents one set of generated TestCases.
 */
public class TestCaseTreeNode extends AbstractTreeNode implements Serializable, RightPanelItem {
	/**
	 * List of lists of string with Test Cases Table Model.
	 */
	private List<List<String>> tableData;
	/**
	 * List of lists of String for Test Table Cases Columns.
	 */
	private List<List<String>> combinationsData;
	/**
	 * List of Deques, one for each generated test case.
	 */
	private List<Deque<mxICell>> combinationsTable;
	/**
	 * Parent of this TestCaseTreeNode. (Graph from which was this generated).
	 */
	private GraphTableTreeNode parent;
	
	private boolean graphChanged;
	
	private List<GraphChangeListner> graphChangeListeners;
	
	private String note;
	
	public TestCaseTreeNode(GraphTableTreeNode parent, List<List<String>> tableData, 
			List<List<String>> combinationsData, List<Deque<mxICell>> combinationsTable, String name){
		
		super(name);
		this.tableData = tableData;
		this.combinationsData = combinationsData;
		this.name = name;
		this.combinationsTable = combinationsTable;
		this.parent = parent;
		this.graphChanged = false;
		// The listener is registered on the parent's current model. Because registration happens
		// here, parent must not be null.
		this.parent.getModel().addChangeListener(new GraphChangeListner(){

			@Override
			public void onChange() {
				// The flag stays set until setChanged(false) is called.
				graphChanged = true;
				// the listener list is created lazily and may not exist yet
				if(graphChangeListeners == null) return;
				for(GraphChangeListner g : graphChangeListeners){
					g.onChange();
				}
			}
		});
		
		note = "";
		
	}
	
	public List<Deque<mxICell>> getCombinationsTable(){
		return combinationsTable;
	}
	
	public List<List<String>> getTableData(){
		return tableData;
	}

	public void setTableData(List<List<String>> tableData) {
		this.tableData = tableData;
	}

	public List<List<String>> getCombinationsData() {
		return combinationsData;
	}

	public void setCombinationsData(List<List<String>> combinationsData) {
		this.combinationsData = combinationsData;
	}

	public boolean isGraphChanged(){
		return graphChanged;
	}
	
	public void addGraphChangeListener(GraphChangeListner l){
		// The list is created on first use; onChange checks it for null.
		if(graphChangeListeners == null)graphChangeListeners = new ArrayList<>();
		graphChangeListeners.add(l);
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * Returns the same flag as isGraphChanged.
	 */
	public boolean getChanged(){
		return graphChanged;
	}
	
	/**
	 * Set if a graph has changed regardless if there is a listener added.
	 * @param change
	 */
	public void setChanged(boolean change){
		this.graphChanged = change;
	}
	
	@Override
	public List<String> getFields() {
		List<String> fields = new ArrayList<>();
		fields.add(this.name);
		fields.add(this.note);
		return fields;
	}

	@Override
	public int getPanelId() {
		return ID_TEST_CASE_PANEL;
	}

	@Override
	public void setFields(List<String> fields) {
		// Expects at least 2 entries, name then note, the same order getFields produces.
		this.name = fields.get(0);
		this.note = fields.get(1);
		
	}

	@Override
	protected int getType() {
		return AbstractTreeNode.TEST_CASE_TREE_NODE;
	}

	public GraphTableTreeNode getParent() {
		return parent;
	}
	
}
