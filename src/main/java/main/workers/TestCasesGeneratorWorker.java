/*
 * Runs test situation generation for the current graph on a SwingWorker thread, with progress
 * shown on the depth dialog's bar. The generator gets this worker and reports through
 * publicPublish, and process shows the newest value. On success, done builds a test case from the
 * generator's static testSituations, clears that shared state, then adds and opens the new test
 * case.
 */
package main.workers;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import locale.LocaleFactory;

import main.controllers.MainGuiPresenter;
import main.others.NameGenerator;
import main.structures.GraphTableTreeNode;
import main.structures.TestCaseTreeNode;

import model.functions.MainFunctions;
import model.functions.TestSituationsGenerator;

import subfunctions.controllers.TestCasePresenter;
import subfunctions.gui.DepthLevelInputDialog;

public class TestCasesGeneratorWorker extends SwingWorker<String, Integer> {
	private GraphTableTreeNode graph;
	private int depth;
	private boolean optimize;
	private JProgressBar pb;
	private MainGuiPresenter presenter;
	private DepthLevelInputDialog dialog;

	public TestCasesGeneratorWorker(DepthLevelInputDialog dialog, MainGuiPresenter presenter, int depth, boolean optimize) {
		this.presenter = presenter;
		this.graph = presenter.getProjectPresenter().getActualGraph();
		this.depth = depth;
		this.optimize = optimize;
		this.pb = dialog.getProgressBar();
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground() throws Exception {
		publish(20); 
		MainFunctions.generateTestSituations(graph.getModel(), depth, optimize, this);

		publish(99); 
		return "DONE";
	}

	/**
	 * publish is protected, so this wrapper lets the generator, which is handed this worker,
	 * report progress from the background thread.
	 */
	public void publicPublish(int progress) {
		publish(progress);
	}

	@Override
	protected void process(List<Integer> progressList) {
		// Values may arrive batched, and only the newest is shown: [20, 45, 60] sets the bar to
		// 60.
		Integer percentComplete = progressList.get(progressList.size() - 1);
		pb.setValue(percentComplete);
	}
	@Override
	protected void done() {
		String s;
		// If generation failed or was cancelled, get() throws; the dialog is closed, no test case
		// is created, and a failure is reported.
		try {
			s = get();
		} catch (Exception ex) {
			dialog.dispose();
			// Only an ExecutionException, thrown from doInBackground, shows the message; an
			// interrupted or cancelled run just closes the dialog.
			if (ex instanceof ExecutionException) {
				JOptionPane.showMessageDialog(presenter.getGui(), LocaleFactory.getCaption("test_situations_generation_failed"),
						LocaleFactory.getCaption("test_case_generation_parameters"), JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		dialog.dispose();

		// Reads the static testSituations before clearAll below empties them; the depth is
		// appended to the generated name, so depth 3 adds "3".
		TestCaseTreeNode testCase = new TestCaseTreeNode(
				graph,
				TestCasePresenter.getTestCaseTableData(TestSituationsGenerator.testSituations),
				TestCasePresenter.getCombinationsTableData(),
				TestSituationsGenerator.testSituations,
				NameGenerator.getNextTestSituationsName() + depth);

		TestSituationsGenerator.clearAll();
		TestCasePresenter p = new TestCasePresenter(presenter, testCase);
		graph.addTestCase(testCase);
		presenter.getGui().insertTestCaseToGraph(graph, testCase);
		p.showTable(testCase.getName());
	}
}
