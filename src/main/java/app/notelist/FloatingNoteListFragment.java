/*
 * Sets up the base list for notes in the new state, sorted by the user_order column with
 * reordering enabled. It also returns true for every screen feature it is asked about: toolbar,
 * bottom bar, fab, ads, refresh and full screen.
 */
package app.notelist;

import android.os.Bundle;
import android.view.View;

import analytics.SettingsTypes;
import app.notelist.filter.FilterItem;
import app.notelist.filter.StateFilter;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;

import java.util.ArrayList;

public class FloatingNoteListFragment extends BaseNoteListFragment {

    public static FloatingNoteListFragment newInstance() {
        Bundle args = new Bundle();

        FloatingNoteListFragment fragment = new FloatingNoteListFragment();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public String getScreenName() {
        return "note_list_floating";
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_floating_notelist_multi;
    }

    @Override
    protected boolean isReorderable() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_nav_item_title;
    }

    @Override
    protected int getSubtitleRes() {
        return 0;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_menu_floating_empty;
    }


    @Override
    protected SettingsTypes.NoteEntryPoint getSourceType() {
        return SettingsTypes.NoteEntryPoint.floating_notes;
    }

    @Override
    protected ArrayList<FilterItem> getSectionItems() {

        ArrayList<FilterItem> items = new ArrayList<>();

        // Only notes in STATE_NEW reach this list.
        items.add(new StateFilter(Note.STATE_NEW));

        return items;

    }

    @Override
    protected String getSortKey() {
        // Sort column passed to the loader; the reorder moves are written through NoteDao.
        return "user_order";
    }

    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forced visible after the base setup. The base shows the subtitle only for a non-zero
        // resource, and this class returns 0.
        binding.emptySubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFabEnabled() {
        return true;
    }

    // The floating list is the home screen: everything shows, and back leaves the app.
    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return true;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

}
