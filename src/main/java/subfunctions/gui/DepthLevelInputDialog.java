package subfunctions.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import locale.LocaleFactory;

import main.controllers.MainGuiPresenter;
import main.exceptions.WrongInputException;
import main.utils.GuiUtils;
import main.workers.TestCasesGeneratorWorker;

/**
 * The dialog for input of test depth level and other test cases
 * generation parameters.
 * 
 */
public class DepthLevelInputDialog extends JDialog {

	/**
	 * The input field for TDL.
	 */
	private JTextField	inputJTF;
	/**
	 * The info label for TDL.
	 */
	private JLabel		infoJL;
	/**
	 * The opimization checkbox.
	 */
	private JCheckBox	optimizeJCB;
	/**
	 * The warning.
	 */
	private JPanel		warningInfoJP;
	/**
	 * The generate button.
	 */
	private JButton		generateJB;
	/**
	 * The cancel button.
	 */
	private JButton		cancelJB;
	/**
	 * The progress bar.
	 */
	private JProgressBar	progressBar;
	
	/**
	 * The worker for test case generation.
	 */
	private SwingWorker	worker;
	
	/**
	 * The parent.
	 */
	private MainGuiPresenter parent;

	/**
	 * @param frame
	 *            The frame to be parent.
	 * @param parent
	 *            The controller class for this dialog.
	 */
	public DepthLevelInputDialog(JFrame frame,
			MainGuiPresenter parent) {
		// The last argument makes the dialog non-modal, so the main window stays usable while
		// tests are generated.
		super(frame, LocaleFactory.getCaption("test_case_generation_parameters"), false);
		Box content = new Box(BoxLayout.Y_AXIS);
		
		this.parent = parent;
		
		inputJTF = new JTextField();
		inputJTF.setPreferredSize(new Dimension(80, 20));
		infoJL = new JLabel(LocaleFactory.getCaption("enter_TDL"));
		JPanel wrapInput = new JPanel();
		wrapInput.add(inputJTF);
		wrapInput.add(infoJL);
		
		optimizeJCB = new JCheckBox(LocaleFactory.getCaption("TDL_reduction_for_cycles"));
		
		warningInfoJP = new JPanel();
		JLabel warning = new JLabel(LocaleFactory.getCaption("TDL_reduction_for_cycles_warning"), JLabel.CENTER);
		warning.setForeground(Color.RED);
		warning.setFont(new Font("Arial", Font.PLAIN, 15));
		warningInfoJP.add(warning);
		// Hidden until the optimization box is ticked, so the first pack sizes the dialog without
		// it.
		warningInfoJP.setVisible(false);
		warningInfoJP.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2));
		
		generateJB = new JButton(LocaleFactory.getCaption("button_generate_test_cases"));
		cancelJB = new JButton(LocaleFactory.getCaption("button_generate_test_cases_cancel"));
		
		content.add(wrapInput);
		content.add(optimizeJCB);
		content.add(warningInfoJP);
		
		// Range 0 to 99, as given to the shared helper; the worker is expected to report values in
		// this range.
		progressBar = GuiUtils.createProgressBar(0, 99);
		content.add(progressBar);
		JPanel okCancel = new JPanel();
		okCancel.add(generateJB);
		okCancel.add(cancelJB);
		content.add(GuiUtils.getWrappedInJPanel(BorderLayout.CENTER, okCancel));
		
		add(content);
		pack();
		// Listeners are attached after pack so no toggle can repack a half-built dialog.
		addListeners();
		
		setLocationRelativeTo(frame);
		// The constructor shows the dialog itself; callers need not call setVisible.
		setVisible(true);
	}

	/**
	 * Add the listeners to the components.
	 */
	private void addListeners() {

		optimizeJCB.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Repacking after the toggle resizes the dialog so the warning panel is shown
				// fully or its space is removed.
				if (optimizeJCB.isSelected()) {
					warningInfoJP.setVisible(true);
					pack();
				} else {
					warningInfoJP.setVisible(false);
					pack();
				}
			}
		});
		
		generateJB.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The worker gets this dialog so it can reach the progress bar; a parse
					// failure throws before any worker is created, leaving the previous one in the
					// field.
					worker = new TestCasesGeneratorWorker(DepthLevelInputDialog.this, parent, getDepthLevel(), wantReduceTestCases());
					worker.execute();
					// One generation at a time, so the running worker stays the one to cancel.
					generateJB.setEnabled(false);
				} catch (WrongInputException ex) {
					JOptionPane.showMessageDialog(parent.getGui(), ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		cancelJB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// With no generation started yet, cancel just closes the dialog.
				if (worker == null) {
					dispose();
				} else {
					// Cancelling interrupts a running worker; the field is cleared so a second
					// cancel or a new generate starts from no worker.
					worker.cancel(true);
					worker = null;
					dispose();
				}
			}
		});

		// Closing the window cancels as the cancel button does.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelJB.doClick();
			}
		});
	}

	/**
	 * @return A state of the optimization checkbox.
	 */
	public boolean wantReduceTestCases() {
		return optimizeJCB.isSelected();
	}

	/**
	 * @return TDL.
	 * @throws WrongInputException
	 *             The TDL is not a number.
	 */
	public int getDepthLevel() throws WrongInputException {
		try {
			// Only non-numeric text is rejected here; zero, negative and very large values pass
			// through unchecked. Surrounding spaces also fail the parse.
			int depth = Integer.parseInt(inputJTF.getText());
			return depth;
		} catch (NumberFormatException e) {
			// The caption keys are passed as message then title, matching the getMessage and
			// getTitle use in the generate handler.
			throw new WrongInputException(LocaleFactory.getCaption("enter_valid_TDL"), LocaleFactory.getCaption("TDL_allowed_range"));
		}
	}
	
	/**
	 * @return The progress bar.
	 */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

}
