/*
 * Shows and edits a test case's name and notes, and exchanges them with RightPanelItem as a
 * two-entry list in screen order: name, then notes.
 */
package main.gui.rightpanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import locale.LocaleFactory;

import main.structures.RightPanelItem;

/**
 * this class for showing an info about selecting test case database item
 */
public class TestCaseRightPanel extends AbstractRightPanel {
    /**
     * Both controls come from field initialisers, which run after super(name) and before the
     * addPair calls below.
     */
    private JTextField nameJTF = new JTextField();
    private JTextArea noteJTA = new JTextArea();

    public TestCaseRightPanel(String name) {
        super(name);
        addPair(LocaleFactory.getCaption("test_cases_right_panel_name"), getResizedJTextField(nameJTF));
        addPairJTextArea(LocaleFactory.getCaption("test_cases_right_panel_notes"), noteJTA);
    }

    public void setNoteText(String s) {
        noteJTA.setText(s);
    }

    public void setNameText(String s) {
        nameJTF.setText(s);
    }

    public String getNameText() {
        return nameJTF.getText();
    }

    public String getNoteText() {
        return noteJTA.getText();
    }

    @Override
    public void setActualInfo(RightPanelItem item) {
        // Reads only indexes 0 and 1; extra entries are ignored and a shorter list throws
        // IndexOutOfBoundsException.
        List<String> fields = item.getFields();
        setNameText(fields.get(0));
        setNoteText(fields.get(1));
    }

    @Override
    public List<String> getFields() {
        List<String> fields = new ArrayList<String>();
        fields.add(getNameText());
        fields.add(getNoteText());
        return fields;
    }
}
