/*
 * Starts the program through its main entry point and checks the visible main window. A second
 * test loads an edited copy of the configuration, with Czech as the language and confirmations
 * off, and checks the captions and settings it yields. Configuration and captions are static, so
 * after each test the project's configuration.xml is reloaded, English captions are set again and
 * every frame is disposed on the event thread.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import configuration.ConfigurationFactory;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import locale.LocaleFactory;

import main.gui.MainGui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        // Without this reload, the Czech language and the turned-off confirmations from one test
        // would carry into the next.
        ConfigurationFactory.loadConfigurationFromFile("configuration.xml");
        TestGraphs.english();
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                for (Frame f : Frame.getFrames()) {
                    f.dispose();
                }
            }
        });
    }

    /**
     * Polls up to 100 times, about five seconds, for a visible MainGui. The empty invokeAndWait
     * lets queued event-thread work, such as showing the window, finish before each look.
     */
    private static MainGui shownWindow() throws Exception {
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                }
            });
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainGui && f.isVisible()) {
                    return (MainGui) f;
                }
            }
            Thread.sleep(50);
        }
        // Returns null when no window appeared, which the caller's assertNotNull then reports.
        return null;
    }

    @Test
    public void startOpensTheMainWindowInEnglish() throws Exception {
        Main.main(new String[0]);

        MainGui gui = shownWindow();
        assertNotNull(gui);
        assertEquals("PCTgen", gui.getTitle());
        assertEquals(870, gui.getWidth());
        assertNotNull(gui.getIconImage());
        assertEquals("Project", gui.getJMenuBar().getMenu(0).getText());
        assertEquals(3, gui.getJMenuBar().getMenuCount());
    }

    @Test
    public void settingsChooseCzechAndTurnConfirmationsOff() throws Exception {
        File configuration = folder.newFile("configuration.xml");
        String xml = new String(Files.readAllBytes(new File("configuration.xml").toPath()), "UTF-8");
        // String.replace changes every occurrence, so every element whose text is exactly yes
        // becomes no, not only the two confirmations checked below.
        Files.write(configuration.toPath(), xml.replace("english", "czech").replace(">yes<", ">no<").getBytes("UTF-8"));

        ConfigurationFactory.loadConfigurationFromFile(configuration.getPath());
        // The language is set from the loaded file before the captions are reloaded, so getCaption
        // below reads the Czech set.
        LocaleFactory.setLanguage(ConfigurationFactory.getLanguage());
        LocaleFactory.loadCaptions();

        assertEquals("Projekt", LocaleFactory.getCaption("menu_project"));
        assertEquals("Nov\u00fd projekt", LocaleFactory.getCaption("menu_new_project"));
        assertFalse(ConfigurationFactory.getConfirmGraphItemDelete());
        assertFalse(ConfigurationFactory.getConfirmGraphContentDelete());
        // The replacements leave the look-and-feel entry unchanged, so it still reads the Metal
        // class from the copied file.
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", ConfigurationFactory.getLookAndFell());
    }
}
