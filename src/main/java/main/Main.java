package main;

import configuration.ConfigurationFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import locale.LocaleFactory;

import main.controllers.MainGuiPresenter;

/**
 * Starts the program: settings from configuration.xml in the working directory, captions, look
 * and feel, then the main window.
 */
public class Main {

    public static void main(String[] args) {
        ConfigurationFactory.loadConfigurationFromFile("configuration.xml");
        LocaleFactory.setLanguage(ConfigurationFactory.getLanguage());
        LocaleFactory.loadCaptions();

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(ConfigurationFactory.getLookAndFell());
                } catch (Exception ex) {
                    // an unknown look and feel leaves the default one
                    Logger.getLogger(Main.class.getName()).log(Level.WARNING, null, ex);
                }
                new MainGuiPresenter().start();
            }
        });
    }
}
