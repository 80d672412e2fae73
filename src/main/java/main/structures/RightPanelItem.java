package main.structures;

import java.util.List;

/** 
 * Interface implemented by classes having attributes that are manually editable by user.
 */
public interface RightPanelItem {
	/**
	 * Get the fields to represent on right panel
	 */
	public List<String> getFields();
	/**
	 * Set the fields of this item from right panel if changed.
	 * @param fields list of items from right panel.
	 */
	public void setFields(List<String> fields);
	
	/**
	 * Returns one of the ID_*_PANEL constants below, which tell the right panel which form to
	 * show.
	 */
	public int getPanelId();
	
	public static final int ID_PROJECT_PANEL = 1;
	public static final int ID_GRAPH_TABLE_PANEL = 2;
	public static final int ID_TEST_CASE_PANEL= 3;
	public static final int ID_GRAPH_CELL_PANEL= 4;
}
