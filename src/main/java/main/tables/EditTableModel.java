/*
 * Keeps a node-by-edge grid that mirrors the graph. Each row is a node, with the node itself in
 * column 0, and each later column is an edge whose non-empty cell sits in its source node's row
 * and holds the target node. Graph changes come in through cellAdded and cellRemoved, which grow
 * or shrink rows and columns. Edits from the combo-box editor go out through setValueAt, which
 * inserts, reconnects or removes edges in the graph. The lists stay aligned: an index into edges
 * is a column, an index into nodes is a row, and every row in data is as long as edges.
 */
package main.tables;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import locale.LocaleFactory;

import main.listeners.CellListener;
import main.listeners.LabelChangeListener;
import main.others.NameGenerator;
import main.utils.GuiUtils;

import model.GraphModel;
import model.structures.AbstractGraphCell;
import model.structures.GraphEdge;
import model.structures.GraphNode;

public class EditTableModel extends AbstractTableModel {

    /**
     * The grid is read as data.get(row).get(col); a slot with no edge holds emptyField rather than
     * null.
     */
    private List<List<mxICell>> data;

    /**
     * Holds the column headers; index 0 is headerField, so edge columns start at 1.
     */
    private List<mxICell> edges;

    private List<mxICell> nodes;

    private GraphModel graphModel;

    /**
     * Shared placeholder for an empty grid slot; its GraphNode value is also the first combo
     * choice, and picking that choice deletes the column's edge.
     */
    public final mxICell emptyField;

    private mxICell headerField;

    private TableColumnModel columnModel;

    private JPopupMenu createPopupMenu;

    private JPopupMenu deletePopupMenu;

    /**
     * Set by showDeletePopUpMenu and read by the delete menu item, so the popup must be shown
     * before its item can act.
     */
    private mxICell cellToDelete;

    private List<CellListener> cellListeners;

    public EditTableModel(GraphModel model) {
        graphModel = model;
        cellListeners = new ArrayList<>();
        edges = new ArrayList<>();
        headerField = new mxCell(LocaleFactory.getCaption("table_nodes_edges"));
        edges.add(headerField);
        emptyField = new mxCell(new GraphNode("-"));
        nodes = new ArrayList<>();
        data = new ArrayList<>();
        createPopupMenu = new JPopupMenu();
        deletePopupMenu = new JPopupMenu();
        addListeners();
    }

    public void showDeletePopUpMenu(mxICell cell, MouseEvent e) {
            cellToDelete = cell;
            deletePopupMenu.show(e.getComponent(),e.getX(),e.getY());
    }

    public void showCreatePopUpMenu(MouseEvent e) {
            createPopupMenu.show(e.getComponent(),e.getX(),e.getY());
    }

    private void addListeners() {
        GuiUtils.addJMenuItemWithListener(createPopupMenu,
                new JMenuItem(LocaleFactory.getCaption("table_add_node")), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only adds the vertex to the graph; no row is added here, so the table changes
                // only when cellAdded is called for this vertex.
                graphModel.getGraph().getModel().beginUpdate();
                mxCell cell = new mxCell(new GraphNode(NameGenerator.getNextNodeName()), GraphModel.GEOMETRY_NODE, GraphModel.STYLE_NODE);
                cell.setVertex(true);
                graphModel.getGraph().addCell(cell);
                graphModel.getGraph().getModel().endUpdate();
            }
        });
        GuiUtils.addJMenuItemWithListener(createPopupMenu, new JMenuItem(
                LocaleFactory.getCaption("table_add_edge")), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The edge is not put into the graph yet: cellAdded finds no source terminal,
                // getRowIndex returns -1, and an all-empty column is appended. The edge enters the
                // graph when a target is first picked in setValueAt.
                mxCell edge = new mxCell(new GraphEdge(NameGenerator.getNextEdgeName()));
                edge.setEdge(true);
                cellAdded(edge);
            }
        });
        GuiUtils.addJMenuItemWithListener(deletePopupMenu, new JMenuItem(
                LocaleFactory.getCaption("table_delete")), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                graphModel.getGraph().getModel().beginUpdate();
                graphModel.getGraph().removeCells(new Object[]{cellToDelete});
                graphModel.getGraph().getModel().endUpdate();
            }
        });
        graphModel.addLabelChangeListener(new LabelChangeListener() {
            @Override
            public void onLabelChanged(AbstractGraphCell cell) {
                // Fires a structure change rather than a data change, because edge labels are the
                // column headers.
                EditTableModel.this.fireTableStructureChanged();
            }
        });
    }

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return edges.size();
	}

	@Override
	public String getColumnName(int column) {
		return edges.get(column).getValue().toString();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return data.get(rowIndex).get(columnIndex).getValue();
	}

	public mxICell getCellAt(int row, int col) {
	    return data.get(row).get(col);
    }

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Column 0 holds the node itself, so an edit there renames the node; the graph is
		// refreshed so the new label is drawn.
		if (columnIndex==0) {
		    AbstractGraphCell node = (AbstractGraphCell) nodes.get(rowIndex).getValue();
		    node.setName(aValue.toString());
		    graphModel.getGraph().refresh();
		    for(CellListener c:cellListeners){
                c.cellSelected(nodes.get(rowIndex));
            }
		    return;
        }
		// Checks run in order, and each one ends the edit. An unchanged value, or a loop back to
		// the row's own node, shows a dialog. The empty choice removes the edge from the graph. An
		// edge already filled in another row shows a dialog.
		Object o = getValueAt(rowIndex, columnIndex);
        if (wasDialogShown(o.equals(aValue), LocaleFactory.getCaption("table_wrong_selection_of_node"),
                LocaleFactory.getCaption("begin_node_same_as_end_node"))) {
            return;
        }
        if (wasDialogShown(aValue.equals(nodes.get(rowIndex).getValue()), LocaleFactory.getCaption("table_wrong_selection_of_node"),
                LocaleFactory.getCaption("begin_node_same_as_end_node"))) {
            return;
        }
		// For example, choosing the placeholder in column 3 removes edges.get(3) from the graph;
		// the grid itself is not changed here.
		if (aValue.equals(emptyField.getValue())) {
            graphModel.getGraph().removeCells(new Object[]{edges.get(columnIndex)});
			return;
		}
        if (wasDialogShown(isEdgeConnected(rowIndex, columnIndex), LocaleFactory.getCaption("table_wrong_selection_of_node"),
                LocaleFactory.getCaption("line_already_used_in_graph"))) {
            return;
        }
        mxICell edge = edges.get(columnIndex);
        mxICell newSource = nodes.get(rowIndex);
        mxICell newTarget = getCellForValue(aValue);
        // An edge already in the graph only gets a new target. A fresh edge from the add-edge menu
        // is inserted with this row's node as its source, and the cell returned by insertEdge
        // replaces the old entry in edges so later lookups find the graph's own cell.
        if (graphModel.getGraph().getModel().contains(edge)) {
            graphModel.getGraph().getModel().beginUpdate();
            graphModel.getGraph().getModel().setTerminal(edge, newTarget, false);
            graphModel.getGraph().getModel().endUpdate();
        } else {
            graphModel.getGraph().getModel().beginUpdate();
            GraphEdge graphEdge = (GraphEdge) edge.getValue();
            // The flag makes cellAdded skip this edge, so the edge does not gain a second column
            // if it is reported as added.
            graphEdge.setInserted(true);
            Object inserted = graphModel.getGraph().insertEdge(graphModel.getGraph()
                    .getDefaultParent(), null, graphEdge, newSource, newTarget);
            edges.set(columnIndex, (mxCell) inserted);
            graphModel.getGraph().getModel().endUpdate();
        }
        // The grid is updated only after the graph change; a data event is enough here because the
        // column count is unchanged.
        data.get(rowIndex).set(columnIndex, newTarget);
        fireTableDataChanged();
    }

    /**
     * Shows an information dialog when cond is true and returns cond, so callers can test and
     * report in one step.
     */
    private boolean wasDialogShown(boolean cond, String title, String message){
	    if (cond) {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
        } else {
	        return false;
        }
        return true;
    }

    /**
     * Returns true when any row other than row has a non-empty slot in col, meaning the edge
     * already has a source there.
     */
    private boolean isEdgeConnected(int row, int col) {
        for (int i=0; i<data.size(); i++) {
            if (i != row && !data.get(i).get(col).equals(emptyField)) {
                return true;
            }
        }
	    return false;
    }

    /**
     * Returns the first node whose value equals the chosen item, or null when none does.
     */
    private mxICell getCellForValue(Object value) {
        for (mxICell cell:nodes) {
            if (cell.getValue().equals(value)) {
                return cell;
            }
        }
        return null;
    }
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * A vertex adds a row sized to the current column count; with 4 entries in edges, for example,
	 * the row gets the node at 0 and three placeholders. An edge adds a column built from
	 * nodes.size(), with its target placed in its source's row. The column is all placeholders
	 * when the source is unset or is not a known node.
	 */
	public void cellAdded(mxICell cell) {
		if (cell.isVertex()) {
			nodes.add(cell);
			List<mxICell> row = createEmptyLine(edges.size());
			row.set(0, cell);
			data.add(row);
			fireTableStructureChanged();
		} else if (cell.isEdge()) {
            // Edge values must be GraphEdge; an edge flagged inserted already owns a column from
            // the add-edge menu.
            if (((GraphEdge) cell.getValue()).isInserted()) {
                return;
            } else {
                edges.add(cell);
            }
            int row = getRowIndex(nodes, cell.getTerminal(true));
            if (row != -1) {
                List<mxICell> column = createEmptyLine(nodes.size());
                column.set(row, cell.getTerminal(false));
                addColumnToData(column);
            } else {
                List<mxICell> column = createEmptyLine(nodes.size());
                addColumnToData(column);
            }
            fireTableStructureChanged();
		}
	}

    private void addColumnToData(List<mxICell> column) {
        for (int i=0; i<data.size(); i++) {
            data.get(i).add(column.get(i));
        }
    }

    private void deleteColumnInData(int column) {
        for (List<mxICell> l:data) {
            l.remove(column);
        }
        edges.remove(column);
        fireTableStructureChanged();
    }

	/**
	 * Removing a node also removes every column that uses it, whether as target (found by
	 * getColumnIndexes) or as source (the non-empty slots in its own row, skipping column 0).
	 */
	public void cellRemoved(mxICell cell) {
		if (cell.isVertex()) {
            int row = getRowIndex(nodes, cell);
            nodes.remove(row);
            List<Integer> columns = getColumnIndexes(cell);
            int column = 0;
            for (mxICell c:data.get(row)) {
                if (column == 0 || c.equals(emptyField)) {
                    column++;
                    continue;
                } else {
                    columns.add(column);
                }
                column++;
            }
            // Descending order keeps the remaining indexes valid. For columns 2 and 5, deleting 5
            // first leaves 2 in place, while deleting 2 first would shift 5 to 4.
            Collections.sort(columns, Collections.<Integer>reverseOrder());
            for (Integer i:columns) {
                deleteColumnInData(i);
            }
            // The row is removed only after the columns are known, since the source columns are
            // read from this row.
            data.remove(row);
		} else if (cell.isEdge()) {
			int index = edges.indexOf(cell);
			if (index<0) {
				return;
			}
			// The TableColumn is dropped from the shared column model as well as from the grid; an
			// edge that is not in edges is ignored.
			columnModel.removeColumn(columnModel.getColumn(index));
            deleteColumnInData(index);

		}
        fireTableStructureChanged();
	}

	public mxICell getEdge(int column){
		return edges.get(column);
	}

	public mxICell getNode(int row){
		return nodes.get(row);
	}

	public void refresh(){
		fireTableStructureChanged();
	}

    /**
     * Scans every row from column 1, so column 0, the node itself, never counts; a column is
     * listed once for each row that targets cell.
     */
    public List<Integer> getColumnIndexes(mxICell cell) {
        List<Integer> indexes = new ArrayList<>();
        for (List<mxICell> list:data) {
            for (int i=1; i<list.size(); i++) {
                if (list.get(i).equals(cell)) {
                    indexes.add(i);
                }
            }
        }
        return indexes;
    }

    /**
     * Returns the index found by equals, or -1 when the cell is absent.
     */
    public int getRowIndex(List<mxICell> cells, mxICell cell) {
        int i=0;
        for (mxICell c:cells) {
            if (c.equals(cell)) {
                return i;
            }
            i++;
        }
	    return -1;
    }

    /**
     * Every slot refers to the same emptyField instance.
     */
    public ArrayList<mxICell> createEmptyLine(int size) {
        ArrayList<mxICell> line = new ArrayList<>();
        for (int i=0; i<size; i++) {
            line.add(emptyField);
        }
        return line;
    }

	/**
	 * Created once and then shared, so the table and this model see the same columns.
	 */
	public TableColumnModel getMyColumnModel() {
		if (columnModel==null) {
			columnModel = new MyColumnModel();
		}
		return columnModel;
	}

	public void addCellListener(CellListener c){
		cellListeners.add(c);
	}
	
	/**
	 * Edge columns get the combo-box editor and a fresh header each time they are fetched. Column
	 * 0 keeps the table's default editor, which is what lets node names be typed in.
	 */
	private class MyColumnModel extends DefaultTableColumnModel{

		private ComboBoxEditor comboboxCellEditor;
		private TableColumn t;

		public MyColumnModel() {
			super();
			t = new TableColumn();
			comboboxCellEditor = new ComboBoxEditor();
			t.setCellEditor(comboboxCellEditor);
		}

		@Override
		public TableColumn getColumn(int columnIndex) {
			if (columnIndex>=1) {
				t = super.getColumn(columnIndex);
				t.setCellEditor(comboboxCellEditor);
				// The header text comes from the outer model's getColumnName, so a renamed edge
				// shows its new label.
				t.setHeaderValue(getColumnName(columnIndex));
				return t;
			}else{
				return super.getColumn(columnIndex);
			}
		}
		
	}
	
	public class ComboBoxEditor extends DefaultCellEditor {

		private DefaultComboBoxModel<GraphNode> model;

		@SuppressWarnings("unchecked")
		public ComboBoxEditor() {
			super(new JComboBox());
			model = (DefaultComboBoxModel<GraphNode>) ((JComboBox) getComponent()).getModel();

		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// The choices are rebuilt on each edit so added or removed nodes appear: the
			// placeholder comes first, then every node in row order, and the current target is
			// preselected.
			addVerticesToModel();
			setActual(row, column);
			return getComponent();
		}

		public void addVerticesToModel() {
			model.removeAllElements();
            model.addElement((GraphNode) emptyField.getValue());
			for (mxICell n:nodes) {
				model.addElement((GraphNode)n.getValue());
			}
		}

		public void setActual(int row, int column) {
			model.setSelectedItem(data.get(row).get(column).getValue());
		}

	}
}
