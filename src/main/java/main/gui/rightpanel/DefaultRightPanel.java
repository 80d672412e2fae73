package main.gui.rightpanel;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleFactory;

import main.structures.RightPanelItem;

/**
 * Default right panel without info, if there are no selecting item (or save button already pressed)
 */

public class DefaultRightPanel extends AbstractRightPanel {

    public DefaultRightPanel(String name) {
        super(name);
        // This panel has no fields to edit, so it shows only a message and hides the Save button.
        addTextLine(LocaleFactory.getCaption("no_item_selected"));
        setSaveButtonVisible(false);
    }

    @Override
    public void setActualInfo(RightPanelItem item) {

    }

    @Override
    public List<String> getFields() {
        // Always returns a new empty list.
        return new ArrayList<String>();
    }
}
