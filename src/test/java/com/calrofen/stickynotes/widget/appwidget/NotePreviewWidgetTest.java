/*
 * Drives the editable note preview widget end to end. A note with a two-item checklist is stored
 * first. The widget is then bound and configured through its configuration activity by tapping the
 * first note in that activity's list. The row factory of the widget's remote views service is read
 * for the same widget id. Tapping the first checklist row goes through NotesListWidgetTest.tapRow,
 * which delivers the broadcast to the provider. The repository is then polled until the item's
 * stored status changes.
 */
package com.calrofen.stickynotes.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class NotePreviewWidgetTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Reads and writes notes through the application's content resolver; the widget's effect is
     * checked by reading the note back through it.
     */
    private final ProviderNoteRepository repository = new ProviderNoteRepository(app.getContentResolver());

    /**
     * Runs the main looper and sleeps 20 ms per round until done holds or 100 rounds pass, then
     * idles once more so work queued by the last round runs. It never fails on timeout and leaves
     * that to the assertions that follow.
     */
    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configuredPreviewShowsTheChosenNoteAndItsCheckboxToggles() throws Exception {
        // The note is stored through the shared WidgetsTest.storeNote, then read back so the
        // checklist can be attached and saved with updateNote.
        long id = WidgetsTest.storeNote("Shopping");
        Note note = repository.getNoteById(id);
        Checklist checklist = new Checklist();
        // Both items start unchecked, so the final assertions can tell which one the tap changed.
        for (String text : new String[] {"Eggs", "Bread"}) {
            ChecklistItem item = new ChecklistItem();
            item.setText(text);
            item.setStatus(ChecklistItem.STATUS_UNCHECKED);
            checklist.add(item);
        }
        note.setChecklist(checklist);
        repository.updateNote(note);

        // The home screen binds the widget, then opens its configuration activity.
        ComponentName provider = new ComponentName(app, EditableNotePreviewWidgetProvider.class);
        // The configure component tells the shadow manager which activity configures this
        // provider, as the home screen would learn it from the installed provider list.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.configure = new ComponentName(app, EditableNotePreviewConfigActivity.class);
        widgets.addInstalledProvider(info);
        // Any id works; the same id goes to the configuration intent, the service intent and
        // getViewFor, which ties them together.
        int widgetId = 7;
        widgets.bindAppWidgetId(widgetId, provider);
        ActivityController<EditableNotePreviewConfigActivity> config = Robolectric.buildActivity(
                EditableNotePreviewConfigActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
        RecyclerView notes = config.get().findViewById(R.id.notesRecyclerView);
        // The list's adapter is set asynchronously, so the main looper is pumped until it appears.
        awaitMain(() -> notes.getAdapter() != null);
        // An explicit measure and a 480×800 layout make the RecyclerView create view holders;
        // without them findViewHolderForAdapterPosition(0) returns null.
        notes.measure(0, 0);
        notes.layout(0, 0, 480, 800);
        // Tapping position 0 chooses the note to preview; the confirm button then saves the choice
        // and must finish with RESULT_OK.
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.note_container).performClick();
        config.get().findViewById(R.id.confirmButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config.get()).getResultCode());

        AdapterView<?> list = widgets.getViewFor(widgetId).findViewById(R.id.previewList);
        // The factory is asked for directly from the service, with the widget id in the intent as
        // the home screen's adapter would send it.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(EditableNotePreviewRemoteViewsService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        rows.onCreate();
        // There are three rows: the note's title at position 0, then one row per checklist item,
        // so item k sits at row k + 1.
        assertEquals(3, rows.getCount());
        assertEquals("Shopping", text(rows, 0, list));
        assertEquals("Eggs", text(rows, 1, list));

        // Row 1 is the first checklist item, Eggs; the update is written asynchronously after the
        // provider gets the tap, hence the wait.
        NotesListWidgetTest.tapRow(app, list, rows.getViewAt(1), 1);
        awaitMain(() -> repository.getNoteById(id).getChecklist().getItems().get(0).getStatus() == ChecklistItem.STATUS_CHECKED);
        assertEquals(ChecklistItem.STATUS_CHECKED, repository.getNoteById(id).getChecklist().getItems().get(0).getStatus());
        // Only the tapped item may change; Bread at index 1 stays unchecked.
        assertEquals(ChecklistItem.STATUS_UNCHECKED, repository.getNoteById(id).getChecklist().getItems().get(1).getStatus());
    }

    /**
     * Applies the factory's RemoteViews for one position with the widget's list as parent and
     * returns the text of its widget_item_text view.
     */
    private String text(RemoteViewsService.RemoteViewsFactory rows, int position, AdapterView<?> list) {
        View row = rows.getViewAt(position).apply(app, list);
        return ((TextView) row.findViewById(R.id.widget_item_text)).getText().toString();
    }
}
