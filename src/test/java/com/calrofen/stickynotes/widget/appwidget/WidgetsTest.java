/*
 * Places each simple widget through ShadowAppWidgetManager, clicks its buttons and checks the
 * component and action of the intent each click starts, whether a service or an activity. Two more
 * tests save a note, once on the create screen and once on an existing note's screen. They then
 * poll the sent broadcasts for a widget update naming the placed toolbar widget. storeNote inserts
 * a new note and returns its id; the other widget tests in the package share it.
 */
package com.calrofen.stickynotes.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.CreateNoteActivity;
import com.calrofen.stickynotes.presentation.note.NoteActivity;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Creates the widget, idles so posted work is applied, and returns its current view.
     */
    private View place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
        int id = widgets.createWidget(provider, layout);
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(id);
    }

    /**
     * A click's pending intent starts either a service or an activity. The started service is
     * looked at first, and each getNext call takes the intent off the shadow's queue, so each
     * click reads only its own start.
     */
    private Intent click(View widget, int button) {
        widget.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        return started != null ? started : shadowOf(app).getNextStartedActivity();
    }

    /**
     * Compares only the component's class name and the action; extras are not checked.
     */
    private static void assertIntent(String cls, String action, Intent intent) {
        assertEquals(cls, intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
    }

    /**
     * Fully qualified name of the service that several widget buttons start.
     */
    private static final String SERVICE = "com.calrofen.stickynotes.presentation.floatingnotes.NotesService";

    @Test
    public void addNoteWidgetAddsANote() {
        // This widget's add click starts an activity, while the toolbar's add button starts the
        // service.
        View widget = place(AddNoteWidget.class, R.layout.widget_add_note_custom);
        assertIntent("com.calrofen.stickynotes.presentation.dummy.DummyActivity",
                "com.calrofen.stickynotes.ACTION_ADD_NOTE", click(widget, R.id.addNoteWidget));
    }

    @Test
    public void stickAllNotesWidgetSticksAllNotes() {
        View widget = place(StickAllNotesWidget.class, R.layout.widget_layout_stick_all_notes);
        assertIntent(SERVICE, "com.calrofen.stickynotes.ACTION_STICK_NOTES", click(widget, R.id.stickAllNotesContainer));
    }

    @Test
    public void scheduleNoteWidgetOpensANewScheduledNote() {
        View widget = place(ScheduleNoteWidget.class, R.layout.widget_layout_schedule_note);
        Intent intent = click(widget, R.id.scheduleNoteContainer);
        assertIntent("com.calrofen.stickynotes.presentation.CreateNoteActivity",
                "com.calrofen.stickynotes.ACTION_SCHEDULE_NOTE", intent);
        // The new note's screen opens with its schedule picker.
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no schedule picker", create.getSupportFragmentManager().findFragmentByTag("schedule_dialog"));
    }

    @Test
    public void visibilityWidgetShowsTheStateAndToggles() {
        View widget = place(NotesVisibilityWidget.class, R.layout.widget_layout_notes_visibility);
        // Right after placement the label reads Hide notes.
        assertEquals("Hide notes", ((TextView) widget.findViewById(R.id.textViewVisibility)).getText().toString());
        assertIntent(SERVICE, "com.calrofen.stickynotes.ACTION_TOGGLE_VISIBILITY", click(widget, R.id.toggleVisibilityContainer));
    }

    @Test
    public void toolbarWidgetButtonsSendTheirActions() {
        View widget = place(ToolbarWidgetProvider.class, R.layout.widget_toolbar);
        // Each click's started intent is taken off the queue, so the four assertions each read one
        // start, in order.
        assertIntent(SERVICE, "com.calrofen.stickynotes.ACTION_ADD_NOTE", click(widget, R.id.addNoteButton));
        assertIntent("com.calrofen.stickynotes.presentation.CreateNoteActivity",
                "com.calrofen.stickynotes.ACTION_SCHEDULE_NOTE", click(widget, R.id.addSchedule));
        assertIntent(SERVICE, "com.calrofen.stickynotes.ACTION_TOGGLE_VISIBILITY", click(widget, R.id.showHideContainer));
        assertIntent(SERVICE, "com.calrofen.stickynotes.ACTION_STICK_NOTES", click(widget, R.id.stickNotesContainer));
    }

    /**
     * The widget update that names the placed widget, sent by the debounced refresh. A refresh an
     * earlier test started may arrive here too, naming no widget: it does not count.
     */
    private Intent awaitUpdateOf(int widgetId) throws InterruptedException {
        // Polls up to 100 rounds of idling and a 20 ms sleep, each time scanning every broadcast
        // sent so far, so an update that arrives late is still found.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // Only an update whose id array is exactly this one widget matches; one with more
                // ids or none is skipped.
                if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())
                        && Arrays.equals(new int[] {widgetId}, sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))) {
                    return sent;
                }
            }
        }
        throw new AssertionError("no update of widget " + widgetId + " in " + shadowOf(app).getBroadcastIntents());
    }

    @Test
    public void savingANoteRefreshesThePlacedWidgets() throws Exception {
        // The widget must exist before the save so the refresh has an id to name.
        int toolbar = widgets.createWidget(ToolbarWidgetProvider.class, R.layout.widget_toolbar);
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class,
                new Intent(app, CreateNoteActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.note_text)).setText("New note");
        // Choosing the done action saves the typed text as a new note, which must start the
        // refresh.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        // The update must also be addressed to the toolbar provider's component.
        assertEquals(ToolbarWidgetProvider.class.getName(), awaitUpdateOf(toolbar).getComponent().getClassName());
    }

    @Test
    public void editingANoteOnItsScreenRefreshesThePlacedWidgets() throws Exception {
        int toolbar = widgets.createWidget(ToolbarWidgetProvider.class, R.layout.widget_toolbar);
        long id = storeNote("Old text");
        NoteActivity open = Robolectric.buildActivity(NoteActivity.class,
                new Intent(app, NoteActivity.class).putExtra("EXTRA_ID", id)).setup().get();
        ((EditText) open.findViewById(R.id.note_text)).setText("New text");
        // Leaving the screen with back must save the edited text and cause the same refresh.
        open.onBackPressed();

        awaitUpdateOf(toolbar);
    }

    /**
     * Builds a new-state note with the given text through TestNotes and inserts it through a fresh
     * repository on the application's content resolver, returning the inserted id.
     */
    static long storeNote(String text) {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        return new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver()).insertNote(note);
    }
}
