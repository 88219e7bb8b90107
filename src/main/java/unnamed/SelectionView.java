package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Shows the selection; a dirty view is redrawn on refresh.
 */
public final class SelectionView extends View {
    public final ViewState state = new ViewState();
    public boolean dirty;

    public SelectionView(Context context) {
        super(context);
    }

    public void refresh() {
        // invalidate runs only when dirty, so a refresh with no change redraws nothing.
        if (dirty) {
            dirty = false;
            invalidate();
        }
    }
}
