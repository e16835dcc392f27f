/*
 * Fragment that lists archived notes. onResume registers it with a NoteListLoader, onCreateLoader
 * tags the request with status "1", and each finished cursor flows through onLoadFinished to
 * showNotes, which toggles the empty-list placeholder and fills or refreshes a NoteAdapter. The
 * search action in the options menu reloads with the typed filter on every change or submit,
 * stores the filter in query, and restarts a SearchController whose callback sends a search
 * analytics event for non-empty queries. Clicking a note opens NoteActivity for that note's id.
 */
package com.calrofen.stickynotes.presentation.notelist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.util.SearchController;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.BaseFragment;
import com.calrofen.stickynotes.presentation.note.NoteActivity;
import com.calrofen.stickynotes.presentation.notelist.adapter.NoteAdapter;
import com.calrofen.stickynotes.data.analytics.AnalyticsEvents;
import com.calrofen.stickynotes.data.analytics.AnalyticsEvents.AnalyticsEventBuilder;

public class ArchivedNotesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private NoteAdapter adapter;
    private NoteListLoader notesLoader;

    private SearchView searchView;
    /**
     * Holds the last filter passed to search(); it starts empty and is read by the analytics
     * callback.
     */
    private String query = "";
    private SearchController searchTracker;
    private MenuItem searchMenuItem;

    @BindView(R.id.notesRecyclerView)
    RecyclerView notesRecyclerView;
    @BindView(R.id.permissionsView)
    LinearLayout permissionsView;
    @BindView(R.id.emptyListView)
    View emptyListView;
    @BindView(R.id.emptyListTextView)
    TextView emptyListTextView;
    @BindView(R.id.emptyListImage)
    ImageView emptyListImage;

    private void showNotes(final Cursor notesCursor) {
        // An empty cursor still reaches the adapter; only the placeholder view changes.
        if (notesCursor.getCount() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }

        // The adapter and its click listener are created once, with the first cursor; later
        // cursors are swapped in with setCursor.
        if (adapter == null) {
            adapter = new NoteAdapter(getContext(), notesCursor);
            notesRecyclerView.setAdapter(adapter);
            adapter.setOnNoteClickListener(new NoteAdapter.NoteClickListener() {
                @Override
                public void onNoteClicked(Note note, View clickedView) {
                    NoteActivity.start(getContext(), note.getId(), clickedView);
                }
            });
        } else {
            adapter.setCursor(notesCursor);
        }
    }

    private void search(String newFilter) {
        // Reloads with the same status string that onCreateLoader uses and with the new filter; an
        // empty filter is passed on unchanged.
        notesLoader.load("1", newFilter, this);
        query = newFilter;

        // Resetting before track() restarts the tracker on every change, and onSearch then reads
        // query, which has already been updated.
        searchTracker.reset();
        searchTracker.track();
    }

    public static ArchivedNotesFragment newInstance() {
        // The arguments bundle stays empty; the status is added later, in onCreateLoader.
        Bundle args = new Bundle();
        ArchivedNotesFragment fragment = new ArchivedNotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notes_list;
    }

    public void onNotesLoaded(Loader<Cursor> loader, Cursor cursor) {
        showNotes(cursor);
    }

    @Override
    public String getTitle() {
        return "Archived Notes";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends analytics only when the current query is non-null and non-empty.
        searchTracker = new SearchController(new SearchController.SearchListener() {
            @Override
            public void onSearch() {
                if (query != null && query.length() > 0) {
                    new AnalyticsEventBuilder().event(AnalyticsEvents.SEARCH)
                            .param(AnalyticsEvents.CATEGORY_SEARCH, AnalyticsEvents.ACTION_SEARCH)
                            .param(AnalyticsEvents.PARAM_LENGTH, query.length())
                            .param(AnalyticsEvents.PARAM_QUERY, query).send();
                }
            }
        });
        notesLoader = new NoteListLoader(getLoaderManager());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null args bundle is replaced so that the status can always be added.
        if (args == null) {
            args = new Bundle();
        }
        args.putString("KEY_LOADER_STATUS", "1");
        return notesLoader.createLoader(getContext(), args);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops the items already in the menu, so only the items from
        // menu_note_list remain.
        menu.clear();
        inflater.inflate(R.menu.menu_note_list, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        // The action view is cast to the support SearchView, so the menu resource must declare
        // that class for the search item.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // The listener is detached while the action view collapses, so any query-change
                // callback fired by the collapse does not reach search(); it is then reattached.
                searchView.setOnQueryTextListener(null);
                searchMenuItem.collapseActionView();
                searchView.setOnQueryTextListener(this);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onNotesLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the permission prompt is hidden and the list is shown before the
        // fragment registers for notes.
        permissionsView.setVisibility(View.GONE);
        notesRecyclerView.setVisibility(View.VISIBLE);
        notesLoader.register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The placeholder in the shared list layout is switched to the archive text and icon,
        // tinted with the placeholder color.
        emptyListTextView.setText(R.string.empty_archive_list);
        emptyListImage.setImageResource(R.drawable.ic_archive_big);
        emptyListImage.setColorFilter(getContext().getResources().getColor(R.color.placeholder));
    }
}
