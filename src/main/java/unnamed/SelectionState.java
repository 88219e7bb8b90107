/*
 * Keeps a fixed SelectionView and a changeable selected id, which is null at first.
 */
package unnamed;

public final class SelectionState {
    public final SelectionView view;
    public String selectedId;

    public SelectionState(SelectionView view) {
        this.view = view;
    }
}
