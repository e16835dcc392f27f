/*
 * Binds the four view fields of a backup-note row holder and releases them again. The constructor
 * looks each view up by id in the row view and stores it on the holder. unbind nulls those fields
 * so the holder no longer references the views.
 */
package com.calrofen.stickynotes.data.backup.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class BackupNoteViewHolder_ViewBinding implements Unbinder {
  private BackupNoteViewHolder target;

  public BackupNoteViewHolder_ViewBinding(BackupNoteViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.noteContainer = Utils.findRequiredViewAsType(source, R.id.noteContainer, "field 'noteContainer'", CardView.class);
    target.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
    target.noteIcon = Utils.findRequiredViewAsType(source, R.id.noteIcon, "field 'noteIcon'", ImageView.class);
    target.reminderTag = Utils.findRequiredViewAsType(source, R.id.reminderTag, "field 'reminderTag'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupNoteViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteContainer = null;
    target.noteTextView = null;
    target.noteIcon = null;
    target.reminderTag = null;
  }
}
