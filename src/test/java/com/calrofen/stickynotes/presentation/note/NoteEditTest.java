/*
 * Robolectric tests of the single-note screen. Each test stores a note through
 * ProviderNoteRepository, opens it as a user would by tapping the first row of the home list, acts
 * on NoteActivity's views, and then reads the note back from the repository. Edits are checked
 * after onBackPressed, so each editing test presses back before its assertions. The helpers find,
 * row and drag reach into the view tree and the checklist adapter, and idle drains the main looper
 * after each step that posts work. TestPurchases is cleared after every test, so a subscription
 * granted in one test does not carry over.
 */
package com.calrofen.stickynotes.presentation.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.billing.BillingManager;
import app.checklist.ui.ChecklistAdapter;
import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.NoteBackground;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteText;
import pelnenix.NoteIcon;
import pelnenix.NoteIconPack;
import pelnenix.NoteIconProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Job 4: a note opened from the home list is edited, shared and deleted from its screen. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditTest {

    /**
     * Used both to seed notes and to read back what the screen stored, outside any activity.
     */
    private final ProviderNoteRepository repository = new ProviderNoteRepository(
            ApplicationProvider.getApplicationContext().getContentResolver());

    @After
    public void tearDown() {
        // The checklist test grants a subscription through TestPurchases; clearing it here keeps
        // the next test running without one.
        TestPurchases.clear();
    }

    @Test
    public void pickedBackgroundAndIconAreSaved() throws Exception {
        long id = insert("Call the plumber", null);
        NoteActivity open = openFromList();
        int before = repository.getNoteById(id).getBackgroundId();

        // The tap shows the background picker, and idle lets it lay out before its swatches are
        // searched.
        open.findViewById(R.id.right_button).performClick();
        idle();
        // The first tab lists the featured backgrounds, colours first: take a free one not in use.
        List<View> swatches = find(open.findViewById(R.id.color_picker), R.id.container);
        // Only Color backgrounds are collected; because the swatches start with the colours, the
        // same index addresses both lists.
        List<NoteBackground> featured = new ArrayList<>();
        for (NoteBackground b : NoteBackgroundProvider.INSTANCE.getFeaturedBackgrounds()) {
            if (b instanceof NoteBackground.Color) featured.add(b);
        }
        int pick = 0;
        while (featured.get(pick).isPro() || featured.get(pick).getId() == before) pick++;
        swatches.get(pick).performClick();
        idle();

        open.findViewById(R.id.icon_button).performClick();
        idle();
        List<View> icons = find(open.findViewById(R.id.icon_picker), R.id.note_picker_icon_image_view);
        List<NoteIcon> all = new ArrayList<>();
        List<NoteIconPack> packs = NoteIconProvider.INSTANCE.getPacks();
        // Icons of free packs only, flattened in pack order.
        for (NoteIconPack pack : packs) for (NoteIcon icon : pack.getIcons()) if (!pack.isPro()) all.add(icon);
        // If the first free icon is originals_clock, the second free icon is chosen instead, so
        // the chosen icon is never originals_clock.
        NoteIcon chosen = all.get(0).getId().equals("originals_clock") ? all.get(1) : all.get(0);
        // index is the chosen icon's position across the icons of all packs, pro packs included,
        // matching the shown images list; e.g. with packs of 10 and 8 icons and the icon at
        // position 3 of the second pack, index = 10 + 3 = 13.
        int index = 0;
        for (NoteIconPack pack : packs) {
            int at = pack.getIcons().indexOf(chosen);
            if (at >= 0) { index += at; break; }
            index += pack.getIcons().size();
        }
        ((View) icons.get(index).getParent()).performClick();
        open.onBackPressed();
        idle();

        Note stored = repository.getNoteById(id);
        assertEquals(featured.get(pick).getId(), stored.getBackgroundId());
        assertEquals(chosen.getId(), stored.getIconId());
    }

    @Test
    public void proBackgroundIsRefusedWithoutPro() throws Exception {
        long id = insert("Free user", null);
        NoteActivity open = openFromList();
        int before = repository.getNoteById(id).getBackgroundId();

        open.findViewById(R.id.right_button).performClick();
        idle();
        List<View> swatches = find(open.findViewById(R.id.color_picker), R.id.container);
        int pick = 0;
        for (NoteBackground b : NoteBackgroundProvider.INSTANCE.getFeaturedBackgrounds()) {
            // pick counts the free colours before the first pro one, which is that pro colour's
            // index among the swatches; e.g. three free colours followed by a pro one give pick =
            // 3.
            if (b instanceof NoteBackground.Color && b.isPro()) break;
            if (b instanceof NoteBackground.Color) pick++;
        }
        swatches.get(pick).performClick();
        idle();
        // The refusal shows as a fragment tagged ProUpgradeDialog being present.
        assertTrue(open.getSupportFragmentManager().findFragmentByTag("ProUpgradeDialog") != null);
        open.onBackPressed();
        idle();

        // After back, the stored background still equals the one read before the tap.
        assertEquals(before, repository.getNoteById(id).getBackgroundId());
    }

    @Test
    public void checklistCheckUncheckAddMoveRemoveAreSaved() throws Exception {
        // Grants the first product of BillingManager.PRODUCT_IDS before the note is opened;
        // tearDown clears it.
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
        // The trailing flags are the checked states, read by index in insert: Eggs unchecked, Milk
        // checked, Tea unchecked.
        long id = insert("Shopping", new String[]{"Eggs", "Milk", "Tea"}, false, true, false);
        NoteActivity open = openFromList();
        RecyclerView list = open.findViewById(R.id.note_list_view);

        row(list, 0).findViewById(R.id.checkbox).performClick();   // check Eggs
        row(list, 1).findViewById(R.id.checkbox).performClick();   // uncheck Milk
        row(list, 2).findViewById(R.id.text).requestFocus();
        row(list, 2).findViewById(R.id.clear_button).performClick(); // remove Tea
        idle();
        // With Tea removed the list holds Eggs, Milk and the add row at position 2; the tap adds
        // an editable item at that position, which is read back next.
        row(list, 2).performClick();                                // the add row
        idle();
        EditText added = row(list, 2).findViewById(R.id.text);
        added.requestFocus();
        added.setText("Bread");
        // Moving position 2 to 0 gives the stored order Bread, Eggs, Milk asserted below.
        drag(list, 2, 0);                                           // move Bread to the top
        open.onBackPressed();
        idle();

        List<ChecklistItem> items = repository.getNoteById(id).getChecklist().getItems();
        assertEquals(3, items.size());
        assertEquals("Bread", items.get(0).getText());
        assertEquals(ChecklistItem.STATUS_UNCHECKED, items.get(0).getStatus());
        assertEquals("Eggs", items.get(1).getText());
        assertEquals(ChecklistItem.STATUS_CHECKED, items.get(1).getStatus());
        assertEquals("Milk", items.get(2).getText());
        assertEquals(ChecklistItem.STATUS_UNCHECKED, items.get(2).getStatus());
    }

    @Test
    public void shareSendsTheNoteTextThroughAChooser() throws Exception {
        insert("Meeting at ten", null);
        NoteActivity open = openFromList();

        open.findViewById(R.id.share_button).performClick();

        Intent chooser = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; contains lets other text
        // sit around the note body.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Meeting at ten"));
    }

    @Test
    public void deleteRemovesTheNoteOnlyAfterConfirming() throws Exception {
        long id = insert("Old note", null);
        NoteActivity open = openFromList();

        open.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button comes first, and the note must still be found by its id afterwards.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(id, repository.getNoteById(id).getId());

        open.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only after the positive button does getNoteById return null and the screen finish.
        assertNull(repository.getNoteById(id));
        assertTrue(open.isFinishing());
    }

    /** A note only looked at keeps its modified date; a note emptied by mistake keeps its text. */
    @Test
    public void unchangedOrEmptiedNoteIsNotRewritten() throws Exception {
        long id = insert("Unchanged", null);
        long modified = repository.getNoteById(id).getModifiedDate();
        NoteActivity open = openFromList();
        // The short sleep lets the clock move, so a rewrite on back would store a different
        // modified date and fail the assertion.
        Thread.sleep(5);
        open.onBackPressed();
        idle();
        assertEquals(modified, repository.getNoteById(id).getModifiedDate());

        // A copy of the first screen's intent reopens the same note directly, without the home
        // list.
        Intent again = new Intent(open.getIntent());
        NoteActivity reopened = Robolectric.buildActivity(NoteActivity.class, again).setup().get();
        ((EditText) reopened.findViewById(R.id.note_text)).setText("");
        reopened.onBackPressed();
        idle();
        assertEquals("Unchanged", repository.getNoteById(id).getNoteText().getText());
    }

    /**
     * checked is read by index, so it needs at least one flag per item or the loop throws
     * ArrayIndexOutOfBoundsException; when items is null the flags are ignored. Every note starts
     * in STATE_NEW.
     */
    private long insert(String text, String[] items, boolean... checked) throws Exception {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        if (items != null) {
            Checklist checklist = new Checklist();
            for (int i = 0; i < items.length; i++) {
                ChecklistItem item = new ChecklistItem();
                item.setText(items[i]);
                item.setStatus(checked[i] ? ChecklistItem.STATUS_CHECKED : ChecklistItem.STATUS_UNCHECKED);
                checklist.add(item);
            }
            note.setChecklist(checklist);
        }
        return repository.insertNote(note);
    }

    /** From the app's start: a tap on the first listed note opens its screen. */
    private NoteActivity openFromList() throws Exception {
        // The tap goes to position 0, so the note under test must be the first one listed.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = StartApp.launch();
        RecyclerView notes = main.findViewById(R.id.notes_recycler_view);
        // A 320 by 480 layout pass binds the first row's view holder; without it the lookup
        // returns null.
        notes.measure(0, 0);
        notes.layout(0, 0, 320, 480);
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.note_container).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the note screen is built from it here.
        NoteActivity open = Robolectric.buildActivity(NoteActivity.class, started).setup().get();
        idle();
        return open;
    }

    private static View row(RecyclerView list, int position) {
        // Drains the looper before each lookup so adapter changes from the previous step are
        // bound.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finished drag of a row, as ItemTouchHelper reports it to the adapter: moved, then done. */
    private static void drag(RecyclerView list, int from, int to) {
        // Calls the adapter's drag hooks directly instead of simulating a touch drag.
        ChecklistAdapter adapter = (ChecklistAdapter) list.getAdapter();
        adapter.onItemMoved(from, to);
        adapter.onDragCompleted(from, to);
        idle();
    }

    /** The shown views with this id under root, in layout order. */
    private static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        // isShown leaves out views under a hidden parent, so only the visible picker's views are
        // collected, in depth-first preorder.
        if (root.getId() == id && root.isShown()) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), id));
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
