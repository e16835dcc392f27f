/*
 * Checks how CreateNoteActivity's checklist editor saves items. The test owns a subscription,
 * opens the create screen from the home add button, adds a checklist and types one item. Pressing
 * the keyboard's Done opens a blank row below it. A drag onto the add row is then tried and must
 * change nothing. The saved note keeps only the typed item. The row helper drains the main looper
 * before every lookup so adapter changes are laid out first.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.billing.BillingManager;
import app.checklist.ui.ChecklistAdapter;
import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 3 with a checklist: items typed into a new note are saved; a blank last item is dropped. */
@RunWith(RobolectricTestRunner.class)
public class CreateNoteChecklistTest {

    /**
     * TestPurchases is static, so the owned subscription is cleared after each test to keep it
     * from reaching other tests in the same process.
     */
    @After
    public void tearDown() {
        TestPurchases.clear();
    }

    @Test
    public void checklistItemsAreSavedWithoutTheBlankLastOne() throws Exception {
        // Set before the activity opens, so the purchase is already owned when the create screen
        // starts.
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
        CreateNoteActivity create = openCreate();
        ((EditText) create.findViewById(R.id.note_text)).setText("Baking");

        create.findViewById(R.id.preview_icon).performClick();   // add a checklist
        RecyclerView list = create.findViewById(R.id.note_list_view);
        EditText first = row(list, 0).findViewById(R.id.text);
        first.setText("Flour");
        assertEquals(EditorInfo.IME_ACTION_DONE, first.getImeOptions() & EditorInfo.IME_MASK_ACTION);  // the keyboard offers Done
        first.onEditorAction(EditorInfo.IME_ACTION_DONE);          // next item below, left blank
        // Three adapter positions: the typed item, the new blank item, and the add row at position
        // 2.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 2);   // every row laid out, so a move announced to the list moves its rows
        ((ChecklistAdapter) list.getAdapter()).onItemMoved(0, 2);   // dragged onto the add row: nothing moves
        // Position 0 still holds the typed item after the move, which shows the move onto the add
        // row was ignored.
        assertEquals("Flour", ((EditText) row(list, 0).findViewById(R.id.text)).getText().toString());
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();

        List<?> notes = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver()).getAllNotes();
        List<ChecklistItem> items = ((Note) notes.get(0)).getChecklist().getItems();
        // Only the typed item is stored; the trailing blank item is not saved.
        assertEquals(1, items.size());
        assertEquals("Flour", items.get(0).getText());
    }

    /**
     * Follows the user's path from the launched home screen's add button, building the create
     * activity from the intent Robolectric recorded.
     */
    private static CreateNoteActivity openCreate() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.add_button).performClick();
        return Robolectric.buildActivity(CreateNoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Draining the main looper first lays out pending adapter changes.
     * findViewHolderForAdapterPosition returns null for a position with no laid-out row, and the
     * test would then fail with a NullPointerException.
     */
    private static android.view.View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
