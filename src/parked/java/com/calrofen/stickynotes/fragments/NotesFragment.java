/*
 * Shows every stored note in a list and turns a tap on the new-note view into an app-wide
 * broadcast with a custom action. Notes come from the shared DBAdapter, which is opened only
 * around getAllNotes and closed before the adapter is attached. updateNotes repeats that load with
 * a new adapter and needs noteListView already bound.
 */
package com.calrofen.stickynotes.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.adapter.NoteListAdapter;
import com.calrofen.stickynotes.database.DBAdapter;

public class NotesFragment extends Fragment {

    @InjectView(R.id.noteList)
    ListView noteListView;

    DBAdapter dbAdapter;

    NoteListAdapter noteListAdapter;

    @InjectView(R.id.newNoteLayout)
    View newNoteLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, null);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looks the two views up again by the same ids that ButterKnife.inject already bound in
        // onCreateView.
        noteListView = (ListView) getView().findViewById(R.id.noteList);

        newNoteLayout = getView().findViewById(R.id.newNoteLayout);

        dbAdapter = DBAdapter.getInstance();
        dbAdapter.openDatabase();
        // The adapter is given the list returned while the database is open, so it no longer needs
        // the connection after closeDatabase.
        noteListAdapter = new NoteListAdapter(getActivity(), R.layout.list_element_note, dbAdapter.getAllNotes());
        dbAdapter.closeDatabase();
        noteListView.setAdapter(noteListAdapter);

        newNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The intent carries only this action and no extras; any receiver registered for
                // the action gets it.
                intent.setAction("com.calrofen.stickynotes.NEW_NOTE");
                getActivity().sendBroadcast(intent);
            }
        });
    }

    public void updateNotes() {
        dbAdapter = DBAdapter.getInstance();
        dbAdapter.openDatabase();
        noteListAdapter = new NoteListAdapter(getActivity(), R.layout.list_element_note, dbAdapter.getAllNotes());
        dbAdapter.closeDatabase();
        // A new adapter replaces the old one rather than updating its contents.
        noteListView.setAdapter(noteListAdapter);
        noteListAdapter.notifyDataSetChanged();
    }
}
