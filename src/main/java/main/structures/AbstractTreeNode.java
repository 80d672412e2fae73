package main.structures;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import main.listeners.TreeNodeChangeListener;

/** 
 * Parent of Tree node classes.
 */
public abstract class AbstractTreeNode implements Serializable, RightPanelItem{
	
	protected String name;
	/**
	 * Id is a unique property of each AbstractTreeNode object.
	 */
	private int id;
	/**
	 * Static id generator.
	 */
	private static int counter = 0;
	/**
	 * List of TreeNodeChange Listeners.
	 */
	protected List<TreeNodeChangeListener> changeListeners;
	
	public static final int PROJECT_TREE_NODE = 1;
	public static final int GRAPH_TREE_NODE = 2;
	public static final int TEST_CASE_TREE_NODE = 3;
	
	public AbstractTreeNode(String name){
		this.name = name;
		// Ids come from a static counter starting at 1 and are unique only within one run. After
		// deserialization or setId they may collide with new ids.
		this.id = ++counter;
		changeListeners = new ArrayList<>();
	}

	/**
	 * Get the name of AbstractTreeNode.
	 * @return name of AbstractTreeNode.
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Set the name.
	 * @param name the name to set.
	 */
	public void setName(String name){
		this.name = name;
		// Listeners are notified only through setName; setFields in subclasses assigns name
		// directly and does not notify them.
		for(TreeNodeChangeListener t: changeListeners){
			t.onNodeChange();
		}
	}

	public int getId(){
		return id;
	}

	/**
	 * Overrides the generated id without updating the counter.
	 */
	public void setId(int id){
		this.id = id;
	}
	
	/**
	 * Returns the name of this node.
	 */
	@Override
	public String toString(){
		return name;
	}
	
	public boolean isGraphTableBean(){
		if(this.getType() == GRAPH_TREE_NODE){
			return true;
		} else return false;
	}

	public boolean isProjectBean(){
		if(this.getType() == PROJECT_TREE_NODE){
			return true;
		} else return false;
	}
	
	public boolean isTestSituation(){
		if(this.getType() == TEST_CASE_TREE_NODE){
			return true;
		} else return false;
	}
	
	public void addTreeNodeChangeListener(TreeNodeChangeListener t){
		changeListeners.add(t);
	}
	/**
	 * Must return one of the *_TREE_NODE constants; the is...() checks compare against them.
	 */
	protected abstract int getType();
}
