/*
 * Shows a test case in a TestCasesTable window and links its rows to the graph: double-clicking a
 * row or pressing space highlights that row's path of edges, and closing the window restores the
 * edge styles, refreshes the graph and clears the generator's shared data. Row i of the
 * test-situation table is matched to entry i of combinationsTable, so both must come in the same
 * order. The static helpers turn the generator's combinations map and lists of edge deques into
 * string rows, printing each deque from its tail to its head.
 */
package subfunctions.controllers;

import com.mxgraph.model.mxICell;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import main.controllers.MainGuiPresenter;
import main.structures.TestCaseTreeNode;

import model.functions.TestSituationsGenerator;

import subfunctions.gui.TestCasesTable;
import subfunctions.tables.CombinationsTableModel;
import subfunctions.tables.TestSituationsTableModel;

public class TestCasePresenter {

	private MainGuiPresenter parent;
	private TestCaseTreeNode testCase;

	public TestCasePresenter(MainGuiPresenter parent, TestCaseTreeNode test) {
		this.parent = parent;
		testCase = test;
	}

	public void showTable(String title) {
		// Does nothing when the presenter was built without a test case.
		if (testCase != null) {
			showTable(title, testCase.getTableData(), testCase.getCombinationsData(), testCase.getCombinationsTable());
		}
	}

	private void showTable(String title, List<List<String>> data, List<List<String>> dataCombination,
			final List<Deque<mxICell>> combinationsTable) {
		final TestCasesTable tab = new TestCasesTable(null, title, false, new TestSituationsTableModel(data),
				new CombinationsTableModel(dataCombination));
		final JTable testCasesTable = tab.getTestCasesTable();
		tab.addMouseListenerToTestCasesTable(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// The selected row index is used directly as an index into combinationsTable.
					int selected = tab.getTestCasesTable().getSelectedRow();
					if (selected < 0) {
						return;
					}
					highlightPath(combinationsTable.get(selected), combinationsTable);
				}
			}
		});
		tab.addKeyListenerToTestCasesTable(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) { // mezerník dá
															// další testovací
															// tah
					int selected = testCasesTable.getSelectedRow();
					// With no selection the index is set to -1 so the increment below picks the
					// first row; an empty table is ignored.
					if (selected < 0) {
						if (testCasesTable.getRowCount() == 0) {
							return;
						}
						else
							selected = -1;
					}
					selected++;
					// Moves to the next row and wraps to the first after the last, e.g. with 3
					// rows a selection of 2 becomes 3, which is past the end, so row 0 is chosen.
					if (selected <= testCasesTable.getRowCount() - 1) {
						testCasesTable.setRowSelectionInterval(selected, selected);

					}
					else {
						selected = 0;
						testCasesTable.setRowSelectionInterval(selected, selected);
					}
					highlightPath(combinationsTable.get(selected), combinationsTable);
				}

			}
		});
		tab.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Strips highlighting from every path and redraws the graph before the generator's
				// shared data is cleared.
				setDefaultHighlighting(combinationsTable);
				parent.getModel().getComponent().refresh();
				TestSituationsGenerator.clearAll();
			}
		});
		// Ensure a safe GUI startup
		SwingUtilities.invokeLater(new Runnable() {
			/**
			 * Run the GUI on startup
			 */
			@Override
			public void run() {
				// Create an icon image
				Image icon = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("images/icon.gif"));

				// Apply it to the dialog
				tab.setIconImage(icon);

				// Show the frame
				tab.setVisible(true);
			}
		});
	}

	public static List<List<String>> getCombinationsTableData() {
		int counter = 0; // pomocná proměnná pro iteraci
		List<List<String>> data = new ArrayList<List<String>>(); // list
																	// rows
		for (mxICell key : TestSituationsGenerator.combinationsTable.keySet()) {
			ArrayList<String> line = new ArrayList<>(); // jedna radka
			line.add(key.getValue().toString()); // nazev uzlu
			String celkova = ""; // promena, do ktere se uklada vysledny text
									// vsech kombinaci

			int nodeCombinationsCounter = 0; // pocet kombinaci pro aktulane
												// zpracovavany komb. uzel
			for (Deque<mxICell> kombinaceProUzel : TestSituationsGenerator.combinationsTable.get(key)) {
				String kombinace = "";
				// Walks each combination from tail to head, e.g. a deque whose head is c, then b,
				// then a prints as "a - b - c".
				Iterator<mxICell> it = kombinaceProUzel.descendingIterator();
				int combinationCounter = 0;
				while (it.hasNext()) { // cyklus pres jednu kombinaci pokryti
					kombinace += it.next().getValue(); // pridana hodnota jedne
														// hrany

					if (combinationCounter < kombinaceProUzel.size() - 1) { // v
																				// pripade
																				// ze
																				// tam
																				// jeste
																				// jsou
																				// nejake
																				// prvky,
																				// prida
																				// se
																				// odelovaci
																				// carka
																				// a
																				// mezera
						kombinace += " - ";
					}
					combinationCounter++;
				}
				// Each combination takes its own line, so the cell holds one newline-terminated
				// line per combination.
				celkova += kombinace + "\n";
				nodeCombinationsCounter++;
			}
			line.add(celkova);
			data.add(line);
			counter++;
		}
		return data;
	}

	public static List<List<String>> getTestCaseTableData(List<Deque<mxICell>> cells) {
		// Rows are numbered from 1, so two paths yield rows "1" and "2" beside their joined edge
		// values.
		int counter = 1; // pomocna promenna pro policko poradi v tabulce
		List<List<String>> data = new ArrayList<List<String>>(); // list
																	// rows
		String text;
		for (Deque<mxICell> deque : cells) {
			Object[] komb = getDequeData(deque);
			text = "";
			for (int i = 0; i < komb.length; i++) {
				text += ((mxICell) komb[i]).getValue().toString();
				if (i < komb.length - 1) {
					text += " - ";
				}
			}
			ArrayList<String> line = new ArrayList<String>(); // 1
																// testovaci
																// tah
			line.add(counter + "");
			line.add(text);
			counter++;
			data.add(line);
		}
		return data;
	}

	/**
	 * Returns the deque's elements from tail to head in a new array, the same order
	 * getCombinationsTableData prints.
	 */
	static Object[] getDequeData(Deque<mxICell> deq) {
		Object[] data = new Object[deq.size()];
		Iterator<mxICell> it = deq.descendingIterator();
		int counter = 0;
		while (it.hasNext()) { // cyklus pres jednu kombinaci pokryti
			data[counter] = it.next(); // pridana hodnota jedne
										// hrany
			counter++;
		}
		return data;
	}

	private void highlightPath(Deque<mxICell> path, List<Deque<mxICell>> combinationsTable) {
		// An empty list has no paths to show, so styles and the graph are left untouched.
		if (combinationsTable.isEmpty()) {
			return;
		}
		// Resetting every path first means only the chosen path stays highlighted.
		setDefaultHighlighting(combinationsTable);
		for (mxICell edge : path) {
			// Overwrites each edge's style with a width-4 blue stroke and no start arrow.
			edge.setStyle("startArrow=none;strokeWidth=4;strokeColor=#0000CC");
		}
		// The refresh makes the new styles appear on the graph component.
		parent.getModel().getComponent().refresh();
	}

	private void setDefaultHighlighting(List<Deque<mxICell>> combinationsTable) {
		if (combinationsTable == null) {
			return;
		}
		for (Deque<mxICell> deque : combinationsTable) {
			for (mxICell edge : deque) {
				// An empty style string returns each edge to the graph's default look.
				edge.setStyle("");
			}
		}
	}
}
