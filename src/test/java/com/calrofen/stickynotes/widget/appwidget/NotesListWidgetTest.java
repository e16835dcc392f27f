/*
 * Checks the notes list widget. Three notes are stored and a list widget is created, and its row
 * factory is read for the shown texts and for the row whose item id equals one note's id. Tapping
 * that row through tapRow must start WidgetNoteOpenerActivity. That activity is then run and
 * polled until it starts NoteActivity with the note's id. Both helpers are package-visible, and
 * the preview widget test reuses tapRow.
 */
package com.calrofen.stickynotes.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.SystemBroadcasts;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.note.NoteActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotesListWidgetTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Taps a row of the widget's list as the home screen does: the row, applied as a collection
     * item (flag FLAG_WIDGET_IS_COLLECTION_CHILD) in its frame, is shown in the list; the tap sends
     * the list's template filled in by the row, which the system delivers to the provider.
     */
    static void tapRow(Context context, AdapterView<?> list, RemoteViews row, int position) throws Exception {
        ReflectionHelpers.callInstanceMethod(row, "addFlags",
                ReflectionHelpers.ClassParameter.from(int.class, 2));
        // The frame holds the applied row, and the one-item ArrayAdapter returns that frame for
        // every position, so the list's only child is this row whatever position is passed.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(row.apply(context, frame));
        ((ListView) list).setAdapter(new ArrayAdapter<String>(context, 0, new String[] {""}) {
            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                return frame;
            }
        });
        // An exact 480×800 measure and layout make the ListView create its child; without them
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The child clicked is index 0, but position and id are the row's position in the factory.
        list.performItemClick(list.getChildAt(0), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest broadcast is taken as the tap and handed to SystemBroadcasts.deliver so the
        // provider receives it. If nothing was sent, get(-1) throws.
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        SystemBroadcasts.deliver(context, sent.get(sent.size() - 1));
    }

    /**
     * Polls up to 100 rounds of idling plus 20 ms for the next activity the given activity starts.
     * It returns null instead of failing, so callers assert on the result.
     */
    static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void rowsShowTheNotesAndATapOpensTheNote() throws Exception {
        long milk = WidgetsTest.storeNote("Buy milk");
        WidgetsTest.storeNote("Call Ann");
        // The third note has its status changed before the widget is made, and the assertion below
        // expects only the other two notes among the rows.
        long old = WidgetsTest.storeNote("Archived");
        ProviderNoteRepository repository = new ProviderNoteRepository(app.getContentResolver());
        Note archived = repository.getNoteById(old);
        archived.setStatus(Note.STATE_ACTIVE);
        repository.updateNote(archived);

        // createWidget places the widget with the list layout and runs the provider's update for
        // it.
        int widgetId = widgets.createWidget(NotesListWidgetProvider.class, R.layout.widget_notes_list);
        AdapterView<?> list = widgets.getViewFor(widgetId).findViewById(R.id.listView);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(NotesListRemoteViewsService.class)
                .onGetViewFactory(new Intent(app, NotesListRemoteViewsService.class)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        rows.onCreate();

        Set<String> texts = new HashSet<>();
        int milkRow = -1;
        // Row order is not asserted: texts go into a set, and the milk row is found by comparing
        // each item id with the stored note id.
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getViewAt(i).apply(app, list).findViewById(R.id.widgetNoteItemText)).getText().toString());
            if (rows.getItemId(i) == milk) {
                milkRow = i;
            }
        }
        assertEquals(Set.of("Buy milk", "Call Ann"), texts);

        tapRow(app, list, rows.getViewAt(milkRow), milkRow);
        // The tap does not open the note directly; its first start must be
        // WidgetNoteOpenerActivity.
        Intent opener = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetNoteOpenerActivity.class.getName(), opener.getComponent().getClassName());

        // The opener starts NoteActivity only later, so its start is polled for instead of read at
        // once.
        Activity activity = Robolectric.buildActivity(WidgetNoteOpenerActivity.class, opener).setup().get();
        Intent note = awaitStartedActivity(activity);
        assertNotNull("the note was not opened", note);
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        // The note id travels in the EXTRA_ID long extra; the default of -1 makes a missing extra
        // fail the comparison.
        assertEquals(milk, note.getLongExtra("EXTRA_ID", -1));
    }
}
