/*
 * Binds NotesFragment's list and new-note view fields by id from the given source, with
 * findRequiredView failing when either id is missing, and reset sets both fields back to null.
 */
package com.calrofen.stickynotes.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;

public class NotesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calrofen.stickynotes.fragments.NotesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noteList, "field 'noteListView'");
    target.noteListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.newNoteLayout, "field 'newNoteLayout'");
    target.newNoteLayout = view;
  }

  public static void reset(com.calrofen.stickynotes.fragments.NotesFragment target) {
    target.noteListView = null;
    target.newNoteLayout = null;
  }
}
