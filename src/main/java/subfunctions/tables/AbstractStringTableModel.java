/*
 * Gives a Swing table a list of string rows with a fixed array of column names. setValueAt is not
 * overridden, so AbstractTableModel reports every cell as not editable.
 */
package subfunctions.tables;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model over rows of strings.
 * 
 */
public abstract class AbstractStringTableModel extends AbstractTableModel {

	/**
	 * The rows.
	 */
	private List<List<String>> data;

	/**
	 * The column names.
	 */
	private String[] columnNames;

	/**
	 * The list and array are kept as given, so later changes to them show through without a table
	 * event.
	 */
	public AbstractStringTableModel(List<List<String>> data, String[] columnNames) {
		this.data = data;
		this.columnNames = columnNames;
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each row needs at least as many entries as there are column names, or this get throws.
		return data.get(rowIndex).get(columnIndex);
	}

}
