/*
 * Shows the user's notes in a list fed by a loader, with a search box in the action bar and a
 * panel asking for the overlay permission when it is missing. On resume the fragment checks that
 * permission. Without it, only the permission panel shows and nothing loads. With it, the loader
 * is started and each finished load goes through onLoadFinished to updateNotes, which fills or
 * refreshes the adapter and toggles the empty-list placeholder. Typing or submitting a search
 * reloads the loader with the query and stores it for the search analytics callback. The
 * permission button opens the system overlay settings, whose result returns through
 * onActivityResult under the same request code.
 */
package com.calrofen.stickynotes.presentation.notelist;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
import butterknife.OnClick;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.util.OverlayPermissions;
import com.calrofen.stickynotes.util.SearchController;
import com.calrofen.stickynotes.data.analytics.AnalyticsEvents;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.BaseFragment;
import com.calrofen.stickynotes.presentation.note.NoteActivity;
import com.calrofen.stickynotes.presentation.notelist.adapter.NoteAdapter;

/**
 * Note list screen
 */

public class NoteListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Assigned and cleared by NoteListFragment_ViewBinding; the bound fields are package-private
     * so that class can write them.
     */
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


    private NoteAdapter adapter;

    private SearchView searchView;
    private MenuItem searchMenuItem;

    private SearchController searchController;

    private NoteListLoader noteLoader;

    /**
     * Last text passed to search; it starts empty so the analytics listener logs nothing before
     * the first query.
     */
    private String query = "";


    public static NoteListFragment newInstance() {
        Bundle args = new Bundle();
        NoteListFragment fragment = new NoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller and loader are built in onCreate, which runs before onCreateOptionsMenu,
        // so both exist by the time the search view can call search.
        searchController = new SearchController(new SearchController.SearchListener() {
            @Override
            public void onSearch() {
                // Only non-empty queries are logged; for the query "notes" the event carries
                // length 5 and the text itself.
                if (query != null && query.length() > 0) {
                    new AnalyticsEvents.AnalyticsEventBuilder().setEvent(AnalyticsEvents.EVENT_SEARCH)
                            .addParameter(AnalyticsEvents.PARAM_SEARCH_SOURCE, AnalyticsEvents.SEARCH_SOURCE_NOTE_LIST)
                            .addParameter(AnalyticsEvents.PARAM_QUERY_LENGTH, Integer.valueOf(query.length()))
                            .addParameter(AnalyticsEvents.PARAM_QUERY, query)
                            .send();
                }
            }
        });
        noteLoader = new NoteListLoader(getLoaderManager());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The placeholder content is set once per view; updateNotes only switches its visibility.
        emptyListTextView.setText(R.string.empty_note_list);
        emptyListImage.setImageResource(R.drawable.ic_clip_big);
        emptyListImage.setColorFilter(getContext().getResources().getColor(R.color.placeholder));
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The caller's bundle is reused when one is given, otherwise a new one is made, so the
        // status entry is always present before the loader is built.
        Bundle myArgs = args;
        if (myArgs == null) {
            myArgs = new Bundle();
        }
        myArgs.putString("KEY_LOADER_STATUS", "0");
        return noteLoader.createLoader(getContext(), myArgs);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        inflater.inflate(R.menu.menu_note_list, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();

       // Both typing and submitting rerun the search, and submitting also collapses the search
       // field; returning false leaves SearchView's default handling in place.
       searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                searchMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return false;
            }
        });

    }

    private void search(String query) {

        // The loader is restarted with status "0" and the text first. query is assigned before the
        // controller is reset and refreshed, so any onSearch callback from the controller reads
        // the new text.
        noteLoader.load("0", query, this);
        this.query = query;
        searchController.reset();
        searchController.refresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this the menu callback never runs and the search item is never added.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notes_list;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onNotesLoaded(loader, (Cursor) data);
    }



    private void updateNotes(Cursor cursor) {
        // For example, a cursor with 0 rows shows the placeholder and one with 3 rows hides it.
        if (cursor.getCount() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }

        // The first cursor creates the adapter and its click handler; later loads only swap the
        // cursor into the existing adapter.
        if (adapter == null) {
            adapter = new NoteAdapter(getContext(), cursor);
            notesRecyclerView.setAdapter(adapter);
            adapter.setOnNoteClickListener(new NoteAdapter.NoteClickListener() {
                @Override
                public void onNoteClick(Note note, View anchorView) {
                    NoteActivity.start(getContext(), note.getId(), anchorView);

                }
            });
        } else {
            adapter.setCursor(cursor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check reruns on every resume, so returning from elsewhere with the permission
        // granted shows the list and starts loading.
        if (OverlayPermissions.hasPermission(getActivity())) {
            permissionsView.setVisibility(View.GONE);
            notesRecyclerView.setVisibility(View.VISIBLE);
            noteLoader.start(this);
        } else {
            permissionsView.setVisibility(View.VISIBLE);
            notesRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2 is the request code passed in onButtonPermissionsClick. On a grant, the application is
        // notified, the list replaces the panel and loading starts as in onResume, and the grant
        // is logged.
        if (requestCode == 2) {
            if (OverlayPermissions.hasPermission(getActivity())) {
                FloatingNotesApplication application = (FloatingNotesApplication) getActivity().getApplication();
                application.onOverlayPermissionGranted();
                permissionsView.setVisibility(View.GONE);
                notesRecyclerView.setVisibility(View.VISIBLE);
                noteLoader.start(this);
                new AnalyticsEvents.AnalyticsEventBuilder().setEvent(AnalyticsEvents.EVENT_OVERLAY_PERMISSION_GRANTED)
                        .addParameter(AnalyticsEvents.PARAM_SOURCE, AnalyticsEvents.SOURCE_NOTE_LIST)
                        .send();
            } else {
                permissionsView.setVisibility(View.VISIBLE);
                notesRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.buttonPermissions)
    public void onButtonPermissionsClick() {
        new AnalyticsEvents.AnalyticsEventBuilder().setEvent(AnalyticsEvents.EVENT_OVERLAY_PERMISSION_REQUEST)
                .addParameter(AnalyticsEvents.PARAM_SOURCE, AnalyticsEvents.SOURCE_NOTE_LIST)
                .send();
        // Opens the system screen for this app's overlay permission, identified by a package URI
        // built from the app's package name.
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        myIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(myIntent, 2);
    }

    public void onNotesLoaded(Loader<Cursor> loader, Cursor cursor) {
        updateNotes(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public String getTitle() {
        return "Note List";
    }
}
