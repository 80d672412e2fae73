package main.listeners;

import model.GraphModel;

/**
 * Listener that notifies when graph is imported.
 */
public interface XmlActionListener {
    /**
     * Receives the model built from the imported file.
     */
    void graphImported(GraphModel g);
}
