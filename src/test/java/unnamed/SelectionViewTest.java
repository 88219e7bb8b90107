/*
 * Checks that a SelectionHandler task stores the selected id in SelectionState. When the item
 * carries a payload, the task also caches it under the item's index and invalidates the view. An
 * item with a null payload updates only the id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectionViewTest {
    @Test
    public void selectingKeepsTheIdAndCachesThePayload() {
        SelectionView view = new SelectionView(RuntimeEnvironment.getApplication());
        SelectionState state = new SelectionState(view);
        SelectionHandler handler = new SelectionHandler(new ValueHolder(state));
        ItemPayload payload = new ItemPayload();

        new BackgroundTask(handler, "item-3", new SelectionItem(3, payload), 5).run();
        assertEquals("item-3", state.selectedId);
        assertSame(payload, view.state.cache.entries.get(3));
        // dirty stays false even though the view was invalidated.
        assertFalse(view.dirty);
        assertTrue(shadowOf(view).wasInvalidated());

        shadowOf(view).clearWasInvalidated();
        new BackgroundTask(handler, "item-4", new SelectionItem(4, null), 5).run();
        assertEquals("item-4", state.selectedId);
        // The null payload for index 4 adds no entry, so only index 3 remains.
        assertEquals(1, view.state.cache.entries.size());
        assertFalse(shadowOf(view).wasInvalidated());
    }
}
