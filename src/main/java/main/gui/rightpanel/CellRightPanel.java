/*
 * Shows and edits a graph node or edge as three values: a name field, a priority picked from a
 * fixed list, and a description area. setActualInfo copies an item's positional list into the
 * controls and getFields reads them back in the same order: name, description, priority.
 */
package main.gui.rightpanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import locale.LocaleFactory;

import main.structures.RightPanelItem;

/**
 * this class for showing an info about selecting node or edge item
 */
public class CellRightPanel extends AbstractRightPanel {

    private JTextField nameJTF;
    /**
     * Entry 0 is the placeholder that setPriority selects when no priority is given.
     */
    private String[] priorities = {"(not defined)", "high", "medium", "low"};
    private JComboBox priorityJCB;
    private JTextArea descriptionJTA;

    public CellRightPanel(String name) {
        super(name);
        nameJTF = new JTextField();
        priorityJCB = new JComboBox(priorities);
        descriptionJTA = new JTextArea();

        addPair(LocaleFactory.getCaption("graph_item_right_panel_name"), getResizedJTextField(nameJTF));
        addPairJComboBox(LocaleFactory.getCaption("graph_item_right_panel_priority"), priorityJCB);
        addPairJTextArea(LocaleFactory.getCaption("graph_item_right_panel_description"), descriptionJTA);
    }


    public void setNameText(String s) {
        nameJTF.setText(s);
    }

    public void setPriority(String s) {
        // Null, empty, or the literal text "null" select the placeholder; any other string that is
        // not one of the four entries leaves the current selection unchanged, because this combo
        // box is not editable.
        if (s == null || s.length() == 0 || s.compareTo("null") ==0) priorityJCB.setSelectedItem("(not defined)");
        else priorityJCB.setSelectedItem(s);
    }

    public void setDescriptionText(String s) {

        descriptionJTA.setText(s);
    }

    public String getNameText() {
        return nameJTF.getText();
    }

    public String getPriority() {
        // Returns one of the list entries, such as "(not defined)", rather than an empty string
        // when nothing was chosen.
        return (String) priorityJCB.getSelectedItem();
    }

    public String getDescriptionText() {
        return descriptionJTA.getText();
    }

    @Override
    public void setActualInfo(RightPanelItem item) {
        // Needs at least three entries, otherwise get throws IndexOutOfBoundsException. Index
        // order differs from the screen, where priority is shown before description.
        List<String> fields = item.getFields();
        setNameText(fields.get(0));
        setDescriptionText(fields.get(1));
        setPriority(fields.get(2));
    }

    @Override
    public List<String> getFields() {
        List<String> fields = new ArrayList<String>();
        fields.add(getNameText());
        fields.add(getDescriptionText());
        fields.add(getPriority());
        return fields;
    }
}
