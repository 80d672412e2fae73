package main.structures;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import main.listeners.GraphChangeListner;
import main.listeners.TreeNodeChangeListener;

/**
 * A datamodel structure class that represents each Project.
 * It contains a list of each GraphTreeNode object from the project.
 */
public class ProjectTreeNode extends AbstractTreeNode implements Serializable, RightPanelItem {
	private List<GraphTableTreeNode> graphs;
	private boolean saved = false;
	private File file;
	
	private String version;
	private String description;
	private String linkage;
	
	public ProjectTreeNode(String name){
		super(name);
		this.graphs = new ArrayList<>();
		this.version = "";
		this.description = "";
		this.linkage = "";
	}

	/**
	 * Returns true if the project is saved to disk.
	 * @return boolean about project saved to disk.
	 */
	public boolean isSaved() {
		return saved;
	}
	
	/**
	 * Set false if the project has changed.
	 * @param saved boolean idicating if the project is saved.
	 */
	public void setSaved(boolean saved) {
		this.saved = saved;
	}
	
	/**
	 * Get the file of this project.
	 * @return file File object representing this project file.
	 */
	public File getFile(){
		// With no file set, the name is derived each time from the current project name, e.g.
		// "Demo" gives "Demo.prj" in the working directory.
		if(file == null ) 
			return new File(name + ".prj");
		else return file;
	}
	
	/**
	 * Set the file of this project.
	 * @param file File object representing this project file.
	 */
	public void setFile(File file){
		this.file = file;
	}
	
	/**
	 * Add GraphTableTreenode to list of GraphTableTreeNode objects that this Project consists.
	 * @param gtb GraphTableTreeNode to add to the list
	 */
	public void addGraphTable(GraphTableTreeNode gtb){
		// Both graph edits and tree node changes (renames, test cases added or removed) mark the
		// project as unsaved.
		gtb.getModel().addChangeListener(new GraphChangeListner(){
			@Override
			public void onChange() {
				saved = false;
			}
		});
		gtb.addTreeNodeChangeListener(new TreeNodeChangeListener(){
			@Override
			public void onNodeChange() {
				saved = false;
			}
			
		});
		graphs.add(gtb);
		this.saved = false;
	}
	
	/**
	 * Remove GraphTableTreeNode from list.
	 * @param gtb GraphTableTreeNode to remove.
	 */
	public void removeGraphTable(GraphTableTreeNode gtb){
		graphs.remove(gtb);
		this.saved = false;
	}
	
	/**
	 * Get the list of all GraphTreeNode objects of this ProjectTreeNode.
	 * @return List of GraphTableTreeNode objects that this project includes.
	 */
	public List<GraphTableTreeNode> getGraphTables(){
		return graphs;
	}
	
	/**
	 * Find GraphTableTreeNode object by ID.
	 * @param id id of GraphTableTree node to find.
	 * @return null if GraphTableTreeNode does not exists, otherwise the GraphTableTreenode object.
	 */
	public GraphTableTreeNode findGraphTableById(String id){
		for(GraphTableTreeNode g : graphs){
			// Compares the numeric id as text, so an id such as "007" never matches.
			if((g.getId() + "").equals(id)){
				return g;
			}
		}
		return null;
	}
	
	/**
	 * Get uml tool version of this project
	 * @return version String
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Set uml tool version of this project.
	 * @param version String 
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Get the project description.
	 * @return description String of project description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 *  Set project description.
	 * @param description Project description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the reference
	 */
	public String getLinkage() {
		return linkage;
	}
	
	/**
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
		return ID_PROJECT_PANEL;
	}

	@Override
	public void setFields(List<String> fields) {
		// Expects at least 4 entries in the same order getFields produces.
		this.name = fields.get(0);
		this.description = fields.get(1);
		this.version = fields.get(2);
		this.linkage = fields.get(3);
	}
	
	@Override
	protected int getType(){
		return AbstractTreeNode.PROJECT_TREE_NODE;
	}
}
