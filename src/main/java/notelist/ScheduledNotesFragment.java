/*
 * Sets up the shared note list screen for scheduled notes. These overrides give
 * BaseNoteListFragment its menu, empty-state texts and icon, and analytics source. They also give
 * it a single ScheduleFilter section and a descending modified_date order. The toolbar is on, the
 * bottom bar and full screen are off, and refresh is allowed.
 */
package notelist;

import android.os.Bundle;

import analytics.SettingsTypes;
import app.notelist.BaseNoteListFragment;
import app.notelist.filter.FilterItem;
import app.notelist.filter.ScheduleFilter;

import com.calrofen.stickynotes.R;

import java.util.ArrayList;

/**
 * Lists the notes that have a schedule, in any state, newest change first. Not reorderable.
 */
public class ScheduledNotesFragment extends BaseNoteListFragment {

    /**
     * The arguments are an empty bundle; nothing is passed in.
     */
    public static ScheduledNotesFragment newInstance() {
        ScheduledNotesFragment fragment = new ScheduledNotesFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "note_list_scheduled";
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_scheduled_notes_multi;
    }

    @Override
    protected boolean isReorderable() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.scheduled_notes_empty_title;
    }

    @Override
    protected int getSubtitleRes() {
        return R.string.scheduled_notes_empty_subtitle;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_scheduled_notes_empty;
    }

    @Override
    protected SettingsTypes.NoteEntryPoint getSourceType() {
        return SettingsTypes.NoteEntryPoint.app;
    }

    @Override
    protected ArrayList<FilterItem> getSectionItems() {
        // A single filter narrows the list to notes that have a schedule, whereas an empty list,
        // as in AllNotesFragment, lists every note.
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new ScheduleFilter());
        return items;
    }

    @Override
    protected String getSortKey() {
        // Same order as the all-notes list: the most recently changed note first.
        return "modified_date DESC";
    }

    // As MainActivity opens this screen: floating notes hidden but running; back returns to the
    // floating list.
    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return false;
    }

    /**
     * Unlike the all-notes list, this one may be refreshed.
     */
    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }
}
