/*
 * Sets up the shared note list screen for all notes. Through these overrides, BaseNoteListFragment
 * gets its menu, empty-state texts and icon, analytics source, filter sections and sort order.
 * They also set the toolbar on and the bottom bar, refresh and full screen off.
 */
package notelist;

import android.os.Bundle;

import analytics.SettingsTypes;
import app.notelist.BaseNoteListFragment;
import app.notelist.filter.FilterItem;

import com.calrofen.stickynotes.R;

import java.util.ArrayList;

/**
 * Lists every note, floating or put away, newest change first. Not reorderable.
 */
public class AllNotesFragment extends BaseNoteListFragment {

    /**
     * Starts with an empty arguments bundle, so the fragment always has arguments set even though
     * nothing is passed in.
     */
    public static AllNotesFragment newInstance() {
        AllNotesFragment fragment = new AllNotesFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "note_list_all";
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_all_notes_multi;
    }

    @Override
    protected boolean isReorderable() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.all_notes_empty_title;
    }

    @Override
    protected int getSubtitleRes() {
        return R.string.all_notes_empty_subtitle;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_all_notes_empty;
    }

    @Override
    protected SettingsTypes.NoteEntryPoint getSourceType() {
        return SettingsTypes.NoteEntryPoint.archive;
    }

    @Override
    protected ArrayList<FilterItem> getSectionItems() {
        // No condition: every state is listed.
        return new ArrayList<>();
    }

    /**
     * Used as a sort clause: a descending modified_date puts the most recently changed note at the
     * top.
     */
    @Override
    protected String getSortKey() {
        return "modified_date DESC";
    }

    // Floating notes stay hidden and paused here; back returns to the floating list.
    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return false;
    }

    /**
     * No refresh on this list, unlike the scheduled notes list.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }
}
