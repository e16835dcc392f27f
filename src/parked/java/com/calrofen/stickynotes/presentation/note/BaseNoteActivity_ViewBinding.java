/*
 * Wires a BaseNoteActivity's view fields and five click handlers to views found under a source
 * view, and later undoes that wiring. The constructor looks up each view by id, casts it where the
 * field has a specific type, and stores it in the activity. For five of those views it also keeps
 * the view in a field of this class and attaches a listener that calls a no-argument method on the
 * activity. The target field marks whether the bindings are live; unbind clears them and must
 * follow construction at most once.
 */
package com.calrofen.stickynotes.presentation.note;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.widget.GridViewMenu;

/**
 * Binds the activity's view fields and click handlers to the inflated layout. The clickable views
 * are kept so unbind can detach their listeners.
 */
public class BaseNoteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind runs; unbind reads null here as the sign of a
   * second call.
   */
  private BaseNoteActivity target;

  /**
   * Each of these five fields holds the view whose listener was set, so unbind can call
   * setOnClickListener(null) on that same view.
   */
  private View noteTextClickListener;
  private View changeIconClickListener;
  private View addReminderClickListener;
  private View editColorClickListener;
  private View addChecklistClickListener;

  /**
   * Required lookups fail with the given description if the id is absent from the layout. Every
   * bound view must therefore exist in the activity layout.
   */
  public BaseNoteActivity_ViewBinding(final BaseNoteActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Reused for each clickable lookup so one reference can be cast into the activity field, saved
    // here and given a listener.
    View view;
    // The description names both the field and the handler method, so a missing id reports both in
    // the failure message.
    view = Utils.findRequiredView(source, R.id.noteTextView, "field 'noteTextView' and method 'onNoteTextViewClicked'");
    // castView checks that the found view is an EditText; its description mentions only the field,
    // since the lookup already succeeded.
    target.noteTextView = Utils.castView(view, R.id.noteTextView, "field 'noteTextView'", EditText.class);
    noteTextClickListener = view;
    // The debouncing listener collapses rapid repeated clicks into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteTextViewClicked();
      }
    });
    // mainContainer and noteIconEditBorder are stored as plain View, so no cast is applied.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    view = Utils.findRequiredView(source, R.id.changeIconButton, "field 'changeIconButton' and method 'onChangeIconClicked'");
    // Assigned without castView, so any view type found under this id is accepted.
    target.changeIconButton = view;
    changeIconClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeIconClicked();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that get no click
    // handler.
    target.gridMenu = Utils.findRequiredViewAsType(source, R.id.gridMenu, "field 'gridMenu'", GridViewMenu.class);
    target.noteIcon = Utils.findRequiredViewAsType(source, R.id.noteIcon, "field 'noteIcon'", ImageView.class);
    target.noteModifiedDate = Utils.findRequiredViewAsType(source, R.id.noteModifiedDate, "field 'noteModifiedDate'", TextView.class);
    target.reminderTag = Utils.findRequiredViewAsType(source, R.id.reminderTag, "field 'reminderTag'", TextView.class);
    target.noteIconEditBorder = Utils.findRequiredView(source, R.id.noteIconEditBorder, "field 'noteIconEditBorder'");
    view = Utils.findRequiredView(source, R.id.addReminderIcon, "field 'addReminderIcon' and method 'onAddReminderIcon'");
    target.addReminderIcon = Utils.castView(view, R.id.addReminderIcon, "field 'addReminderIcon'", ImageView.class);
    addReminderClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddReminderIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.editNoteColorButton, "field 'editNoteColorButton' and method 'onEditNoteColorClicked'");
    target.editNoteColorButton = Utils.castView(view, R.id.editNoteColorButton, "field 'editNoteColorButton'", ImageView.class);
    editColorClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditNoteColorClicked();
      }
    });
    target.appBarContainer = Utils.findRequiredViewAsType(source, R.id.appBarContainer, "field 'appBarContainer'", AppBarLayout.class);
    target.noteChecklistRecyclerView = Utils.findRequiredViewAsType(source, R.id.noteChecklistRecyclerView, "field 'noteChecklistRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addChecklistButton, "field 'addChecklistButton' and method 'onAddChecklistButtonClicked'");
    target.addChecklistButton = Utils.castView(view, R.id.addChecklistButton, "field 'addChecklistButton'", ImageView.class);
    addChecklistClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddChecklistButtonClicked();
      }
    });
  }

  /**
   * May be called only once; a second call throws. The target is cleared first. Then the
   * activity's view fields are nulled and the click listeners removed, so neither side keeps the
   * other reachable.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the following lines can still reach the
    // activity.
    BaseNoteActivity target = this.target;
    // A second call finds null and throws before touching any field or listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noteTextView = null;
    target.mainContainer = null;
    target.changeIconButton = null;
    target.gridMenu = null;
    target.noteIcon = null;
    target.noteModifiedDate = null;
    target.reminderTag = null;
    target.noteIconEditBorder = null;
    target.addReminderIcon = null;
    target.editNoteColorButton = null;
    target.appBarContainer = null;
    target.noteChecklistRecyclerView = null;
    target.addChecklistButton = null;

    // Each listener captures target, so removing it from the view drops that reference before the
    // stored view is cleared too.
    noteTextClickListener.setOnClickListener(null);
    noteTextClickListener = null;
    changeIconClickListener.setOnClickListener(null);
    changeIconClickListener = null;
    addReminderClickListener.setOnClickListener(null);
    addReminderClickListener = null;
    editColorClickListener.setOnClickListener(null);
    editColorClickListener = null;
    addChecklistClickListener.setOnClickListener(null);
    addChecklistClickListener = null;
  }


}
