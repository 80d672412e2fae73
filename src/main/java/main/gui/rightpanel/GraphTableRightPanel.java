/*
 * Shows and edits a graph table's name, description, link and version, stacked in that order on
 * screen. setActualInfo and getFields exchange the same four values as a positional list, but in a
 * different order from the screen: name, description, version, linkage. Keeping these two methods
 * in step lets a list read from the panel be fed back in unchanged.
 */
package main.gui.rightpanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import locale.LocaleFactory;

import main.structures.RightPanelItem;

/**
 * this class for showing an info about selecting graph table item
 */
public class GraphTableRightPanel extends AbstractRightPanel {
    /**
     * Some controls are built here and others in the constructor; all exist before the addPair
     * calls run, because field initialisers run right after super(name) returns.
     */
    private JTextField nameJTF = new JTextField();
    private JTextField versionJTF;
    private JTextField linkageJTF;
    private JTextArea descriptionJTA = new JTextArea();

    public GraphTableRightPanel(String name) {
        super(name);
        versionJTF = new JTextField();
        linkageJTF = new JTextField();

        addPair(LocaleFactory.getCaption("graph_right_panel_name"), getResizedJTextField(nameJTF));
        addPairJTextArea(LocaleFactory.getCaption("graph_right_panel_description"), descriptionJTA);
        addPair(LocaleFactory.getCaption("graph_right_panel_link"), getResizedJTextField(linkageJTF));
        addPair(LocaleFactory.getCaption("graph_right_panel_version"), getResizedJTextField(versionJTF));
    }


    public void setNameText(String s) {
        nameJTF.setText(s);
    }

    public void setVersionText(String s) {
        versionJTF.setText(s);
    }

    public void setDescriptionText(String s) {
        descriptionJTA.setText(s);
    }

    public void setLinkageText(String s) {
        linkageJTF.setText(s);
    }

    public String getNameText() {
        return nameJTF.getText();
    }

    public String getDescriptionText() {
        return descriptionJTA.getText();
    }

    public String getVersionText() {
        return versionJTF.getText();
    }

    public String getLinkageText() {
        return linkageJTF.getText();
    }


    @Override
    public void setActualInfo(RightPanelItem item) {
        // Needs at least four entries; index 2 goes to version and index 3 to linkage, the reverse
        // of their order on screen.
        List<String> fields = item.getFields();
        setNameText(fields.get(0));
        setDescriptionText(fields.get(1));
        setVersionText(fields.get(2));
        setLinkageText(fields.get(3));
    }

    @Override
    public List<String> getFields() {
        List<String> fields = new ArrayList<String>();
        fields.add(getNameText());
        fields.add(getDescriptionText());
        fields.add(getVersionText());
        fields.add(getLinkageText());
        return fields;
    }
}
