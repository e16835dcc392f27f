/*
 * Exercises the note list's actions from the app's start. Notes are inserted straight into the
 * provider-backed repository, the app is launched, and the helpers wait for the list, which loads
 * off the main thread, to show the expected texts. Actions go through toolbar menu items,
 * synthetic touch gestures on the RecyclerView, action-mode items found in the view tree, and
 * dialogs. Outcomes are read back both from the shown texts and from stored statuses. Purchases
 * and the remote config source are reset after each test, so flags or subscriptions set by one
 * test do not leak into the next.
 */
package app.notelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.config.remote.RemoteConfig;
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags;
import com.calrofen.stickynotes.data.config.remote.RemoteConfigSource;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Schedule;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;
import com.calrofen.stickynotes.presentation.rewarded.RewardedFloatingActionsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import notelist.ScheduledNotesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import settings.AppSettings;
import settings.DeviceStorage;
import app.billing.BillingManager;

/** Job 5: the note list's actions, from the app's start, through the fragments MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class NoteListActionsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own repository over the
     * application's content resolver.
     */
    private final ProviderNoteRepository repository = new ProviderNoteRepository(resolver());

    /**
     * Captured when the test instance is made, before any test sets remote flags, so tearDown can
     * put the served source back.
     */
    private final RemoteConfigSource servedConfig = RemoteConfig.Companion.getSource();

    @After
    public void tearDown() {
        TestPurchases.clear();
        RemoteConfig.Companion.setSource(servedConfig);
    }

    private static ContentResolver resolver() {
        return ApplicationProvider.getApplicationContext().getContentResolver();
    }

    /**
     * A non-null expression attaches a schedule to the note before it is stored. The return value
     * is the new note's id.
     */
    private long insert(String text, int status, String scheduleExpression) {
        Note note = TestNotes.note(text, status);
        if (scheduleExpression != null) {
            Schedule schedule = new Schedule();
            schedule.setExpression(scheduleExpression);
            note.setNoteSchedule(schedule);
        }
        return repository.insertNote(note);
    }

    private static MainActivity start() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        frames();
        return main;
    }

    /** Lets the main looper run, animations and layout passes included. */
    private static void frames() {
        // Advances the looper clock by 800 ms and runs every task due by then, including delayed
        // posts that a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static RecyclerView list(MainActivity main) {
        return shown(main).getView().findViewById(R.id.notes_recycler_view);
    }

    /**
     * Gives one entry per adapter item, null where no holder is bound at that position. A list
     * that is not fully laid out therefore never equals the expected texts.
     */
    private static List<String> shownTexts(MainActivity main) {
        RecyclerView list = list(main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null
                    : ((TextView) holder.itemView.findViewById(R.id.note_text)).getText().toString());
        }
        return texts;
    }

    /** The list loads off the main thread: waits (up to 10 s) for it to show the expected texts. */
    private static void assertShows(MainActivity main, List<String> expected) throws InterruptedException {
        await(() -> expected.equals(shownTexts(main)));
        assertEquals(expected, shownTexts(main));
    }

    /**
     * The deadline is 10 000 ms of wall time. The condition is checked first, so an already-true
     * one returns at once. Each round sleeps 20 ms for the background loader, then advances the
     * looper 800 ms.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            frames();
        }
        assertTrue("still not so after 10 s", condition.getAsBoolean());
    }

    /**
     * Throws a NullPointerException if no holder is bound at that adapter position.
     */
    private static View item(MainActivity main, int position) {
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getLeft and getTop are relative to the parent, here the RecyclerView, which is also the view
     * the touch events are dispatched to, so the centres are in the right coordinates.
     */
    private static float centerX(View v) {
        return v.getLeft() + v.getWidth() / 2f;
    }

    private static float centerY(View v) {
        return v.getTop() + v.getHeight() / 2f;
    }

    /**
     * Every event of one gesture shares the down time, while the event time is the current uptime.
     * The event is recycled once dispatched.
     */
    private static void touch(RecyclerView list, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses the item, holds it past the long-press time, moves it to (toX, toY) and lets go. */
    private static void pressAndDrag(MainActivity main, int position, Float toX, Float toY) {
        RecyclerView list = list(main);
        View item = item(main, position);
        float x = centerX(item);
        float y = centerY(item);
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Holds the press for the long-press timeout plus 200 ms of looper time, so the long press
        // fires before any move or release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Null coordinates mean press and release in place, which the tests use as a plain long
        // press.
        if (toX != null) {
            for (int step = 1; step <= 10; step++) {
                // Ten moves, each a tenth of the way. For example, from y = 100 to y = 300 the
                // moves go to 120, 140 and so on up to 300. The 50 ms idle between moves gives the
                // drag handling time to react.
                touch(list, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            x = toX;
            y = toY;
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y);
        frames();
    }

    private static void clickActionItem(MainActivity main, int itemId) {
        View found = findActionItem(main.getWindow().getDecorView(), itemId);
        assertNotNull("no action item " + main.getResources().getResourceName(itemId), found);
        found.performClick();
        frames();
    }

    /**
     * Depth-first over the view tree. It matches only ActionMenuItemViews that are shown, so items
     * in a closed overflow menu are not found, and it returns null when nothing matches.
     */
    private static View findActionItem(View view, int itemId) {
        if (view instanceof ActionMenuItemView && view.isShown()
                && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findActionItem(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Looks the item up in the toolbar's menu, so it finds items that have no visible view of
     * their own.
     */
    private static MenuItem toolbarItem(MainActivity main, int id) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    /**
     * An id no longer in the repository gives null in its place, which is how the delete tests see
     * removed notes.
     */
    private List<Integer> statuses(long... ids) {
        List<Integer> statuses = new ArrayList<>();
        for (long id : ids) {
            Note note = repository.getNoteById(id);
            statuses.add(note == null ? null : note.getStatus());
        }
        return statuses;
    }

    @Test
    public void listReloadsOnTheReloadBroadcast() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        long milk = insert("Buy milk", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Buy milk"));

        // Other parts of the app (schedule and reminder receivers) write notes, then send this.
        insert("Call Anna", Note.STATE_NEW, null);
        // Changing the status to STATE_ACTIVE is what drops this note from the list after the
        // reload.
        repository.updateNote(statusChanged(milk, Note.STATE_ACTIVE));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(
                "com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST"));
        frames();
        assertShows(main, List.of("Call Anna"));
    }

    @Test
    public void listReloadsWhenTheStoredNotesChange() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        insert("Buy milk", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Buy milk"));

        // No broadcast: the write itself reaches the list's loader.
        insert("Call Anna", Note.STATE_NEW, null);
        // The note inserted later shows first.
        assertShows(main, List.of("Call Anna", "Buy milk"));
    }

    /**
     * Only reads the note and changes the status in memory. The caller stores it with updateNote.
     * An unknown id throws a NullPointerException here.
     */
    private Note statusChanged(long id, int status) {
        Note note = repository.getNoteById(id);
        note.setStatus(status);
        return note;
    }

    @Test
    public void searchFiltersTheListAndMatchesWildcardsLiterally() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        insert("Buy milk", Note.STATE_NEW, null);
        insert("Call Anna", Note.STATE_NEW, null);
        insert("Save 50% now", Note.STATE_NEW, null);
        MainActivity main = start();

        MenuItem search = toolbarItem(main, R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        // The upper-case query still finds the lower-case text, so the search ignores case.
        searchView.setQuery("MILK", false);
        frames();
        assertShows(main, List.of("Buy milk"));

        // A lone % must match only text containing a literal percent sign, not every note.
        searchView.setQuery("%", false);
        frames();
        assertShows(main, List.of("Save 50% now"));

        // Clearing the query brings back all notes, newest first.
        searchView.setQuery("", false);
        frames();
        assertShows(main, List.of("Save 50% now", "Call Anna", "Buy milk"));
    }

    @Test
    public void layoutToggleSwitchesBetweenGridAndListAndIsRemembered() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        insert("Buy milk", Note.STATE_NEW, null);
        MainActivity main = start();
        assertTrue(list(main).getLayoutManager() instanceof StaggeredGridLayoutManager);

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_toggle_layout_mode, 0);
        frames();
        assertTrue(list(main).getLayoutManager() instanceof LinearLayoutManager);

        // A second launch reads the saved mode, and the stored list mode is 1 once the toggle is
        // set to list.
        MainActivity again = start();
        assertTrue(list(again).getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(1, new AppSettings(again, new DeviceStorage()).getListMode());
    }

    @Test
    public void dragMovesANoteAndTheOrderIsSaved() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        insert("First", Note.STATE_NEW, null);
        insert("Second", Note.STATE_NEW, null);
        insert("Third", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Third", "Second", "First"));

        View target = item(main, 2);
        // Drops the top item a quarter of its height below the centre of the item at position 2,
        // past that item's middle. Third thereby moves below First.
        pressAndDrag(main, 0, centerX(target), centerY(target) + target.getHeight() / 4f);

        assertShows(main, List.of("Second", "First", "Third"));
        List<String> stored = new ArrayList<>();
        // Reads the stored notes whose status is 0 and expects them in the new order, so the move
        // has been saved, not only shown.
        for (Object note : repository.findNotes("notes.status=?", new String[]{"0"})) {
            stored.add(((Note) note).getNoteText().getText());
        }
        assertEquals(List.of("Second", "First", "Third"), stored);
    }

    @Test
    public void longPressSelectsNotesAndArchiveActsOnAllSelected() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        long kept = insert("Kept", Note.STATE_NEW, null);
        long first = insert("First", Note.STATE_NEW, null);
        long second = insert("Second", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Second", "First", "Kept"));

        // The long press selects item 0, and a tap on item 1 then adds it to the selection,
        // because taps select while a selection is active.
        pressAndDrag(main, 0, null, null);
        item(main, 1).findViewById(R.id.note_container).performClick();
        clickActionItem(main, R.id.m_multi_archive);

        // The archive action sets both selected notes to STATE_ACTIVE and leaves the unselected
        // one as STATE_NEW.
        assertEquals(List.of(Note.STATE_NEW, Note.STATE_ACTIVE, Note.STATE_ACTIVE), statuses(kept, first, second));
        assertShows(main, List.of("Kept"));
    }

    @Test
    public void deleteAsksFirstAndDeletesAllSelected() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        long kept = insert("Kept", Note.STATE_NEW, null);
        long first = insert("First", Note.STATE_NEW, null);
        long second = insert("Second", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Second", "First", "Kept"));

        pressAndDrag(main, 0, null, null);
        item(main, 1).findViewById(R.id.note_container).performClick();
        clickActionItem(main, R.id.m_multi_delete);
        // Still three notes after the delete action, because the delete only runs once the dialog
        // is confirmed.
        assertEquals(3, repository.countNotes());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames();

        assertEquals(java.util.Arrays.asList(Note.STATE_NEW, null, null), statuses(kept, first, second));
        assertShows(main, List.of("Kept"));
    }

    @Test
    public void deleteSkipsANoteRemovedElsewhereWhileTheConfirmIsOpen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        long first = insert("First", Note.STATE_NEW, null);
        long second = insert("Second", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Second", "First"));

        pressAndDrag(main, 0, null, null);
        item(main, 1).findViewById(R.id.note_container).performClick();
        clickActionItem(main, R.id.m_multi_delete);
        // The first note is removed behind the open dialog. Confirming must still delete the
        // second and leave an empty list.
        repository.deleteNote(first);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames();

        assertEquals(null, repository.getNoteById(second));
        assertShows(main, List.of());
    }

    @Test
    public void unarchiveInAllNotesFloatsTheSelectedArchivedNotes() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        long first = insert("First", Note.STATE_ACTIVE, null);
        long second = insert("Second", Note.STATE_ACTIVE, null);
        MainActivity main = start();
        main.selectMenuItem(R.id.nav_option_all_notes);
        frames();
        // Both have the same change time, so they may show in either order.
        await(() -> new java.util.HashSet<>(shownTexts(main)).equals(java.util.Set.of("First", "Second")));

        pressAndDrag(main, 0, null, null);
        item(main, 1).findViewById(R.id.note_container).performClick();
        // Unarchive sets both archived notes back to STATE_NEW.
        clickActionItem(main, R.id.m_multi_unarchive);

        assertEquals(List.of(Note.STATE_NEW, Note.STATE_NEW), statuses(first, second));
    }

    @Test
    public void scheduledItemListsOnlyNotesWithASchedule() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The schedule view is only reached with the subscription owned. Without it, the paywall
        // opens, as in the free-user test.
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
        insert("Plain", Note.STATE_NEW, null);
        // Only this note has a schedule, so it alone must show in the scheduled list, even though
        // its status differs from the plain note's.
        insert("Every second day", Note.STATE_ARCHIVED, "d|2|2030-01-01T08:00:00Z|-|n|3");
        MainActivity main = start();

        main.selectMenuItem(R.id.nav_option_schedule);
        frames();

        assertEquals(ScheduledNotesFragment.class, shown(main).getClass());
        assertShows(main, List.of("Every second day"));
        // The add button is hidden while the scheduled list is shown.
        assertEquals(View.GONE, main.findViewById(R.id.add_button).getVisibility());
    }

    @Test
    public void overlayPermissionCardShowsWithoutPermissionAndOpensItsSetting() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        insert("Buy milk", Note.STATE_NEW, null);
        MainActivity main = start();

        View card = shown(main).getView().findViewById(R.id.no_permission_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(R.id.permission_button).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        // The setting is opened for this app's own package through a package: data URI.
        assertEquals("package:" + main.getPackageName(), started.getDataString());

        // Back from the setting with the permission given: the card goes and the notes show.
        ShadowSettings.setCanDrawOverlays(true);
        // Robolectric does not bind real services. The shadow application is told which binder to
        // return when the activity binds to NotesService.
        Intent bind = NotesService.createStartFromAppIntent(main);
        NotesService service = Robolectric.buildService(NotesService.class, bind).create().get();
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, NotesService.class), service.onBind(bind));
        // The result is RESULT_CANCELED, yet the card must hide, so the screen goes by the
        // permission check now reporting granted, not by the result code.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        frames();
        assertEquals(View.GONE, card.getVisibility());
        assertShows(main, List.of("Buy milk"));
    }

    @Test
    public void scheduledItemOpensThePaywallForFreeUsers() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = start();

        main.selectMenuItem(R.id.nav_option_schedule);
        frames();

        Intent started = shadowOf(main).getNextStartedActivity();
        // Either class name is accepted, as long as it matches the pattern ending in
        // PaywallActivity or BuyProActivity.
        assertTrue(started.getComponent().getClassName(),
                started.getComponent().getClassName().matches(".*(Paywall|BuyPro)Activity"));
    }

    @Test
    public void unselectingTheLastNoteEndsSelectionAndTapsOpenNotesAgain() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        insert("Buy milk", Note.STATE_NEW, null);
        MainActivity main = start();
        assertShows(main, List.of("Buy milk"));

        pressAndDrag(main, 0, null, null);
        assertNotNull(findActionItem(main.getWindow().getDecorView(), R.id.m_multi_archive));
        // Tapping the only selected note deselects it. That ends the selection mode, so the
        // archive item disappears and no activity starts.
        item(main, 0).findViewById(R.id.note_container).performClick();
        frames();
        assertEquals(null, findActionItem(main.getWindow().getDecorView(), R.id.m_multi_archive));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // With the selection over, the same tap now opens the note and starts an activity.
        item(main, 0).findViewById(R.id.note_container).performClick();
        frames();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void freeLimitCardShowsItsStateAndLeadsToTheRewardedAdOrThePaywall() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = start();
        View screen = shown(main).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.limit_card).getVisibility());

        TestRemoteFlags.set("floating_actions_restriction_enabled", true);
        TestRemoteFlags.set("floating_actions_rewarded_enabled", true);
        // Selecting the view again rebuilds the fragment, so it reads the remote flags just set.
        main.selectMenuItem(R.id.nav_option_view_notes);
        frames();
        screen = shown(main).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.limit_card).getVisibility());
        screen.findViewById(R.id.limit_watch_button).performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardedFloatingActionsActivity.class.getName(), watch.getComponent().getClassName());

        // The reward: the rewarded screen gives the actions back and tells the list.
        new AppSettings(main, new DeviceStorage()).setFloatingActionsUnlocked(true);
        LocalBroadcastManager.getInstance(main)
                .sendBroadcast(new Intent("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_RESTORED"));
        frames();
        // The same screen view updates on the broadcast without being rebuilt. The subtitle shows
        // and the watch button hides.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.limit_subtitle).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.limit_watch_button).getVisibility());

        // Actions used: the card offers the upgrade, which asks, then opens the paywall.
        new AppSettings(main, new DeviceStorage()).setFloatingActionsUsed(3);
        // Reselecting rebuilds the screen after 3 actions are stored as used, and the count text
        // then shows 3.
        main.selectMenuItem(R.id.nav_option_view_notes);
        frames();
        screen = shown(main).getView();
        assertEquals("3", ((TextView) screen.findViewById(R.id.limit_count_text)).getText().toString());
        screen.findViewById(R.id.limit_upgrade_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The upgrade button first asks in a dialog. Its negative button is what leads on to the
        // paywall here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames();
        Intent paywall = shadowOf(main).getNextStartedActivity();
        assertNotNull(paywall);
        assertTrue(paywall.getComponent().getClassName(),
                paywall.getComponent().getClassName().contains("Paywall")
                        || paywall.getComponent().getClassName().contains("BuyPro"));
    }
}
