/*
 * Runs the first-run tutorial as a ViewPager of six image pages plus a final page built by
 * TutorialAdapter, where the user handles notification permission and battery optimization.
 * Permission and battery results are stored in adapter flags and shown by showPages, which resets
 * the adapter and jumps to the last page. Analytics events record the variant, page views,
 * reaching the last page and battery outcomes, and two flags are kept across recreation.
 * finishTutorial ends the flow; on a first run it also inserts a welcome note and starts the notes
 * service when overlays are allowed.
 */
package com.calrofen.stickynotes.presentation.tutorial;

import events.BatteryOptimizationEvent;
import events.BatteryOptimizationResultEvent;
import events.TutorialPageViewEvent;
import events.TutorialShownEvent;
import events.TutorialSkippedEvent;
import events.TutorialVariantEvent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import analytics.PreferenceKey;
import analytics.SettingsTypes;
import app.intent.BaseActivity;
import app.device.BatteryOptimization;
import app.binding.PagerBinding;
import exceptions.DatabaseException;
import app.analytics2.ErrorReporter;
import notes.db.NoteDao;
import events.EventBus;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.widget.LockableViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows a tutorial about the app features in 7 screens.
 */
public class LegacyTutorialActivity extends BaseActivity<PagerBinding> {
  private static final String variant = PreferenceKey.InteractionMode.legacy.name();

  /**
   * Registered as a field initializer, so it exists before the activity is started, as the
   * Activity Result API requires.
   */
  ActivityResultLauncher<String> permissionLauncher =
      registerForActivityResult(new ActivityResultContracts.RequestPermission(),
          granted -> onPermissionResult(granted));

  private LockableViewPager viewPager;
  private TutorialAdapter adapter;
  /**
   * Cleared when the subtitle is tapped; while it stays set, reaching the last page logs
   * TutorialSkippedEvent.
   */
  private boolean autoAdvanceEnabled = true;
  private boolean firstTime;
  private boolean fromPermissionScreen;
  private int pageCount;
  private boolean batteryOptimizationShown;

  private NoteDao noteRepository;
  /**
   * True from opening the battery settings until the next onResume; it blocks a second open and is
   * saved across recreation.
   */
  private boolean awaitingBatteryResult;

  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    // Without extras both flags stay false.
    if (bundle != null) {
      firstTime = bundle.getBoolean("FIRST_TIME");
      fromPermissionScreen = bundle.getBoolean("FROM_PERMISSION_SCREEN");
    }
  }

  private void insertSampleNote() throws RemoteException, OperationApplicationException {
    // Placed at 100,100 with modified date 0 and a fixed remote id, so each call inserts the same
    // welcome note.
    Note note = new Note(4);
    NoteText noteText = new NoteText();
    noteText.setText(getString(R.string.welcome_note_1));
    note.setIconId("originals_thumb_up");
    note.setPosX(100);
    note.setPosY(100);
    note.setNoteText(noteText);
    note.setModifiedDate(0);
    note.setRemoteId("sample-note-1");
    noteRepository.insertNote(note);
  }

  private void onPermissionResult(Boolean isGranted) {
    // Stored as a flag that the adapter reads when showPages rebuilds the pages.
    adapter.permissionDenied = !isGranted;
    showPages();
  }

  private void onNextClicked(View view) {
    // The page index is logged before the jump, e.g. a tap on page 2 logs page_2.
    String viewId = "page_" + viewPager.getCurrentItem();
    EventBus.tracker.logEvent(new TutorialPageViewEvent(variant, viewId));
    autoAdvanceEnabled = false;
    // pageCount is one past the last index, and ViewPager clamps it to the last page.
    viewPager.setCurrentItem(pageCount, true);
  }

  /**
   * Logs TutorialShownEvent at most once, even across recreation, and only once the adapter has
   * set lastPageEnabled, which showPages resets to false.
   */
  private void checkTutorialCompleted() {

    // Sent only once, when the last page is shown
    if (!batteryOptimizationShown && adapter.lastPageEnabled && viewPager.getCurrentItem() == pageCount - 1) {
      batteryOptimizationShown = true;
      EventBus.tracker.logEvent(new TutorialShownEvent(SettingsTypes.TutorialStep.tutorial_legacy));
    }
  }

  public static void startFirstTime(Context context, boolean isFirstRun) {
    Intent intent = new Intent(context, LegacyTutorialActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("FIRST_TIME", isFirstRun);
    bundle.putBoolean("FROM_PERMISSION_SCREEN", false);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public static void startFromPermissionScreen(Context context) {
    Intent intent = new Intent(context, LegacyTutorialActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Bundle bundle = new Bundle();
    bundle.putBoolean("FIRST_TIME", true);
    bundle.putBoolean("FROM_PERMISSION_SCREEN", true);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  private void requestBatteryOptimization() {
    // Ignores taps while an earlier settings screen is still pending.
    if (awaitingBatteryResult) {
      return;
    }
    BatteryOptimization.BatteryScreen batteryScreen = BatteryOptimization.INSTANCE.openBatteryOptimizationSettings(this);
    // NONE means no settings screen was opened, so the step is marked done at once and the pages
    // are redrawn.
    if (batteryScreen == BatteryOptimization.BatteryScreen.NONE) {
      adapter.batteryChecked = true;
      showPages();
      return;
    }
    awaitingBatteryResult = true;
    EventBus.tracker.logEvent(new BatteryOptimizationEvent(SettingsTypes.TutorialStep.tutorial_legacy, batteryScreen));
    // The generic settings list gets a toast telling the user what to change there.
    if (batteryScreen == BatteryOptimization.BatteryScreen.SETTINGS_LIST) {
      Toast.makeText(this, R.string.andover_battery_instruction_2, Toast.LENGTH_LONG).show();
    }
  }

  private void showPages() {
    // Reset so checkTutorialCompleted waits for the adapter to enable it again; setting the
    // adapter again makes the pager rebuild its pages with the new flags.
    adapter.lastPageEnabled = false;
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(pageCount, false);
  }

  private void requestNotificationPermission() {
    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
  }

  public void finishTutorial() {
    // Re-enables Firebase in-app messages on every exit path.
    FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
    // Later visits just close; the sample note and the service start happen only on a first run.
    if (!firstTime) {
      finish();
      return;
    }

    try {
      // A failed insert is reported, and the tutorial still finishes.
      insertSampleNote();
    } catch (RemoteException | OperationApplicationException e) {
      ErrorReporter.reporter.report(new DatabaseException(e));
    }

    // Without the overlay permission the notes service cannot show notes, so the main screen opens
    // instead.
    if (!BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
      MainActivity.start(this);
      finish();
      return;
    }
    ((FloatingNotesApplication) getApplication()).startNotesService2();
    viewPager.postDelayed(this::finish, 100);
  }

  @Override
  public PagerBinding createViewBinding() {
    return PagerBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initialize() {
    initializeBase();
  }

  @Override
  public String getScreenName() {
    return "tutorial";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request codes 2 and 3 rebuild the pages and show the last one; other codes are ignored.
    switch (requestCode) {
      case 2:
      case 3:
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pageCount, false);
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Steps back one page except on the first or last page, where back ends the tutorial. E.g. on
    // page 3 it goes to page 2, and on page 0 or page 6 it calls finishTutorial.
    if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() != pageCount - 1) {
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    } else {
      finishTutorial();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    readIntentExtras();
    if (savedInstanceState != null) {
      // Restores the two flags written in onSaveInstanceState.
      awaitingBatteryResult = savedInstanceState.getBoolean("AWAITING_BATTERY_OPTIMIZATION_RESULT");
      batteryOptimizationShown = savedInstanceState.getBoolean("BATTERY_OPTIMIZATION_SHOW_SENT");
    }

    noteRepository = new ProviderNoteRepository(getContentResolver());
    List tutorialPages = new ArrayList<>();
    tutorialPages.add(R.drawable.init_guide_01);
    tutorialPages.add(R.drawable.init_guide_02);
    tutorialPages.add(R.drawable.init_guide_03);
    tutorialPages.add(R.drawable.init_guide_04);
    tutorialPages.add(R.drawable.init_guide_05);
    tutorialPages.add(R.drawable.init_guide_06);
    // Six images give pageCount 7; the trailing 0 entry is the seventh page, so the last index is
    // pageCount - 1 = 6.
    pageCount = tutorialPages.size() + 1;
    tutorialPages.add(0);

    viewPager = binding.pager;
    this.adapter = new TutorialAdapter(this, tutorialPages);

    viewPager.setAdapter(adapter);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        checkTutorialCompleted();
        // On the last page the header views are hidden and swiping is locked, so only the
        // adapter's buttons and back can move on.
        if (viewPager.getCurrentItem() == pageCount - 1) {
          binding.imageView.setVisibility(View.GONE);
          binding.subtitleView.setVisibility(View.GONE);
          binding.titleView.setVisibility(View.GONE);
          viewPager.setSwipeable(false);
          // Not logged when the tutorial was opened from the permission screen, because onResume
          // jumps straight to the last page then.
          if (autoAdvanceEnabled && !fromPermissionScreen) {
            EventBus.tracker.logEvent(new TutorialSkippedEvent(variant));
          }
        }
      }
    });


    adapter.setListener(new TutorialAdapter.TutorialAdapterListener() {
      @Override
      public void onBatteryClick(View view) {
        requestBatteryOptimization();
      }

      @Override
      public void onNextClick(View view, int position) {
        // Bounded so that next never moves past the last page.
        if (viewPager.getCurrentItem() < pageCount - 1) {
          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
      }

      @Override
      public void onPermissionClick(View view) {
        requestNotificationPermission();
      }

      @Override
      public void onLayoutReady() {
        // Posted to the pager's queue so the check runs after the current layout work is done.
        viewPager.post(() -> checkTutorialCompleted());
      }
    });

    // The variant is recorded only on a real first run, not when the tutorial is reopened from the
    // permission screen.
    if (firstTime && !fromPermissionScreen) {
      EventBus.tracker.setUserProperty(PreferenceKey.tutorial_variant.name(), variant);
      EventBus.tracker.logEvent(new TutorialVariantEvent(variant));
    }

    binding.subtitleView.setOnClickListener(view -> onNextClicked(view));
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (fromPermissionScreen) {
      // Each resume after a start from the permission screen returns to the last page.
      viewPager.setCurrentItem(pageCount, false);
    }

    if (awaitingBatteryResult) {
      awaitingBatteryResult = false;
    // The result is read on the first resume after the settings screen. Only success redraws the
    // pages; a refusal leaves them as they were.
    boolean optimizationApplied = BatteryOptimization.INSTANCE.isIgnoringBatteryOptimizations(this);
    EventBus.tracker.logEvent(new BatteryOptimizationResultEvent(SettingsTypes.TutorialStep.tutorial_legacy, optimizationApplied));
    if (optimizationApplied) {
      showPages();
    }
  }
}

@Override
protected void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);
    // These keys match the ones read in onCreate.
    outState.putBoolean("AWAITING_BATTERY_OPTIMIZATION_RESULT", awaitingBatteryResult);
    outState.putBoolean("BATTERY_OPTIMIZATION_SHOW_SENT", batteryOptimizationShown);
  }
}
