/*
 * Shows the graph as an editable table and routes mouse gestures to the model. Popups on the
 * header create nodes and edges, or delete the edge under the pointer. Popups on the first column
 * delete the node in that row, and a single left click there reports the node to every registered
 * CellListener. The table reuses the model's own column model, so both share the column objects
 * and the cell editors that column model installs.
 */
package main.tables;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import main.listeners.CellListener;

public class EditTable extends JTable implements Serializable {

	private final EditTableModel model;

	private List<CellListener> cellListeners;

	/**
	 * Popups over the first header column offer creation, and popups over any later column target
	 * that column's edge. A click past the last column makes columnAtPoint return -1, which
	 * convertColumnIndexToModel passes through unchanged, so neither branch runs.
	 */
	private void processHeaderClicks(MouseEvent e) {
        if(e.isPopupTrigger()){
			int index = this.convertColumnIndexToModel(this.columnAtPoint(e.getPoint()));
        	if (index==0) {
				model.showCreatePopUpMenu(e);
			} else if (index>0) {
        		model.showDeletePopUpMenu(model.getEdge(index), e);
			}
		}
	}

    public EditTable(EditTableModel model) {
    	super(model);
    	this.model = model;
        cellListeners = new ArrayList<>();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setColumnModel(model.getMyColumnModel());
        // The new column model starts empty; the header column is made at once so that its popup
        // can add the first node.
        createDefaultColumnsFromModel();
        getTableHeader().addMouseListener(new MouseAdapter(){

			@Override
			public void mousePressed(MouseEvent e) {
            	processHeaderClicks(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				processHeaderClicks(e);
			}
		});
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// The view index is converted to a model index so node and edge lookups stay
				// correct after columns are dragged; rows are converted the same way below.
				int index = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
				if (e.isPopupTrigger()) {
					if (index==0) {
						model.showDeletePopUpMenu(model.
								getNode(EditTable.this.
										convertRowIndexToModel(rowAtPoint(e.getPoint()))),e);
					}
 				}else{
					if (e.getClickCount()==1&&SwingUtilities.isLeftMouseButton(e)) {
            			if (index==0) {
            				for(CellListener c:cellListeners){
            					c.cellSelected(model.getNode(EditTable.this
												.convertRowIndexToModel(rowAtPoint(e.getPoint()))));
							}
						}
					}
				}
            }
			@Override
			public void mouseReleased(MouseEvent e) {
				// Platforms that trigger the popup on release get the same delete menu.
				if (e.isPopupTrigger()) {
					mousePressed(e);
				}
			}
		});
	}

	/**
	 * Listeners are called in the order they were added, and only for single left clicks on the
	 * first column.
	 */
	public void addCellListener(CellListener c){
		cellListeners.add(c);
	}

	public EditTableModel getEditTableModel(){
		return model;
	}
}
