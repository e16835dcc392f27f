/*
 * Floating overlay menu with buttons for adding and docking notes, toggling their visibility and
 * closing the menu, plus a seek bar for note transparency. Clicks go to a MenuListener set by the
 * caller, except visibility, which is sent to NotesService as a start intent, and most actions
 * also send an analytics event. The seek bar value is stored in NotePreferences on every change
 * and read back when the menu is built.
 */
package com.calrofen.stickynotes.presentation.floatingmenu;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.analytics.Analytics;
import com.calrofen.stickynotes.core.preferences.DefaultSettingsStore;
import com.calrofen.stickynotes.core.preferences.NotePreferences;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import overlay.windows.core.FloatingWindowsManager;
import overlay.windows.core.view.FloatingWindow;

public class FloatingMenu extends FloatingWindow implements SeekBar.OnSeekBarChangeListener {

  @BindView(R.id.menuSeekbar) SeekBar seekBar;
  @BindView(R.id.alphaTextView) TextView alphaTextView;
  @BindView(R.id.buttonNotesVisibilityText) TextView buttonNotesVisibilityText;
  @BindView(R.id.buttonNotesVisibilityIcon) ImageView buttonNotesVisibilityIcon;
  private MenuListener menuListener;

  private NotePreferences noteSettings;

  /**
   * Callbacks implemented by the menu's owner; each one is skipped while no listener is set.
   */
  public interface MenuListener {
    void addNote();

    void dockNotes();

    void closeMenu();

    void setAlpha(int alpha);
  }

  public FloatingMenu(FloatingWindowsManager windows) {
    super(windows, R.layout.floating_menu);
    setLayoutSize(-1, -1);
    ButterKnife.b(this);

    noteSettings = new NotePreferences(getContext(), new DefaultSettingsStore());

    // Registering the listener before setProgress lets the stored alpha pass through
    // onProgressChanged with fromUser false, which sets the label and rewrites the store without
    // calling menuListener.
    seekBar.setOnSeekBarChangeListener(this);

    seekBar.setProgress(noteSettings.getAlpha());
  }

  public void updateVisibilityButton(boolean visible) {
    // True shows the visible icon and text, false the hidden ones; this changes only the button
    // and not the notes.
    if (visible) {
      buttonNotesVisibilityIcon.setImageResource(R.drawable.ic_visibility_dark);
      buttonNotesVisibilityText.setText(R.string.notification_menu_text_visible);
    } else {
      buttonNotesVisibilityIcon.setImageResource(R.drawable.ic_visibility_off_dark);
      buttonNotesVisibilityText.setText(R.string.notification_menu_text_invisible);
    }
  }

  @OnClick(R.id.buttonNewNote)
  public void onAddNoteClicked() {
    if (menuListener != null) {
      menuListener.addNote();
    }

    // Unlike close and dock, this event is sent even when no listener is set.
    Analytics.AnalyticsEventBuilder analyticsEventBuilder = new Analytics.AnalyticsEventBuilder();
    analyticsEventBuilder.setAction(Analytics.ACTION_ADD_NOTE);
    analyticsEventBuilder.putParam(Analytics.PARAM_SOURCE, Analytics.SOURCE_FLOATING_MENU);

    analyticsEventBuilder.send();
  }

  @OnClick(R.id.buttonCloseMenu)
  public void onButtonCloseMenuClicked() {
    if (menuListener != null) {
      menuListener.closeMenu();

      Analytics.AnalyticsEventBuilder analyticsEventBuilder = new Analytics.AnalyticsEventBuilder();
      analyticsEventBuilder.setAction(Analytics.ACTION_CLOSE_MENU);

      analyticsEventBuilder.send();
    }
  }

  @OnClick(R.id.buttonNotesVisibility)
  public void onNotesVisibilityClicked() {
    // Visibility goes straight to the service rather than through menuListener.
    Intent intent = new Intent(getContext(), NotesService.class);
    intent.setFlags(738197504);
    intent.setAction("com.calrofen.stickynotes.ACTION_TOGGLE_VISIBILITY");

    intent.putExtra(Analytics.PARAM_SOURCE, Analytics.SOURCE_FLOATING_MENU);
    getContext().startService(intent);
  }

  @OnClick(R.id.buttonDockNotes)
  public void onStickClicked() {
    if (menuListener != null) {
      menuListener.dockNotes();

      Analytics.AnalyticsEventBuilder analyticsEventBuilder = new Analytics.AnalyticsEventBuilder();
      analyticsEventBuilder.setAction(Analytics.ACTION_DOCK_NOTES);
      analyticsEventBuilder.putParam(Analytics.PARAM_SOURCE, Analytics.SOURCE_FLOATING_MENU);

      analyticsEventBuilder.send();
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags reach the listener, so programmatic setProgress calls update the label and
    // store without changing notes.
    if (menuListener != null && fromUser) {
      menuListener.setAlpha(progress);
    }

    // Integer division scales a 0 to 255 value to a percentage; for example, progress 128 gives
    // 12800 / 255 = 50%.
    alphaTextView.setText((progress * 100) / 255 + "%");

    noteSettings.setAlpha(progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // One event is sent per drag, on release with the final progress, instead of one per
    // intermediate change.
    Analytics.AnalyticsEventBuilder analyticsEventBuilder = new Analytics.AnalyticsEventBuilder();
    analyticsEventBuilder.setAction(Analytics.ACTION_ALPHA_CHANGED);
    analyticsEventBuilder.putParam(Analytics.PARAM_ALPHA, seekBar.getProgress());

    analyticsEventBuilder.send();
  }

  public void setOnMenuListener(MenuListener menuListener) {
    this.menuListener = menuListener;
  }
}
