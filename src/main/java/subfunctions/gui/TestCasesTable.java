package subfunctions.gui;

import java.awt.Frame;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import locale.LocaleFactory;

/**
 * The window with table of test cases and combinations.
 * 
 */
public class TestCasesTable extends JDialog {
	
	/**
	 * The table of combinations.
	 */
	private JTable	combinationsTable;

	/**
	 * The table of test cases.
	 */
	private JTable	testCasesTable;

	/**
	 * @param parent
	 *            The parent frame.
	 * @param name
	 *            The title of the frame.
	 * @param modal
	 *            Not used; the dialog is not modal.
	 * @param testCases
	 *            The model to initialize test cases table.
	 * @param combinations
	 *            The model to intialize combinations table.
	 */
	public TestCasesTable(Frame parent, String name, boolean modal, TableModel testCases, 
			TableModel combinations) {
		// The modal flag is ignored; this constructor form yields a non-modal dialog.
		super(parent, name);
		
		combinationsTable = new JTable(combinations);
		testCasesTable = new JTable(testCases);
		
		// Single selection means listeners added below see at most one chosen row.
		combinationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		testCasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(LocaleFactory.getCaption("test_cases_table_combinations"), 
				new JScrollPane(combinationsTable));
		tabs.addTab(LocaleFactory.getCaption("test_cases_table_test_situations"), 
				new JScrollPane(testCasesTable));
		
		// This centered renderer is built but not attached to any column.
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		TestSituationsRenderer testCaseRenderer = new TestSituationsRenderer();
		// Column 0 is assumed to exist in the test cases model; a model with fewer columns throws
		// here.
		testCasesTable.getColumnModel().getColumn(0).setCellRenderer(testCaseRenderer);
		// A 40 pixel cap keeps the number column narrow so the edge sequence column gets the
		// width.
		testCasesTable.getColumnModel().getColumn(0).setMaxWidth(40);
		testCasesTable.getColumnModel().getColumn(1).setCellRenderer(testCaseRenderer);
		
		TextAreaRenderer textAreaRenderer = new TextAreaRenderer();
		// Text area renderers let long combination text wrap within a cell instead of being cut
		// off.
		combinationsTable.getColumnModel().getColumn(0).setCellRenderer(textAreaRenderer);
		combinationsTable.getColumnModel().getColumn(1).setCellRenderer(textAreaRenderer);
		
		add(tabs);
		
		// Closing disposes the dialog, freeing it rather than just hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		pack();
		addListeners();
	}

	/**
	 * Add the listeners to the components.
	 */
	private void addListeners() {
	}

	/**
	 * @param k The key listener.
	 */
	public void addKeyListenerToTestCasesTable(KeyListener k) {
		testCasesTable.addKeyListener(k);
	}

	/**
	 * @param ml The mouse listener.
	 */
	public void addMouseListenerToTestCasesTable(MouseListener ml) {
		testCasesTable.addMouseListener(ml);
	}

	/**
	 * @param ml The mouse listener
	 */
	public void addMouseListenerToCombinationsTable(MouseListener ml) {
		combinationsTable.addMouseListener(ml);
	}

	/**
	 * @return The test cases table.
	 */
	public JTable getTestCasesTable() {
		return testCasesTable;
	}

}
