package subfunctions.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer of the test situations table, showing the cell's text.
 * 
 */
public class TestSituationsRenderer extends DefaultTableCellRenderer {

}
