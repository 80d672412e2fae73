/*
 * Modal-less help window owned by a frame that shows an HTML page from the classpath in a
 * read-only editor pane, with a button that closes it. If the page cannot be loaded, a localized
 * failure text is shown instead. The window is sized and packed in the constructor, and the close
 * handler is attached last.
 */
package main.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

import locale.LocaleFactory;

public class HelpDialog extends JDialog {

    private JEditorPane textPane;

    private JButton okJB;

    public HelpDialog(JFrame f) {
        super(f, LocaleFactory.getCaption("help_window_title"));

        Box content = new Box(BoxLayout.Y_AXIS);

        setBackground(Color.WHITE);

        textPane = new JEditorPane();
        textPane.setEditable(false);
        // The HTML content type with UTF-8 is set before loading so the page is rendered as HTML.
        textPane.setContentType("text/html;charset=UTF-8");
        try {
            // The path is resolved by the system class loader relative to the classpath root.
            URL url = ClassLoader.getSystemResource("text/help.html");
            textPane.setPage(url);
        } catch (IOException ex) {
            // An IOException from loading leaves the dialog usable, showing only the localized
            // message.
            textPane.setText(LocaleFactory.getCaption("loading_help_failed"));
        }

        okJB = new JButton("Close");
        okJB.setHorizontalAlignment(SwingConstants.RIGHT);

        content.add(textPane);
        content.add(okJB);

        add(content);

        // The preferred size is set before pack, so pack sizes the window to 750 by 800.
        setPreferredSize(new Dimension(750, 800));
        pack();
        addListeners();
    }


    private void addListeners() {
        okJB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Disposing releases the dialog's native resources; the owning frame stays open.
                dispose();
            }
        });
    }

}
