package main.listeners;

/**
 * Listener that notifies when GraphModel has changed.
 */
public interface GraphChangeListner {
    /**
     * Takes no arguments, so a listener has to keep its own reference to the model it watches.
     */
    void onChange();
}
