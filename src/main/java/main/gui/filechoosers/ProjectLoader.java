/*
 * Loads a saved project file: the chooser filters for the prj extension, and the background worker
 * reads the chosen file's text, builds a ProjectTreeNode from the XML, marks it saved and hands it
 * to the main window on the event thread. Progress is published as 20 after reading and 99 after
 * parsing. Failures are shown as error dialogs, and the dialog closes after every outcome.
 */
package main.gui.filechoosers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.xml.parsers.ParserConfigurationException;

import locale.LocaleFactory;

import main.controllers.MainGuiPresenter;
import main.exceptions.FileReadingException;
import main.exceptions.ParsingException;
import main.exceptions.ShowableException;
import main.gui.MainGui;
import main.structures.ProjectTreeNode;
import main.utils.FileUtility;
import main.utils.GuiUtils;
import main.utils.XMLUtility;

import org.xml.sax.SAXException;

public class ProjectLoader extends AbstractFileChooser {

    public ProjectLoader(MainGuiPresenter parent) {
        super(parent);
    }

    @Override
    SwingWorker getWorker(JProgressBar pb, MainGui gui) {
        return new MyLoader(pb, gui);
    }

    private class MyLoader extends SwingWorker<ProjectTreeNode, Integer> {
        private JProgressBar bar;
        private MainGui gui;
        public MyLoader(JProgressBar bar, MainGui gui) {
            this.bar = bar;
            this.gui = gui;
        }

        @Override
        protected ProjectTreeNode doInBackground() throws FileReadingException, ParserConfigurationException, SAXException, IOException, ParsingException {
            String xml = FileUtility.getStringFromFile(file);
            publish(20);
            ProjectTreeNode project = XMLUtility.createProjectFromXML(xml);
            // A freshly loaded project matches its file, so it is marked saved and the tree draws
            // it black rather than blue.
            project.setSaved(true);
            publish(99);
            return project;
        }
        /**
         * publish is protected in SwingWorker, so this wrapper lets other code push progress
         * values.
         */
        public void publicPublish(int i) {
            publish(i);
        }

        @Override
        protected void process(List<Integer> progressList) {
            // process can receive several batched values at once; only the newest is shown, so a
            // batch of 20 and 99 sets the bar to 99.
            Integer percentComplete = progressList.get(progressList.size() -1);
            bar.setValue(percentComplete);
        }

        @Override
        protected void done(){
            try {
                // get() does not block here because the task has finished; a task stopped by the
                // cancel button throws CancellationException, which is ignored since the dialog is
                // already being closed.
                gui.insertProject(get());
            } catch (CancellationException e) {
            } catch (InterruptedException ex) {
                Logger.getLogger(ProjectLoader.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException e) {
                // ShowableException causes show their own message; plain IO or parser errors are
                // reported as a wrong file.
                if(e.getCause() instanceof ShowableException) {
                    ShowableException ex = (ShowableException) e.getCause();
                    JOptionPane.showMessageDialog(gui, ex.getMessage(), ex.getTitle(), JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(gui, LocaleFactory.getCaption("exception_message_xml_parsing_error"), LocaleFactory.getCaption("exception_title_xml_parsing_error"), JOptionPane.ERROR_MESSAGE);
                }
            }
            // Disposing here closes the progress dialog after success, cancellation and errors
            // alike.
            dispose();
        }
    }

    @Override
    protected JFileChooser getChooser() {
        return GuiUtils.getJFileChooserWithNameExtensionFilterAndPredefinedFile(LocaleFactory.getCaption("project_file_type"),
                "prj", null);
    }
}
