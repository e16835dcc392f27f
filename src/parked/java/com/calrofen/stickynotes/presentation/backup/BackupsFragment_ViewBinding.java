/*
 * Fills the backup fragment's eight view fields from its layout and wires four buttons to its
 * click handlers through debouncing listeners. Two of those buttons, the upload button and the one
 * shown when no backup exists, both call onUploadBackupButton. The button views are held here, not
 * on the fragment, so unbind can remove their listeners. unbind clears everything and throws if it
 * is called a second time.
 */
package com.calrofen.stickynotes.presentation.backup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class BackupsFragment_ViewBinding implements Unbinder {
  private BackupsFragment target;

  /**
   * This field and the three below it are kept so unbind can detach the listeners; the fragment
   * has no fields for these buttons.
   */
  private View uploadBackupButton;

  private View uploadBackupButtonWhenEmpty;

  private View restoreBackupButton;

  private View retryBackupFetchButton;

  public BackupsFragment_ViewBinding(final BackupsFragment target, View source) {
    this.target = target;

    View view;
    target.backupDateTextView = Utils.findRequiredViewAsType(source, R.id.backupDateTextView, "field 'backupDateTextView'", TextView.class);
    target.backupNoteCount = Utils.findRequiredViewAsType(source, R.id.backupNoteCount, "field 'backupNoteCount'", TextView.class);
    target.loadingBackupProgressBar = Utils.findRequiredView(source, R.id.loadingBackupProgressBar, "field 'loadingBackupProgressBar'");
    target.lastBackupView = Utils.findRequiredView(source, R.id.lastBackupView, "field 'lastBackupView'");
    target.backupOptionsView = Utils.findRequiredView(source, R.id.backupOptionsView, "field 'backupOptionsView'");
    target.backupFetchErrorView = Utils.findRequiredView(source, R.id.backupFetchErrorView, "field 'backupFetchErrorView'");
    target.backupEmptyView = Utils.findRequiredView(source, R.id.backupEmptyView, "field 'backupEmptyView'");
    target.exploreBackupButton = Utils.findRequiredViewAsType(source, R.id.exploreBackupButton, "field 'exploreBackupButton'", Button.class);
    // The quoted text names the handler in the error raised when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.uploadBackupButton, "method 'onUploadBackupButton'");
    uploadBackupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUploadBackupButton();
      }
    });
    // Uses the same handler as the upload button above, so either button opens the same confirm
    // dialog.
    view = Utils.findRequiredView(source, R.id.uploadBackupButtonWhenEmpty, "method 'onUploadBackupButton'");
    uploadBackupButtonWhenEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUploadBackupButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreBackupButton, "method 'onRestoreBackupButton'");
    restoreBackupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRestoreBackupButton();
      }
    });
    // The layout id is retryBackupFetch, while the field here is named retryBackupFetchButton.
    view = Utils.findRequiredView(source, R.id.retryBackupFetch, "method 'onRetryBackupFetch'");
    retryBackupFetchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryBackupFetch();
      }
    });
  }

  @Override
  public void unbind() {
    BackupsFragment target = this.target;
    // Binding is one-shot: once target is nulled below, a later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backupDateTextView = null;
    target.backupNoteCount = null;
    target.loadingBackupProgressBar = null;
    target.lastBackupView = null;
    target.backupOptionsView = null;
    target.backupFetchErrorView = null;
    target.backupEmptyView = null;
    target.exploreBackupButton = null;

    // Each button's listener is removed before its reference is dropped, so a late click cannot
    // reach a fragment whose view fields are now null.
    uploadBackupButton.setOnClickListener(null);
    uploadBackupButton = null;
    uploadBackupButtonWhenEmpty.setOnClickListener(null);
    uploadBackupButtonWhenEmpty = null;
    restoreBackupButton.setOnClickListener(null);
    restoreBackupButton = null;
    retryBackupFetchButton.setOnClickListener(null);
    retryBackupFetchButton = null;
  }
}
