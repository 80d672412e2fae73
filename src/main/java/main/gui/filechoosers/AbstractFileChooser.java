/*
 * Shows an open-file chooser as soon as it is constructed and, when a file is approved, stores it
 * in the file field, starts the subclass's SwingWorker and shows itself as a progress dialog with
 * a cancel button. Subclasses supply the chooser and the worker, and the worker reads file, so
 * getWorker is called only after file has been set.
 */
package main.gui.filechoosers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import locale.LocaleFactory;

import main.controllers.MainGuiPresenter;
import main.gui.MainGui;

public abstract class AbstractFileChooser extends JDialog {
    private JFileChooser chooser;
    private JProgressBar progressBar;
    private JButton cancelJB, openJB;
    private SwingWorker worker;
    protected File file;
    private MainGuiPresenter parent;

    public AbstractFileChooser(MainGuiPresenter parent) {
        this.parent = parent;
        this.setTitle(LocaleFactory.getCaption("loading_project"));
        // getChooser runs inside the superclass constructor, before any subclass fields are
        // initialised, so an override must not rely on them.
        chooser = getChooser();
        cancelJB = new JButton(LocaleFactory.getCaption("file_chooser_cancel"));
        // The bar spans 0 to 99, so workers should publish progress values within that range.
        progressBar = makeProgressBar(0, 99);

        JPanel controls = new JPanel();
        controls.add(cancelJB);
        Box content = new Box(BoxLayout.Y_AXIS);

        content.add(progressBar);
        content.add(controls);

        add(content);
        pack();

        addActionListeners();

        setLocationRelativeTo(parent.getGui());

        // showOpenDialog blocks until the user approves or cancels; a null parent centres the
        // chooser on the screen.
        int returnVal = chooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();

            worker = getWorker(progressBar, parent.getGui());
            worker.execute();
            // The dialog only appears when a file is approved; on cancel it is disposed unshown.
            setVisible(true);
        } else {
            dispose();
        }
    }

    private void addActionListeners() {
        cancelJB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Before a worker exists the button only closes the dialog; otherwise cancel(true)
                // interrupts the background thread and the field is cleared before closing.
                if(worker == null) {
                    dispose();
                } else {
                    worker.cancel(true);
                    worker = null;
                    dispose();
                }
            }
        });
    }

    private JProgressBar makeProgressBar(int min, int max) {
        JProgressBar pb = new JProgressBar();
        pb.setMinimum(min);
        pb.setMaximum(max);
        pb.setStringPainted(true);
        pb.setBorderPainted(true);
        return pb;
    }
    abstract SwingWorker getWorker(JProgressBar bar, MainGui gui);
    protected abstract JFileChooser getChooser();
}
