/*
 * A settings screen that previews note sticks along one screen edge and writes each choice to
 * AppSettings as soon as the user makes it. The side radio buttons, the two jump-bar check boxes
 * and the size radio buttons each redraw the preview into frameA (left) or frameB (right) through
 * fillStickLayout. That method stacks stick views down the screen and records them in stickViews,
 * and the seek bar changes the alpha of exactly those views. A snapshot taken in onCreate is
 * compared with the final settings in onDestroy, so analytics user properties are updated only for
 * values that changed.
 */
package com.calrofen.stickynotes.presentation.settings;

import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import analytics.PreferenceKey;
import analytics.SettingsTypes;
import app.intent.BaseActivity;
import com.calrofen.stickynotes.R;
import app.binding.SettingsBinding;
import app.analytics.events.NotesTransparencyChangeEvent;
import settings.AppSettings;
import settings.DeviceStorage;
import events.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickSettingsActivity extends BaseActivity<SettingsBinding> {

  private int screenWidth;
  private int screenHeight;
  private AppSettings settings;
  /**
   * Holds the views currently drawn in the preview; it is cleared whenever frames are emptied, so
   * the seek bar only touches live sticks.
   */
  private List stickViews = new ArrayList<>();
  /**
   * The settings as they were when the screen opened, used as the baseline by reportStickChanges.
   */
  private SettingsSnapshot originalState;

  @Override
  public SettingsBinding createViewBinding() {
    return SettingsBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initialize() {
    initializeBase();
  }

  @Override
  public String getScreenName() {
    return "settings_stick";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    settings = new AppSettings(this, new DeviceStorage());
    originalState = new SettingsSnapshot(settings);

    // Must run before the initial check calls below, because they fire listeners that keep adding
    // sticks until screenHeight is reached.
    readScreenSize();

    binding.radioGroupA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {
          case R.id.radio_b:
            populateRightStickViews();
            settings.setStickOnRightSide(true);
            break;
          case R.id.radio_a:
            populateLeftStickViews();
            settings.setStickOnRightSide(false);
            break;
        }
      }
    });

    // The second jump bar needs the first: unchecking A also unchecks B, and checking B checks A.
    // Each setChecked fires the other listener, so the preview may be rebuilt twice.
    binding.checkBoxA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (!isChecked) {
          binding.checkBoxB.setChecked(false);
        }
        settings.setJumpBarEnabled(isChecked);
        populateStickViews();
      }
    });

    binding.checkBoxB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          binding.checkBoxA.setChecked(true);
        }
        settings.setSecondJumpBarEnabled(isChecked);
        populateStickViews();
      }
    });

    binding.radioGroupB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {
          case R.id.radio_c:
            settings.setStickSize(0);
            rebuildStickViews();
            break;
          case R.id.radio_d:
            settings.setStickSize(1);
            rebuildStickViews();
            break;
          case R.id.radio_e:
            settings.setStickSize(2);
            rebuildStickViews();
            break;
        }
      }
    });

    // The listeners are registered first, so these calls also draw the first preview and write the
    // same values back to settings.
    if (settings.isStickOnRightSide()) {
      binding.radioGroupA.check(R.id.radio_b);
    } else {
      binding.radioGroupA.check(R.id.radio_a);
    }

    if (settings.isJumpBarEnabled()) {
      binding.checkBoxA.setChecked(true);
    }

    if (settings.isSecondJumpBarEnabled()) {
      binding.checkBoxB.setChecked(true);
    }

    // Any stored size other than 1 or 2 selects the first size button.
    switch (settings.getStickSize()) {
      default:
        binding.radioGroupB.check(R.id.radio_c);
        break;
      case 1:
        binding.radioGroupB.check(R.id.radio_d);
        break;
      case 2:
        binding.radioGroupB.check(R.id.radio_e);
        break;
    }

    binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        Iterator iterator = stickViews.iterator();

        while (iterator.hasNext()) {
          View view = (View) iterator.next();
          // The progress is used directly as the drawable alpha, and each stick has its own
          // background drawable.
          view.getBackground().setAlpha(progress);
        }

        // Integer percent of the 0–255 alpha range, e.g. progress 128 gives 12800 / 255 = 50%.
        binding.title.setText((progress * 100 / 255) + "%");

        settings.setStickAlpha(progress);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Logged once per drag, when the finger lifts, not on every progress change.
        EventBus.tracker.logEvent(new NotesTransparencyChangeEvent(SettingsTypes.NoteEntryPoint.app));
      }
    });
  }

  @Override protected void onDestroy() {
    reportStickChanges();
    super.onDestroy();
  }

  /**
   * Sets a user property only for values that differ from originalState, so leaving without
   * changes sends nothing.
   */
  private void reportStickChanges() {
    SettingsSnapshot newState = new SettingsSnapshot(settings);
    if (newState.rightSide != originalState.rightSide) {
      PreferenceKey.StickSide value = newState.rightSide ? PreferenceKey.StickSide.right : PreferenceKey.StickSide.left;
      EventBus.tracker.setUserProperty(PreferenceKey.stick_side.name(), value);
    }
    // Jump bars are reported as one count. If the second bar changed, the count comes from the
    // current state; otherwise only a change of the first bar is reported. E.g. starting with one
    // bar and ending with none leaves twoJumpBars false both times, so the else branch reports
    // none.
    if (newState.twoJumpBars != originalState.twoJumpBars) {
      PreferenceKey.CountOption value;
      if (newState.twoJumpBars) {
        value = PreferenceKey.CountOption.two;
      } else if (newState.oneJumpBar) {
        value = PreferenceKey.CountOption.one;
      } else {
        value = PreferenceKey.CountOption.none;
      }
      EventBus.tracker.setUserProperty(PreferenceKey.jump_bars.name(), value);
    } else if (newState.oneJumpBar != originalState.oneJumpBar) {
      PreferenceKey.CountOption value = newState.oneJumpBar ? PreferenceKey.CountOption.one : PreferenceKey.CountOption.none;
      EventBus.tracker.setUserProperty(PreferenceKey.jump_bars.name(), value);
    }
    if (newState.stickSize != originalState.stickSize) {
      PreferenceKey.SizeOption value;
      // Same mapping as getStickSizePixels: 0 is big, 2 is small, anything else is medium.
      switch (newState.stickSize) {
        case 0:
          value = PreferenceKey.SizeOption.big;
          break;
        case 2:
          value = PreferenceKey.SizeOption.small;
          break;
        default:
          value = PreferenceKey.SizeOption.medium;
          break;
      }
      EventBus.tracker.setUserProperty(PreferenceKey.stick_size.name(), value);
    }
  }

  private void populateStickViews() {
    if (settings.isStickOnRightSide()) {
      populateRightStickViews();
    } else {
      populateLeftStickViews();
    }
  }

  /**
   * Unlike the populate methods, this clears only the frame for the current side, because a size
   * change does not move the preview.
   */
  private void rebuildStickViews() {
    if (settings.isStickOnRightSide()) {
      stickViews.clear();
      binding.frameB.removeAllViews();
      fillStickLayout(binding.frameB, settings.getStickSize());
    } else {
      stickViews.clear();
      binding.frameA.removeAllViews();
      fillStickLayout(binding.frameA, settings.getStickSize());
    }
  }

  /**
   * Empties both frames so that switching sides leaves no sticks on the old side.
   */
  private void populateLeftStickViews() {
    stickViews.clear();
    binding.frameA.removeAllViews();
    binding.frameB.removeAllViews();
    this.fillStickLayout(binding.frameA, settings.getStickSize());
  }

  private void populateRightStickViews() {
    stickViews.clear();
    binding.frameA.removeAllViews();
    binding.frameB.removeAllViews();
    this.fillStickLayout(binding.frameB, settings.getStickSize());
  }

  private void fillStickLayout(FrameLayout frame, int stickSize) {

    // getDimension is truncated to whole pixels here, while the jump bar height is read with
    // getDimensionPixelSize.
    int stickHeight = (int) getResources().getDimension(R.dimen.stick_height);

    int jumpBarHeight = getResources().getDimensionPixelSize(R.dimen.jump_bar_height);

    // -1 marks the first pass. The loop runs while the previous stick's top is above the screen
    // bottom, so the last stick may start below it.
    int topMargin = -1;

    while (topMargin < screenHeight) {
      View stickView = getLayoutInflater().inflate(R.layout.stick_layout, null);
      ImageView imageView = (ImageView) stickView.findViewById(R.id.imageView);

      // The frame width is set to the stick width on every pass, and each pass gives the same
      // value.
      frame.getLayoutParams().width = getStickSizePixels(stickSize);
      frame.requestLayout();

      imageView.getLayoutParams().width = getStickSizePixels(stickSize);
      // The first stick starts below the enabled jump bars plus a gap of 20% of the stick height,
      // and each later stick steps by the stick height plus that gap; the compound += casts each
      // sum back to int. E.g. stickHeight 100 and jumpBarHeight 50 with one bar give tops 70, 190,
      // 310.
      if (topMargin < 0) {
        if (!settings.isJumpBarEnabled()) {
          topMargin = 0;
        } else if (!settings.isSecondJumpBarEnabled()) {
          topMargin = jumpBarHeight;
          topMargin += stickHeight * 0.2;
        } else {
          topMargin = jumpBarHeight * 2;
          topMargin += stickHeight * 0.2;
        }
      } else {
        topMargin += stickHeight;
        topMargin += stickHeight * 0.2;
      }

      addStickView(stickView, 0, topMargin, frame);
      // Applied after addStickView sets the background, because an earlier alpha would be lost
      // with the replaced drawable.
      stickView.getBackground().setAlpha(settings.getStickAlpha());
    }
  }

  /**
   * Unknown sizes fall back to the big width, which matches the first size button that onCreate
   * selects by default.
   */
  private int getStickSizePixels(int stickSize) {
    int resId;
    switch (stickSize) {
      case 1:
        resId = R.dimen.stick_width_medium;
        break;
      case 2:
        resId = R.dimen.stick_width_small;
        break;
      default:
        resId = R.dimen.stick_width_big;
        break;
    }
    return getResources().getDimensionPixelSize(resId);
  }

  @Override protected void onResume() {
    super.onResume();
    int alpha = settings.getStickAlpha();
    // setProgress fires onProgressChanged when the value changes, and that also updates the
    // sticks; the text is set here as well for when it does not change.
    binding.seekBar.setProgress(alpha);
    binding.title.setText((alpha * 100 / 255) + "%");
  }

  private void addStickView(View stickView, int left, int top, FrameLayout frameLayout) {
    // Each stick gets a new drawable, so an alpha set on one view is not shared with the others.
    GradientDrawable background = new GradientDrawable();
    background.setColor(getResources().getColor(R.color.stick_color));
    background.setCornerRadius(getResources().getDimension(R.dimen.stick_corner_radius));
    stickView.setBackground(background);

    // The width wraps the content, and the height is the stick_height dimension that
    // fillStickLayout uses for spacing.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getResources()
        .getDimensionPixelSize(R.dimen.stick_height));

    params.leftMargin = left;

    params.topMargin = top;

    // Recorded here so the seek bar can reach every stick added to a frame.
    stickViews.add(stickView);

    frameLayout.addView(stickView, params);
  }

  private void readScreenSize() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    screenWidth = size.x;
    screenHeight = size.y;
  }

  /**
   * Copies four values when it is built, so later changes to the settings do not alter it.
   */
  private class SettingsSnapshot {
    private boolean rightSide;
    private boolean oneJumpBar;
    private boolean twoJumpBars;
    private int stickSize;

    private SettingsSnapshot(AppSettings settings) {
      this.rightSide = settings.isStickOnRightSide();
      this.oneJumpBar = settings.isJumpBarEnabled();
      this.twoJumpBars = settings.isSecondJumpBarEnabled();
      this.stickSize = settings.getStickSize();
    }
  }
}
