/*
 * Shows notes from a loader cursor in a RecyclerView, with search, a grid or list layout the user
 * can switch, multi-select actions, a promo banner and an overlay-permission prompt. Subclasses
 * supply the note type, filter arguments, screen name and empty-state resources. onViewCreated
 * builds the NoteListPresenter. onResume registers it and loads notes only when the overlay
 * permission is held. The loader calls onCreateLoader, which merges in the subclass filter args,
 * and onLoadFinished passes the cursor to showNotes. The list mode lives in NotePreferences and
 * drives both the layout manager and the menu icon. Archive, delete and move all go through the
 * presenter and are followed by a reload.
 */
package com.calrofen.stickynotes.presentation.notelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.analytics.Analytics;
import com.calrofen.stickynotes.data.analytics.Analytics.AnalyticsEventBuilder;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.preferences.DefaultSettingsStore;
import com.calrofen.stickynotes.data.preferences.NotePreferences;
import com.calrofen.stickynotes.utils.Debouncer;
import com.calrofen.stickynotes.utils.Debouncer.DebouncerCallback;
import com.calrofen.stickynotes.utils.DeviceUtils;
import com.calrofen.stickynotes.utils.PermissionUtils;
import com.calrofen.stickynotes.presentation.BaseFragment;
import com.calrofen.stickynotes.presentation.FragmentOptions;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.note.NoteActivity;
import com.calrofen.stickynotes.presentation.notelist.adapter.NoteListAdapter;
import com.calrofen.stickynotes.presentation.notelist.adapter.NoteListAdapter.NoteListAdapterListener;
import com.calrofen.stickynotes.presentation.payment.BuyProActivity;
import com.calrofen.stickynotes.presentation.reminder.ReminderManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNoteListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        NoteActionModeCallback.NoteActionListener, FragmentOptions {

    /**
     * Request code for the overlay settings screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int ACTION_REQUEST_OVERLAY_PERMISSION = 2;
    @BindView(R.id.promoBar)
    View promoBar;
    @BindView(R.id.notesRecyclerView)
    RecyclerView notesRecyclerView;
    @BindView(R.id.permissionsView)
    LinearLayout permissionsView;
    @BindView(R.id.emptyListView)
    View emptyListView;
    @BindView(R.id.emptyListTextView)
    TextView emptyListTextView;
    @BindView(R.id.emptyListSubTextView)
    TextView emptyListSubTextView;
    @BindView(R.id.emptyListImage)
    ImageView emptyListImage;
    NoteListAdapter notesAdapter;
    /**
     * Restarted on every query change, so its callback sends one search analytics event for the
     * query the user settled on rather than one per keystroke.
     */
    private Debouncer searchDebouncer;
    private NotePreferences preferences;
    private MenuItem changeListModeItem;
    private MenuItem searchItem;
    private SearchView searchView;
    /**
     * Last query sent to the presenter. It starts empty, so the debounced callback skips analytics
     * until something has been typed.
     */
    private String searchQuery = "";
    NoteListPresenter presenter;
    /**
     * True while the selection action mode is open; isSwipeEnabled returns its negation so swiping
     * is off during multi-select.
     */
    private boolean actionModeActive = false;

    abstract int getEmptyImageResource();

    abstract int getEmptyTextResource();

    abstract String getNoteListType();

    abstract int getNoteTypeId();

    abstract String getScreenName();

    abstract Bundle getFilterArgs();

    /**
     * The query must be stored before the debouncer restarts, because the debounced callback reads
     * searchQuery when it fires, not the value passed here.
     */
    private void searchNotes(String newQuery) {
        presenter.search(getNoteListType(), newQuery, this);
        searchQuery = newQuery;
        searchDebouncer.cancel();
        searchDebouncer.debounce();
    }

    // List modes: -1 depends on the device, 0 is a staggered grid, 1 is a linear list
    private void applyLayoutMode(int listMode) {
        // Example: mode -1 on a phone gives a one-column LinearLayoutManager and on a tablet a
        // 4-span staggered grid; mode 0 gives 2 spans on a phone and 4 on a tablet. The second
        // constructor argument 1 is StaggeredGridLayoutManager.VERTICAL. Any other value leaves
        // the current layout manager in place but is still passed to the adapter.
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        switch (listMode) {
            case -1:
                if (DeviceUtils.isTablet(this.requireContext())) {
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, 1);
                    notesRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                } else {
                    notesRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                }
                break;
            case 0:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                        DeviceUtils.isTablet(this.requireContext()) ? 4 : 2, 1);
                notesRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                break;
            case 1:
                notesRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
        // The adapter is null when onViewCreated calls this before the first cursor arrives;
        // showNotes then sets the mode itself when it creates the adapter.
        if (notesAdapter != null) {
            notesAdapter.setLayoutMode(listMode);
        }
    }

    private void showNotes(Cursor cursor) {
        // A zero-row cursor shows the empty-state view over the list, whether the list is empty
        // because of the filter or because of a search.
        if (cursor.getCount() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }

        // The first cursor creates the adapter, its listener and the drag helper; later cursors
        // only replace the adapter's data. onDestroyView nulls the adapter, so a recreated view
        // runs this setup again against the new RecyclerView.
        if (notesAdapter == null) {
            notesAdapter = new NoteListAdapter(this.requireContext(), cursor, presenter);
            notesRecyclerView.setAdapter(notesAdapter);
            notesAdapter.setListener(new NoteListAdapterListener() {
                // Kept so onActionModeFinished can close the mode this listener started; it stays
                // null until onActionModeStarted succeeds.
                ActionMode actionMode;

                @Override
                public void onNoteClicked(Note note, View noteView, View noteViewContent) {
                    NoteActivity.open(requireContext(), note.getId(), noteView, noteViewContent);
                }

                @Override
                public void onActionModeFinished() {
                    // actionMode is still null if the mode was never started, for example when the
                    // fragment had no activity at the time.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    actionModeActive = false;
                }

                @Override
                public void onActionModeStarted() {
                    if (BaseNoteListFragment.this.getActivity() != null) {
                        // The host activity is cast to MainActivity to start the mode; the
                        // callback gets the note type, the adapter and this fragment as its
                        // listener.
                        actionMode = ((MainActivity) BaseNoteListFragment.this.getActivity())
                                .startSupportActionMode(new NoteActionModeCallback(getNoteTypeId(), notesAdapter, BaseNoteListFragment.this));
                        // The title shows the selection count. It starts at 1 here, and
                        // onSelectionChanged replaces it with the adapter's total.
                        actionMode.setTitle(String.valueOf(1));
                        actionModeActive = true;
                    }
                }

                @Override
                public void onSelectionChanged(int totalSelectedItems) {
                    actionMode.setTitle(String.valueOf(totalSelectedItems));
                }

                @Override
                public void onNoteMoved(long noteId, int noteOldPosition, int noteNewPosition) {
                    // The presenter stores the new position, then the reload brings back a cursor
                    // in the stored order.
                    presenter.moveNote(noteId, noteOldPosition, noteNewPosition);
                    presenter.loadNotes(BaseNoteListFragment.this);
                }
            });
            // The touch callback works on the adapter directly; it is attached once per adapter,
            // together with the listener above.
            NoteItemTouchCallback callback = new NoteItemTouchCallback(notesAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(notesRecyclerView);
            // applyLayoutMode ran before this adapter existed, so the stored mode is passed to it
            // here.
            notesAdapter.setLayoutMode(preferences.getListMode());
        } else {
            notesAdapter.updateCursor(cursor);
        }
    }


    private void updatePromoBarVisibility() {
        // The banner stays hidden for pro users and after a dismissal, which onRemovePromoClicked
        // stores.
        if (preferences.isPromoDismissed() || preferences.isPro()) {
            promoBar.setVisibility(View.GONE);
        } else {
            promoBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only a stored 0 counts as grid, so 1 or the device-dependent -1 switches to grid mode 0. The
     * icon is set to the mode the next tap will switch to.
     */
    private void toggleListMode() {
        if (preferences.getListMode() == 0) {
            preferences.setListMode(1);
            applyLayoutMode(1);
            changeListModeItem.setIcon(R.drawable.ic_list_mode_staggered);
        } else {
            preferences.setListMode(0);
            applyLayoutMode(0);
            changeListModeItem.setIcon(R.drawable.ic_list_mode_list);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (notesAdapter != null) {
            notesAdapter.swapCursor(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback reads searchQuery when it fires, so a cleared search is not reported.
        searchDebouncer = new Debouncer(new DebouncerCallback() {
            @Override
            public void onDebounced() {
                if (searchQuery != null && searchQuery.length() > 0) {
                    AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                    event.setEvent(Analytics.SEARCH);
                    event.put(Analytics.PARAM_SCREEN_NAME, getScreenName());
                    event.put(Analytics.PARAM_QUERY_LENGTH, searchQuery.length());
                    event.put(Analytics.PARAM_QUERY, searchQuery);
                    event.send();
                }
            }
        });
        // Created in onCreate so the list mode can be read in onViewCreated and
        // onCreateOptionsMenu, which both run after this.
        preferences = new NotePreferences(this.requireContext(), new DefaultSettingsStore());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu before this list's menu is inflated, so items are
        // not added twice.
        menu.clear();
        inflater.inflate(R.menu.menu_note_list, menu);

        changeListModeItem = menu.findItem(R.id.action_change_list_mode);

        // The icon rule matches toggleListMode: grid mode 0 shows the list icon, and any other
        // mode shows the staggered icon.
        if (preferences.getListMode() == 0) {
            changeListModeItem.setIcon(R.drawable.ic_list_mode_list);
        } else {
            changeListModeItem.setIcon(R.drawable.ic_list_mode_staggered);
        }
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.hint_search));
        searchView.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // A non-empty query switches the empty state to the search wording and image and
                // hides the banner. Clearing the query restores the subclass empty state and
                // re-runs the banner rules.
                if (!s.isEmpty()) {
                    emptyListTextView.setText(R.string.empty_note_search);
                    emptyListImage.setImageResource(R.drawable.searching);
                    promoBar.setVisibility(View.GONE);
                } else {
                    emptyListTextView.setText(getEmptyTextResource());
                    emptyListImage.setImageResource(getEmptyImageResource());
                    updatePromoBarVisibility();
                }
                searchNotes(s);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // The submitted query is searched again before the search field collapses.
                BaseNoteListFragment.this.searchNotes(s);
                searchItem.collapseActionView();
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this the fragment is never asked to build its options menu, so neither search
        // nor the mode toggle would appear.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_change_list_mode) {
            toggleListMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // The presenter registered in onResume is unregistered here. The adapter is cleared so the
        // next view builds one for its own RecyclerView.
        presenter.unregister();
        notesAdapter = null;
        super.onDestroyView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_notes_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notes load only when the overlay permission is held; otherwise the permissions view
        // replaces the list until onActivityResult sees the permission granted.
        presenter.register();
        updatePromoBarVisibility();
        if (PermissionUtils.hasPermission(getActivity())) {
            permissionsView.setVisibility(View.GONE);
            notesRecyclerView.setVisibility(View.VISIBLE);
            presenter.loadNotes(this);
        } else {
            permissionsView.setVisibility(View.VISIBLE);
            notesRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Default empty-state text and image from the subclass; the search listener swaps them
        // while a query is active.
        emptyListTextView.setText(getEmptyTextResource());
        emptyListImage.setImageResource(getEmptyImageResource());

        applyLayoutMode(preferences.getListMode());

        // The presenter is built per view and uses this fragment's LoaderManager. Its reload
        // callback is skipped once the fragment is no longer added.
        presenter = new NoteListPresenter(LoaderManager.getInstance(this), requireContext().getContentResolver(), new ReminderManager(requireContext()), preferences, new NoteListPresenter.NoteListReloadListener() {
            @Override
            public void onReload() {
                if (isAdded()) {
                    presenter.loadNotes(BaseNoteListFragment.this);
                }
            }
        });
    }

    /**
     * The count comes from the adapter's selection when the dialog is built and is reused by the
     * analytics event, while the delete uses the ID list the caller passed in.
     */
    void confirmDeleteNotes(final List<Long> notesIds) {
        int totalSelected = notesAdapter.selectedNotes.size();
        // The final listener runs the delete and reload and reports the count; the null in the
        // call leaves no listener in that slot.
        showConfirmDialog(getString(R.string.dialog_message_delete_notes, notesAdapter.selectedNotes.size()), getString(
                R.string.dialog_button_negative_delete_note), getString(R.string.dialog_button_positive_delete_note), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteNotes(notesIds);
                presenter.loadNotes(BaseNoteListFragment.this);
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.setEvent(Analytics.DELETE_NOTES);
                event.put(Analytics.PARAM_SCREEN_NAME, getScreenName());
                event.put(Analytics.PARAM_NOTES_COUNT, totalSelected);
                event.send();
            }
        });
    }

    @Override
    public void onActionItemClicked(MenuItem item) {
        int totalSelected;
        switch (item.getItemId()) {
            // Archive and unarchive share one branch: both pass the current selection to
            // archiveNotes.
            case R.id.action_archive:
            case R.id.action_unarchive:
                // The count is taken before the presenter is called and then sent with the archive
                // event.
                totalSelected = notesAdapter.selectedNotes.size();
                presenter.archiveNotes(notesAdapter.selectedNotes);
                presenter.loadNotes(this);
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.setEvent(Analytics.ARCHIVE_NOTES);
                event.put(Analytics.PARAM_SCREEN_NAME, getScreenName());
                event.put(Analytics.PARAM_NOTES_COUNT, totalSelected);
                event.send();
                break;
            case R.id.action_delete:
                // A copy of the selection is passed, so the list the dialog deletes stays as it
                // was when the user chose delete.
                confirmDeleteNotes(new ArrayList<>(notesAdapter.selectedNotes));
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Each finished load goes to showNotes, which either creates the adapter or swaps in the
        // new cursor.
        showNotes(cursor);
    }

    @Override
    public boolean isSwipeEnabled() {
        return !actionModeActive;
    }

    @OnClick({R.id.buttonPermissions})
    public void onButtonPermissionsClick() {
        AnalyticsEventBuilder event = new AnalyticsEventBuilder();
        event.setEvent(Analytics.PERMISSIONS_REQUESTED);
        event.put(Analytics.PARAM_SOURCE_SCREEN, getScreenName());
        event.send();

        // Opens the system overlay-permission settings for this package. setData then sets the URI
        // again, built from the same scheme and package name.
        Intent intent =
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, ACTION_REQUEST_OVERLAY_PERMISSION);
    }

    @OnClick({R.id.promoBar})
    public void onPromoClicked() {
        BuyProActivity.start(requireContext(), "banner");
    }

    @OnClick({R.id.buttonRemovePromo})
    public void onRemovePromoClicked() {
        promoBar.setVisibility(View.GONE);
        preferences.setPromoDismissed(true);
        AnalyticsEventBuilder event = new AnalyticsEventBuilder();
        event.setEvent(Analytics.PROMO_REMOVED);
        event.send();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Loaders started without a bundle get an empty one. The subclass filter args are added
        // last, so they override any matching keys.
        if (args == null) {
            args = new Bundle();
        }
        args.putAll(getFilterArgs());
        return presenter.createLoader(requireContext(), args);
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    public boolean isMultiSelectable() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not used; the permission is checked again directly. When granted, the
        // application is told first, then the list is shown, loaded and reported.
        if (requestCode == ACTION_REQUEST_OVERLAY_PERMISSION) {
            if (PermissionUtils.hasPermission(getActivity())) {
                ((FloatingNotesApplication) getActivity().getApplication()).onOverlayPermissionGranted();
                permissionsView.setVisibility(View.GONE);
                notesRecyclerView.setVisibility(View.VISIBLE);
                presenter.loadNotes(this);
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.setEvent(Analytics.PERMISSIONS_GRANTED);
                event.put(Analytics.PARAM_SOURCE_SCREEN, getScreenName());
                event.send();
            } else {
                // Still not granted: the prompt stays visible and the list stays hidden.
                permissionsView.setVisibility(View.VISIBLE);
                notesRecyclerView.setVisibility(View.GONE);
            }
        }
    }
}
