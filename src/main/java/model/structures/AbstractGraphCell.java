package model.structures;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import main.structures.RightPanelItem;

/**
 * Parent of the values held by the graph's cells. Equality stays Object's identity, since two
 * cells may share a name.
 */
public abstract class AbstractGraphCell implements Serializable, RightPanelItem {

	private String name;
	private String description;
	/**
	 * One of "high", "medium" and "low" as the cell panel offers them; null until set.
	 */
	private String priority;

	/**
	 * Marks of the reachability search in EndAchievable.
	 */
	public boolean visited = false;
	public boolean existWayToEnd = false;

	public AbstractGraphCell(String name) {
		this.name = name;
		this.description = "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * The name is what the graph, the edit table and the CSV export show.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Same order as CellRightPanel: name, description, priority.
	 */
	@Override
	public List<String> getFields() {
		List<String> fields = new ArrayList<>();
		fields.add(name);
		fields.add(description);
		fields.add(priority);
		return fields;
	}

	@Override
	public void setFields(List<String> fields) {
		this.name = fields.get(0);
		this.description = fields.get(1);
		this.priority = fields.get(2);
	}

	@Override
	public int getPanelId() {
		return ID_GRAPH_CELL_PANEL;
	}
}
