/*
 * Connects FloatingMenu to its layout. The constructor fills the seek bar, percentage label and
 * visibility icon and text, then attaches debounced click listeners to four buttons that call the
 * menu's add, dock, visibility and close handlers. Each button view is kept in a field so unbind
 * can detach its listener, and unbind also nulls the menu's view fields.
 */
package com.calrofen.stickynotes.presentation.floatingmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class FloatingMenu_ViewBinding implements Unbinder {
  private FloatingMenu target;

  private View viewNewNote;

  private View viewDockNotes;

  private View viewNotesVisibility;

  private View viewCloseMenu;

  public FloatingMenu_ViewBinding(final FloatingMenu target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its quoted description if the id is missing or has another type, so
    // the layout must contain all eight ids.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.menuSeekbar, "field 'seekBar'", SeekBar.class);
    target.alphaTextView = Utils.findRequiredViewAsType(source, R.id.alphaTextView, "field 'alphaTextView'", TextView.class);
    target.buttonNotesVisibilityText = Utils.findRequiredViewAsType(source, R.id.buttonNotesVisibilityText, "field 'buttonNotesVisibilityText'", TextView.class);
    target.buttonNotesVisibilityIcon = Utils.findRequiredViewAsType(source, R.id.buttonNotesVisibilityIcon, "field 'buttonNotesVisibilityIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonNewNote, "method 'onAddNoteClicked'");
    viewNewNote = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNoteClicked();
      }
    });
    // buttonDockNotes maps to onStickClicked, the handler that calls dockNotes.
    view = Utils.findRequiredView(source, R.id.buttonDockNotes, "method 'onStickClicked'");
    viewDockNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonNotesVisibility, "method 'onNotesVisibilityClicked'");
    viewNotesVisibility = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotesVisibilityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCloseMenu, "method 'onButtonCloseMenuClicked'");
    viewCloseMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCloseMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FloatingMenu target = this.target;
    // Clearing target first makes any later unbind throw rather than touch the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.alphaTextView = null;
    target.buttonNotesVisibilityText = null;
    target.buttonNotesVisibilityIcon = null;

    viewNewNote.setOnClickListener(null);
    viewNewNote = null;
    viewDockNotes.setOnClickListener(null);
    viewDockNotes = null;
    viewNotesVisibility.setOnClickListener(null);
    viewNotesVisibility = null;
    viewCloseMenu.setOnClickListener(null);
    viewCloseMenu = null;
  }
}
