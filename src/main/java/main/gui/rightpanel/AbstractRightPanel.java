/*
 * Provides the fixed-size vertical frame that every detail panel builds on: a centred title, a
 * full-width separator, a content box that subclasses fill with label and control rows, and a Save
 * button at the bottom. Subclasses add their controls in their own constructors through the
 * protected add methods, which append to the content box, so rows appear in call order above the
 * Save button. What Save does is set from outside through setSaveButtonAction. Subclasses move
 * data in through setActualInfo and out through getFields, using positional lists whose order each
 * subclass must keep the same in both directions.
 */
package main.gui.rightpanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import main.structures.RightPanelItem;

/**
 * this abstract class for showing an info about selecting graph item
 */
public abstract class AbstractRightPanel extends Box {

    private JLabel labelJL;
    /**
     * Stored only for callers through isShown and setShown; nothing in this class reads it to
     * change what is displayed.
     */
    private boolean shown;
    /**
     * Holds the subclass rows and was added between the separator and the Save button, so rows
     * added later by subclasses still appear above the button.
     */
    private Box content;
    private JButton saveJB;

    public AbstractRightPanel(String name) {
        super(BoxLayout.Y_AXIS);
        // Preferred, minimum and maximum sizes are all 200x450, so an enclosing layout can neither
        // stretch nor shrink the panel.
        this.setPreferredSize(new Dimension(200, 450));
        this.setMinimumSize(new Dimension(200, 450));
        this.setMaximumSize(new Dimension(200, 450));
        shown = false;
        labelJL = new JLabel(name, SwingConstants.CENTER);
        labelJL.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(labelJL);
        javax.swing.JSeparator separate = new javax.swing.JSeparator(javax.swing.SwingConstants.HORIZONTAL);
        // The separator keeps its preferred height but takes its own maximum width, so BoxLayout
        // stretches it across the panel without giving it extra height.
        Dimension d = separate.getPreferredSize();
        d.width = separate.getMaximumSize().width;
        separate.setMaximumSize(d);
        add(separate);
        content = new Box(BoxLayout.Y_AXIS);
        content.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(content);
        saveJB = new JButton("Save");
        saveJB.setHorizontalAlignment(SwingConstants.RIGHT);
        add(saveJB);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 4));
    }


    public void setSaveButtonAction(Action action) {
        saveJB.setAction(action);
    }


    protected void addPair(String label, JTextField field) {
        JLabel l = new JLabel(label);
        l.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(l);

        field.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(field);
    }

    protected void addPairJTextArea(String label, JTextArea area) {
        JLabel l = new JLabel(label);
        l.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(l);
        area.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(area);
    }

    protected void addPairJComboBox(String label, JComboBox comboBox) {
        JLabel l = new JLabel(label);
        l.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(l);
        comboBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        content.add(comboBox);
    }

    /**
     * Caps the field at 150x20 so BoxLayout does not stretch a single-line field to fill the
     * column, and returns the same field so it can be passed straight into addPair.
     */
    protected JTextField getResizedJTextField(JTextField f) {
        f.setMaximumSize(new Dimension(150, 20));
        f.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        return f;
    }

    /**
     * Unlike the pair methods, this label keeps its default alignment instead of being centred.
     */
    protected void addTextLine(String s) {
        JLabel l = new JLabel(s);
        content.add(l);
    }


    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Fills the controls from item.getFields(); each subclass reads that list by fixed indexes
     * matching its own getFields order.
     */
    public abstract void setActualInfo(RightPanelItem item);


    protected void setSaveButtonVisible(boolean visible) {
        this.saveJB.setVisible(visible);
    }

    /**
     * @return list of string values, which define this graph item
     */
    public abstract List<String> getFields();
}
