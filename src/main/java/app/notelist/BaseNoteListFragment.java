/*
 * Shows one filtered list of notes from the content provider and lets the user search it, switch
 * its layout, select several notes and act on them. Subclasses supply the filters, sort key,
 * empty-state resources and action menu. onViewCreated turns these into a FilterList, and
 * NoteListDataManager's cursor loader reads that list each time loadNotes restarts loader 0. Each
 * finished load reaches onLoadFinished, which builds the NotesAdapter from the first cursor and
 * swaps in each later cursor. Search edits, finished syncs, a local reload broadcast and a return
 * from the overlay permission screen all lead back to loadNotes. A card above the list shows the
 * free-use count from AdVisibilityPolicy and leads to the reward or paywall screens.
 */
package app.notelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.features.paywall.PaywallActivity;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.note.NoteActivity;
import com.calrofen.stickynotes.presentation.rewarded.RewardedFloatingActionsActivity;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;
import com.calrofen.stickynotes.data.config.remote.RemoteConfig;
import com.calrofen.stickynotes.data.model.Note;

import app.ads.AdVisibilityPolicy;
import app.ads.DefaultAdVisibilityPolicy;
import analytics.SettingsTypes;
import app.analytics2.ErrorReporter;
import app.binding.NoteListBinding;
import app.device.AppSettingsOpener;
import app.device.BatteryOptimization;
import app.device.KeyboardUtil;
import app.device.TimeoutTimer;
import events.EventBus;
import app.notes.list.NoteListArchiveAction;
import app.notes.list.NoteListDeleteAction;
import app.notes.list.NoteListUnarchiveAction;
import app.notes.search.NoteListSearchAction;
import app.notes.ui.NotesAdapter;
import app.notes.ui.SpacingItemDecoration;
import app.notelist.filter.FilterItem;
import app.notelist.filter.FilterList;
import app.notelist.filter.SearchFilter;
import app.prompts.HelpPromptItem;
import app.prompts.NotificationPermissionPromptItem;
import app.prompts.OverlayPermissionPromptItem;
import app.prompts.PaywallPromptItem;
import app.prompts.PromptItem;
import app.rewards.RewardAvailability;
import app.schedule.BaseFragment;
import app.schedule.FragmentContract;
import settings.AppSettings;
import settings.DeviceStorage;
import app.reminders.AlarmScheduler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNoteListFragment extends BaseFragment<NoteListBinding> implements LoaderManager.LoaderCallbacks<Cursor>, NoteListActionModeCallback.ActionItemListener, FragmentContract {


    /**
     * True between the adapter's onSelectionStarted and onSelectionCleared callbacks. onResume
     * uses it to drop selections of notes that no longer exist.
     */
    private boolean multiSelectActive = false;

    /**
     * Latest text passed to applySearchQuery. The timer posts a search event only when this is
     * non-empty, so a timeout before any search posts nothing.
     */
    private String searchQuery = "";
    private MenuItem searchItem;
    private SearchView searchView;
    private MenuItem layoutModeItem;
    /**
     * Created in onViewCreated from the filters built there. onPause, onResume and every load path
     * use it and assume the view was created first.
     */
    private NoteListDataManager dataManager;
    /**
     * Built on the first finished load in showNotes and null until then, which is why
     * onLoaderReset and setListMode check it.
     */
    private NotesAdapter noteAdapter;


    /**
     * Reloads the list when a local broadcast with the reload action arrives. It is registered in
     * onCreate and unregistered in onDestroy, so it can fire while the fragment is detached; the
     * isAdded check drops those broadcasts.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || !"com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST".equals(intent.getAction())){
                return; //ignore
            }

            if(!isAdded()){
                return; //ignore. The fragment is not there!
            }

           dataManager.loadNotes(BaseNoteListFragment.this);
        }
    };


    /**
     * Refreshes the free-use card when the floating-actions-restored broadcast arrives. It uses
     * the same register and unregister points as reloadReceiver.
     */
    private BroadcastReceiver restoredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh the limit card if still attached
            if(!isAdded()){
                return; //ignore. The fragment is not there!
            }
            updateLimitCard();
        }
    };
    /**
     * One search filter is reused for every query. applySearchQuery changes its text and adds it
     * to filterList or removes it, rather than creating a new filter.
     */
    private SearchFilter searchFilter = new SearchFilter("");
    /**
     * Holds the subclass section filters, the sort key and the optional search filter. The data
     * manager keeps this same instance, so each change here takes effect at the next loader
     * restart.
     */
    private FilterList filterList = new FilterList();
    private AppSettings settings;

    protected abstract SettingsTypes.NoteEntryPoint getSourceType();

    @Override
    public boolean isNotInMultiSelect() {
        return !multiSelectActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fires after the timer restarted in applySearchQuery runs out. It posts a search
        // analytics event only for a non-empty query, so clearing the box reports nothing.
        viewRefresher = new TimeoutTimer(new TimeoutTimer.TimeoutListener() {
            @Override
            public void onTimeout() {

                if(searchQuery != null && searchQuery.length() > 0) {

                    EventBus.INSTANCE.post(new NoteListSearchAction(getSourceType()));

                }

            }
        });

        settings = new AppSettings(getContext(), new DeviceStorage());

        // Both receivers go through the app-local broadcast manager, so only broadcasts sent
        // through LocalBroadcastManager in this process reach them.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("com.calrofen.stickynotes.presentation.notelist.BaseNoteListFragment.ACTION_RELOAD_NOTES_LIST"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(restoredReceiver, new IntentFilter("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_RESTORED"));

    }

    @Override
    public boolean isBannerEnabled(){
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item already in the menu, including any the host activity added,
        // so only this list's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_note_list, menu);

        layoutModeItem = menu.findItem(R.id.action_toggle_layout_mode);
        // List mode 0 is the grid that setListMode builds, and every other stored value gets the
        // other icon. toggleListMode sets the same icon for each mode.
        if (settings.getListMode() == 0) {
            layoutModeItem.setIcon(R.drawable.ic_view_agenda_white_24dp);
        } else {
            layoutModeItem.setIcon(R.drawable.ic_view_module_white_24dp);
        }

        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.note_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                applySearchQuery(query);
                // The listener is detached while the action view collapses, because collapsing a
                // SearchView clears its text. Without this, onQueryTextChange would run with an
                // empty string and remove the filter just applied. The submitted query therefore
                // stays in force after the search box closes.
                searchView.setOnQueryTextListener(null);
                searchItem.collapseActionView();
                searchView.setOnQueryTextListener(this);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Non-empty text swaps the empty state for a no-results message and hides the
                // prompt card. Empty text restores the subclass empty state and runs the prompt
                // selection again.
                if(!newText.isEmpty()){
                    binding.emptyTitle.setText(R.string.note_search_results_title);
                    binding.emptyIcon.setImageResource(R.drawable.ic_search_empty);
                    binding.promptView.setVisibility(View.GONE);
                } else {
                    binding.emptyTitle.setText(getTitleRes());
                    if(getSubtitleRes() != 0) {
                        binding.emptySubtitle.setVisibility(View.VISIBLE);
                        binding.emptySubtitle.setText(getSubtitleRes());
                    }
                    binding.emptyIcon.setImageResource(getEmptyIconRes());

                    updatePrompts();


                }

                applySearchQuery(newText);
                return false;
            }


        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must be set before the view exists so that the host calls onCreateOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_toggle_layout_mode) {
            toggleListMode();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void  onDestroy(){

        // Unregisters the two receivers from onCreate before the superclass tears the fragment
        // down.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(restoredReceiver);


        super.onDestroy();
    }





    @Override
    public void onPause() {
        // Sync stops while the fragment is out of the foreground. onResume starts it again with a
        // callback that reloads the list.
        dataManager.pauseSync();

        binding.promptView.hide();

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the sync finishes, the data manager calls onDataChanged, which goes through
        // reloadNotes and its isAdded check.
        dataManager.resumeSync();

        updatePrompts();

        updateLimitCard();



         // On versions after Q the no-permission screen gets different wording, set again each
         // time the fragment resumes.
         if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
             TextView textView = binding.noPermissionLayout.findViewById(R.id.note_no_permission_text_full);
             textView.setText(R.string.note_layout_disabled_full_updated);
         }

        // Notes load only with the overlay permission. Otherwise the permission layout
        // replaces the list and no load starts.
        if (BatteryOptimization.INSTANCE.canDrawOverlays(getActivity())) {
            binding.noPermissionLayout.setVisibility(View.GONE);
            binding.notesRecyclerView.setVisibility(View.VISIBLE);
            dataManager.loadNotes(this);

        } else {

            binding.noPermissionLayout.setVisibility(View.VISIBLE);
            binding.notesRecyclerView.setVisibility(View.GONE);

        }

        if (multiSelectActive) {
            // Notes may have been removed while the fragment was paused, so the adapter drops
            // selections of notes that are missing.
            noteAdapter.removeMissingSelections();
        }
    }

    /**
     * Builds the prompts in a fixed priority order: overlay permission, paywall, notification
     * permission (Android 13 and later only), then help. The card is hidden first, so nothing
     * shows when no item's shouldShow is true; otherwise only the first match is bound. Example:
     * on Android 12 the list has three items, and if the overlay and paywall items return false,
     * the help item is shown when it applies.
     */
    private void updatePrompts() {


        ArrayList<PromptItem> promptItems = new ArrayList<>();

        promptItems.add(new OverlayPermissionPromptItem(requireContext(), settings));
        promptItems.add(new PaywallPromptItem(requireContext(), settings));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            promptItems.add(new NotificationPermissionPromptItem(requireActivity(), settings));
        }

        promptItems.add(new HelpPromptItem(requireContext(), settings));

        binding.promptView.setVisibility(View.GONE);
        // Show only the first prompt that applies
        for(PromptItem item : promptItems){

            if(item.shouldShow()){

                binding.promptView.bindContent(item);
                binding.promptView.setVisibility(View.VISIBLE);

                break;

            }

        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The card_spacing dimension in pixels, which the item decoration applies between cards.
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.card_spacing);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spacing);

        binding.notesRecyclerView.addItemDecoration(itemDecoration);





        binding.emptyTitle.setText( getTitleRes());
        if(getSubtitleRes() != 0) {
            binding.emptySubtitle.setVisibility(View.VISIBLE);
            binding.emptySubtitle.setText(getSubtitleRes());
        }
        binding.emptyIcon.setImageResource(getEmptyIconRes());



        // Runs before noteAdapter exists, so only the layout manager is set here. showNotes
        // applies the sort mode when it creates the adapter.
        setListMode(settings.getListMode());

        // The subclass filters and the sort key must be in filterList before the data manager is
        // built, because its loader reads them every time it is created.
        for(FilterItem filterItem : getSectionItems()){

            filterList.add(filterItem);

        }

        if(getSortKey() != null) {

            filterList.addSortKey(getSortKey());

        }

        // The data-changed callback goes through reloadNotes, so a sync that finishes after the
        // fragment is detached starts no load.
        this.dataManager = new NoteListDataManager(LoaderManager.getInstance(this), getContext().getContentResolver(), new AlarmScheduler(getContext(), settings), new ScheduleManager(getContext()), settings, new NoteListDataManager.OnDataChangedListener() {
            @Override
            public void onDataChanged() {

                reloadNotes();
            }
        }, filterList);


        binding.permissionButton.setOnClickListener(this::onOverlayButtonClick);

        // Supplies the visibility, count, limit and unlock state that updateLimitCard reads.
        promptState = new DefaultAdVisibilityPolicy(settings, new RemoteConfig());

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // loadNotes always passes null arguments, so an empty bundle is made here. The query
        // itself comes from filterList, not from args.
        if (args == null) {
            args = new Bundle();
        }

        return dataManager.createLoader(getContext(), args);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2: returning from the overlay permission screen
        if (requestCode == 2) {
            // The permission is checked again because the user can return without granting it.
            // When it is granted, startNotesService2 is called on the application and the list is
            // shown and loaded the same way onResume does it.
            if (BatteryOptimization.INSTANCE.canDrawOverlays(getActivity())) {
                ((FloatingNotesApplication) getActivity().getApplication()).startNotesService2();
                binding.noPermissionLayout.setVisibility(View.GONE);
                binding.notesRecyclerView.setVisibility(View.VISIBLE);
                dataManager.loadNotes(this);
            } else {
                binding.noPermissionLayout.setVisibility(View.VISIBLE);
                binding.notesRecyclerView.setVisibility(View.GONE);
            }
        }

    }

    public void openOverlayPermission() {

        // Opens the system screen for drawing over other apps, scoped to this package. It uses
        // request code 2 so that onActivityResult checks the permission again.
        Intent intent = new Intent(
                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getActivity().getPackageName()));
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        try {
            startActivityForResult(intent, 2);
            // The toast about the single toggle appears only on versions after Q.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Toast.makeText(getContext(), R.string.note_overlay_single_toggle_toast, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // If starting the settings screen throws, for example because no activity handles the
            // intent, a generic error message is shown instead.
            showMessage(getString(R.string.note_add_error));

        }

    }


    private void onOverlayButtonClick(View view) {
        this.openOverlayPermission();
    }


    private void reloadNotes() {

        // A load starts only while the fragment is attached. The sync callback goes through here
        // because it can fire after the fragment has left its activity.
        if (isAdded()) {
            dataManager.loadNotes(this);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (noteAdapter != null) {
            // The loader's cursor is about to become invalid, so the adapter releases it. The
            // adapter itself is kept for the next load.
            noteAdapter.swapCursor(null);
        }
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        showNotes(data);
    }


    /**
     * Flips the stored mode between 0 (staggered grid) and 1 (linear list), applies it to the
     * RecyclerView and the adapter, and updates the toolbar icon. Any stored value other than 0,
     * including -1, toggles to 0. layoutModeItem is set in onCreateOptionsMenu, which has run
     * before any menu tap.
     */
    private void toggleListMode() {
        if (settings.getListMode() == 0) {
            settings.setListMode(1);
            setListMode(1);
            layoutModeItem.setIcon(R.drawable.ic_view_module_white_24dp);
        } else {
            settings.setListMode(0);
            setListMode(0);
            layoutModeItem.setIcon(R.drawable.ic_view_agenda_white_24dp);
        }

    }

    /**
     * Asks for confirmation before deleting, and the dialog listener captures the ids. On
     * confirmation it deletes the notes, restarts the loader and posts a delete analytics event;
     * dismissing the dialog changes nothing.
     */
    void confirmDeleteNotes(final List<Long> noteIds) {

        ErrorReporter.INSTANCE.log("BaseNoteListFragment", "onDeleteNotes " + noteIds.size());
        showDialog(getString(R.string.floating_note_list_multi_delete_title, noteAdapter.selectedIds.size()), getString(R.string.remove_confirm_title), getString(R.string.remove_confirm_button), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataManager.deleteNotes(noteIds);
                dataManager.loadNotes(BaseNoteListFragment.this);

                EventBus.INSTANCE.post(new NoteListDeleteAction(getSourceType()));
            }
        });

    }

    @Override
    public NoteListBinding createBinding() {
        return NoteListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        ErrorReporter.INSTANCE.log("BaseNoteListFragment", "onActionItemClicked " + item.getTitle());
        switch (item.getItemId()) {

            case R.id.m_multi_archive:

                // Archive and unarchive both go through restoreNotes: active notes are set back to
                // new, other notes get their state reapplied, and then the list reloads.
                dataManager.restoreNotes(noteAdapter.selectedIds);
                dataManager.loadNotes(BaseNoteListFragment.this);

                EventBus.INSTANCE.post(new NoteListArchiveAction(getSourceType()));
                break;

            case R.id.m_multi_delete:
                // The ids are copied because the action mode is finished right after this method
                // returns, which ends the adapter's selection while the dialog is still open. The
                // copy keeps the chosen ids for the dialog.
                confirmDeleteNotes(new ArrayList<Long>(noteAdapter.selectedIds));

                break;

            case R.id.m_multi_unarchive: {

                // Unlike archive, this posts the analytics event before the notes are changed.
                EventBus.INSTANCE.post(new NoteListUnarchiveAction(getSourceType()));

                dataManager.restoreNotes(noteAdapter.selectedIds);
                dataManager.loadNotes(BaseNoteListFragment.this);

            }
            break;

        }
    }

    /**
     * Modes 0 and -1 use a vertical staggered grid with 4 columns on tablets and 2 otherwise, and
     * mode 1 uses a linear list. Any other value keeps the current layout manager but is still
     * passed to the adapter as its sort mode. Example: stored mode -1 on a phone gives a 2-column
     * grid and setSortMode(-1).
     */
    private void setListMode(int mode) {
        ErrorReporter.INSTANCE.log("BaseNoteListFragment", "setListMode " + mode);

        switch (mode) {

            case -1:
            case 0: {

                int spanCount = KeyboardUtil.INSTANCE.isTablet(getContext()) ? 4 : 2;



                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

                binding.notesRecyclerView.setLayoutManager(layoutManager);
            }
            break;

            case 1:
                binding.notesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                break;

        }

        if (noteAdapter != null) {
            noteAdapter.setSortMode(mode);
        }

    }

    /**
     * The empty view follows the cursor count on every load. The first cursor creates the adapter,
     * its listener and the drag helper, and each later cursor replaces the old one through
     * changeCursor.
     */
    private void showNotes(Cursor cursor) {

        if (cursor.getCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }

        if (noteAdapter == null) {
            noteAdapter = new NotesAdapter(getContext(), cursor, dataManager);
            binding.notesRecyclerView.setAdapter(noteAdapter);

            noteAdapter.setListener(new NotesAdapter.NoteActionListener() {

                // Kept in the listener so the selection callbacks can retitle and finish the
                // action mode that onSelectionStarted began.
                ActionMode actionMode;

                @Override
                public void onNoteClick(Note note, View view, View fab) {

                    // Notes with a model version above 4 are not opened. A dialog offers to open
                    // the app's settings page instead.
                    if (note.getModelVersion() > 4) {

                        showDialog(getString(R.string.note_unsupported_content_notice_title), getString(R.string.note_unsupported_content_notice_message), getString(R.string.note_unsupported_content_notice_update), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openAppSettings();
                            }
                        });
                        return;
                    }

                    // Opens the editor with request code 301 and the app entry point, whatever the
                    // subclass's getSourceType returns.
                    NoteActivity.open(getActivity(), note, view, fab, 301, false, SettingsTypes.NoteEntryPoint.app);

                }

                private void openAppSettings() {

                    AppSettingsOpener.open(getContext());

                }

                @Override
                public void onSelectionCleared() {

                    ErrorReporter.INSTANCE.log("BaseNoteListFragment", "onEndMultiSelect");

                    // The action mode is finished only if one was started.
                    if (actionMode != null) {
                        actionMode.finish();
                    }

                    multiSelectActive = false;

                }

                @Override
                public void onSelectionStarted() {

                    // Without an activity no action mode can start, so multi-select is not entered
                    // and the flag stays false.
                    if (getActivity() == null) {
                        return;
                    }

                    ErrorReporter.INSTANCE.log("BaseNoteListFragment", "onStartMultiSelect");

                    // The callback gets this fragment as its listener, so action items come back
                    // to onMenuItemSelected. The title starts at 1 and onSelectionCountChanged
                    // updates it.
                    actionMode = ((MainActivity) getActivity()).startSupportActionMode(new NoteListActionModeCallback(getMenuRes(), noteAdapter, BaseNoteListFragment.this));
                    actionMode.setTitle(String.valueOf(1));

                    multiSelectActive = true;
                }

                @Override
                public void onSelectionCountChanged(int selectionCount) {
                    actionMode.setTitle(String.valueOf(selectionCount));
                }

                @Override
                public void onNoteMoved(long noteId, int oldPosition, int newPosition) {
                    ErrorReporter.INSTANCE.log("BaseNoteListFragment", "onNoteMoved " + noteId + " " + oldPosition + " " + newPosition);

                    // The move is stored first and the loader restarted afterwards, so the list is
                    // redrawn in the stored order.
                    dataManager.moveNote(noteId, oldPosition, newPosition);

                    dataManager.loadNotes(BaseNoteListFragment.this);


                }
            });

            // Drag handling is attached for every subclass, and isReorderable is passed to
            // DraggableItems.
            DraggableItems draggableItems = new DraggableItems(noteAdapter, isReorderable());
            ItemTouchHelper touchHelper = new ItemTouchHelper(draggableItems);
            touchHelper.attachToRecyclerView(binding.notesRecyclerView);

            // Applies the stored layout mode as the sort mode, because setListMode ran in
            // onViewCreated before the adapter existed.
            noteAdapter.setSortMode(settings.getListMode());

        } else {
            noteAdapter.changeCursor(cursor);
        }

    }

    protected abstract int getMenuRes();

    /**
     * Adds the shared search filter for non-empty text and removes it for empty text, then
     * restarts the loader so the new selection applies. The timer is stopped and started again, so
     * the analytics event waits for a pause after the latest change.
     */
    private void applySearchQuery(String newText) {

        if (newText.isEmpty()) {

            filterList.remove(searchFilter);

        } else {

            searchFilter.setQuery(newText);
            filterList.add(searchFilter);
        }

        dataManager.loadNotes(this);

        searchQuery = newText;
        viewRefresher.stop();
        viewRefresher.start();

    }

    private TimeoutTimer viewRefresher;
    private AdVisibilityPolicy promptState;

    /**
     * Shows the free-use card in one of three states and hides it in every other case. A count
     * above 0 gives the limit-reached card with the upgrade button. A count of 0 with rewards
     * available and not unlocked gives the accent card with a watch button, and rewards available
     * and unlocked gives the card with the unlocked subtitle. Example: count 0, limit 3, rewards
     * available and not unlocked gives progress 0 of 3 and watch-button text from the plural for
     * 3.
     */
    private void updateLimitCard(){


        if(!promptState.isVisible()){
            binding.limitCard.setVisibility(View.GONE);
            return;
        }

        int currentCount = promptState.getCount();
        int freeLimit = promptState.getLimit();
        boolean rewardEnabled = RewardAvailability.INSTANCE.isAvailable(requireContext());

        boolean unlocked = promptState.isUnlocked();

        binding.limitProgress.setMax(freeLimit);
        binding.limitProgress.setProgress(currentCount, true);
        binding.limitMaxText.setText(String.valueOf(freeLimit));
        binding.limitCountText.setText(String.valueOf(currentCount));

        // Elevation is 2 dp converted to pixels, so at density 2.0 it is 4 px.
        final float scale = this.getResources().getDisplayMetrics().density;

        if(currentCount > 0){
            binding.limitCard.setCardBackgroundColor(getContext().getColor(R.color.colorPrimary));
            binding.limitCard.setCardElevation(2 * scale);

            binding.limitTitle.setText(R.string.notelist_limit_card_title_reached);

            binding.limitSubtitle.setVisibility(View.GONE);
            binding.limitWatchButton.setVisibility(View.GONE);
            binding.limitUpgradeButton.setVisibility(View.VISIBLE);


        } else if (rewardEnabled && !unlocked) {

            int limit = promptState.getLimit();

            binding.limitCard.setCardBackgroundColor(getContext().getColor(R.color.rewardedAccent));
            binding.limitCard.setCardElevation(2 * scale);

            binding.limitTitle.setText(R.string.notelist_limit_card_title_first);

            binding.limitSubtitle.setVisibility(View.GONE);

            binding.limitWatchButton.setText(getResources().getQuantityString(R.plurals.notelist_limit_card_watch, limit, limit));
            binding.limitWatchButton.setVisibility(View.VISIBLE);
            binding.limitWatchButton.setOnClickListener(v -> onRewardAdClick(v));
            binding.limitUpgradeButton.setVisibility(View.GONE);

        } else if (rewardEnabled && unlocked) {

            binding.limitCard.setCardBackgroundColor(getContext().getColor(R.color.colorPrimary));
            binding.limitCard.setCardElevation(2 * scale);

            binding.limitTitle.setText(R.string.notelist_limit_card_title_first);

            binding.limitSubtitle.setVisibility(View.VISIBLE);
            binding.limitSubtitle.setText(R.string.notelist_limit_card_subtitle_unlocked);
            binding.limitWatchButton.setVisibility(View.GONE);
            binding.limitUpgradeButton.setVisibility(View.GONE);

        } else {
            binding.limitCard.setVisibility(View.GONE);
            return;
        }





        // This condition matches only the watch-button state. In every other shown state a tap on
        // the card opens the paywall.
        if(rewardEnabled && !unlocked && currentCount == 0) {

            binding.limitCard.setOnClickListener(v -> onRewardAdPromptClick(v));

        } else {

            binding.limitCard.setOnClickListener(v -> onPaywallClick(v));

        }

        // The upgrade button opens a confirmation dialog whose positive action starts the paywall.
        // The button is visible only in the limit-reached state.
        binding.limitUpgradeButton.setOnClickListener(v -> showLimitDialog(v));

        binding.limitCard.setVisibility(View.VISIBLE);



    }

    private void onRewardAdClick(View view) {
        RewardedFloatingActionsActivity.Launcher.start(requireContext());
    }

    private void onRewardAdPromptClick(View view) {
        // The same launch as onRewardAdClick, used for a tap on the whole card rather than on the
        // watch button.
        RewardedFloatingActionsActivity.Launcher.start(requireContext());
    }

    private void onPaywallClick(View view) {
        PaywallActivity.Companion.start(requireContext(), SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.notelist_floating_action_limit);
    }

    private void showLimitDialog(View view) {
        // The positive button opens the paywall through onPaywallDialogConfirm, and there is no
        // negative action.
        showDialog(getString(R.string.notelist_limit_dialog_title), getString(R.string.edit_upgrade_premium_title), getString(R.string.remove_confirm_title), this::onPaywallDialogConfirm, null);
    }

    private void onPaywallDialogConfirm(DialogInterface dialogInterface, int i) {
        PaywallActivity.Companion.start(requireContext(), SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.notelist_floating_action_limit);
    }

    /**
     * Resource ids for the empty state. A getSubtitleRes value of 0 means no subtitle is set.
     */
    protected abstract int getTitleRes();
    protected abstract int getSubtitleRes();
    protected abstract int getEmptyIconRes();
    /**
     * Filters added to filterList once in onViewCreated, and a sort key that may be null, in which
     * case the data manager falls back to user_order.
     */
    protected abstract ArrayList<FilterItem> getSectionItems();
    protected abstract String getSortKey();

    /**
     * Passed to DraggableItems when the adapter is first created.
     */
    protected abstract boolean isReorderable();

}
