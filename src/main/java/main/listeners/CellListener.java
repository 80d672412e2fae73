package main.listeners;

import com.mxgraph.model.mxICell;

/**
 * Listener that notifies when a cell is selected on GraphComponent.
 */
public interface CellListener {
    /**
     * Called with the cell that was selected; implementations should not assume any particular
     * cell type beyond mxICell.
     */
    void cellSelected(mxICell cell);
}
