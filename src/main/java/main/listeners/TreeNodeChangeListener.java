package main.listeners;

/**
 * Listener that notifies when TreeNode changes its state.
 */
public interface TreeNodeChangeListener {
    /**
     * Called after a change to the node, such as a rename or a test case being added or removed.
     */
    void onNodeChange();
}
