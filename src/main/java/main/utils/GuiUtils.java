package main.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * some utilities used for GUI
 *
 */
public class GuiUtils {

    /**
     * Creates a JMenuItem and sets accelerator to it
     *
     * @param menuItem  a JMenuItem to set accelerator into it
     * @param vk        a keycode of a key
     * @param modifiers modifier to the key
     * @return JMenuItem with an accelerator
     */
    public static JMenuItem createJmenuItemWithAccelerator(JMenuItem menuItem, int vk, int modifiers) {
        KeyStroke helpKeyCombination = KeyStroke.getKeyStroke(vk, modifiers);
        menuItem.setAccelerator(helpKeyCombination);
        return menuItem;
    }

    /**
     * Adds JMenuItems into a JMenu
     *
     * @param menu a JMenu to band items to
     * @param item a varargs of JMenuItems to band
     * @return a JMenu with set JMenuItems
     */
    public static JMenu createJMenu(JMenu menu, JMenuItem... item) {
        for (JMenuItem menuItem : item) {
            menu.add(menuItem);
        }
        return menu;
    }

    /**
     * Adds Components into a JToolBar
     *
     * @param bar  a JToolBar to band components to
     * @param item a varargs of Components
     * @return JToolBar with set Components
     */
    public static JToolBar createJToolBar(JToolBar bar, JComponent... item) {
        for (JComponent component : item) {
            bar.add(component);
        }
        return bar;
    }

    /**
     * Adds Components into a JMenuBar
     *
     * @param bar  a JMenuBar to band components to
     * @param item a varargs of Components
     * @return JMenuBar with set Components
     */
    public static JMenuBar createJMenuBar(JMenuBar bar, JComponent... item) {
        for (JComponent component : item) {
            bar.add(component);
        }
        return bar;
    }

    /**
     * Creates a vertical JSplitPane with components and a resize weight
     *
     * @param top          a JComponent to set as top
     * @param bottom       a JComponent to set as bottom
     * @param resizeWeight a resize weight
     * @return JSplitPane with set parameters
     */
    public static JSplitPane createVerticalSplitPane(JComponent top, JComponent bottom, double resizeWeight) {
        return createSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom, resizeWeight);
    }

    /**
     * Creates a horizontal JSplitPane with components and a resize weight
     *
     * @param left         a JComponent to set as left
     * @param right        a JComponent to set as right
     * @param resizeWeight a resize weight
     * @return JSplitPane with set parameters
     */
    public static JSplitPane createHorizontalSplitPane(JComponent left, JComponent right, double resizeWeight) {
        return createSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right, resizeWeight);

    }

    private static JSplitPane createSplitPane(int split, JComponent top, JComponent bottom, double resizeWeight) {
        JSplitPane pane = new JSplitPane(split, top, bottom);
        pane.setOneTouchExpandable(true);
        pane.setResizeWeight(resizeWeight);
        pane.setDividerSize(6);
        return pane;
    }

    /**
     * Adds a listener and a menu item to a JPopupMenu
     *
     * @param popup          a JPopupMenu to set items and listener
     * @param menuItem       a JMenuItem to set into popupMenu
     * @param actionListener an ActionListener to set into a menuItem
     */
    public static void addJMenuItemWithListener(JPopupMenu popup, JMenuItem menuItem, ActionListener actionListener) {
        menuItem.addActionListener(actionListener);
        popup.add(menuItem);
    }

    /**
     * Creates a JProgressBar with min and max values
     *
     * @param min min value of JProgressBar
     * @param max max value of JProgressBar
     * @return JProgressBar
     */
    public static JProgressBar createProgressBar(int min, int max) {
        JProgressBar pb = new JProgressBar();
        pb.setMinimum(min);
        pb.setMaximum(max);
        pb.setStringPainted(true);
        pb.setBorderPainted(true);

        return pb;
    }

    /**
     * Wraps desired Components in a JPanel
     *
     * @param place a place of a Components in JPanel
     * @param comp  a varargs fo Components
     * @return JPanel
     */
    public static JPanel getWrappedInJPanel(String place, Component... comp) {
        JPanel jp = new JPanel(new BorderLayout());
        for (Component component : comp) {
            jp.add(component, place);
        }
        return jp;
    }

    public static JFileChooser getJFileChooserWithNameExtensionFilterAndPredefinedFile(String nameFilter, String extension, File file) {
        JFileChooser jf = new JFileChooser();
        jf.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter fef = new FileNameExtensionFilter(nameFilter, extension);
        jf.setFileFilter(fef);
        if (file != null) {
            jf.setSelectedFile(file);
        }
        return jf;
    }

}
