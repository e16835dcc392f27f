/*
 * Hosts the main screen. It has a navigation drawer whose items swap fragments into the content
 * frame, a toolbar, a bottom ad area, and floating notes driven by FloatingNotesController. Drawer
 * selections, back presses, action modes and resume follow one pattern: the floating notes list
 * shows and resumes the floating notes, while other in-app screens pause and hide them. Billing
 * state from ProBillingManager decides the title, the crown, which pro items are checkable, the
 * remove-ads entry, the account header and whether a banner loads, and onUpdateRequired reapplies
 * all of this when purchases change. Results of the login and note-creation screens come back
 * through onActivityResult, keyed by the request codes below. onCreate must build the managers and
 * the controller before onResume and the drawer handlers use them.
 */
package com.calrofen.stickynotes.presentation;

import events.FeedbackEvent;
import events.ShareEvent;
import events.UpgradeNotificationEvent;

import events.EventBus;

import ads.init.AdsManager;

import interstitial.InterstitialAd;

import analytics.SettingsTypes;

import app.auth.AuthManager;
import app.backup.BackupFragment;
import app.billing.BasePurchaseManager;
import app.billing.ProBillingManager;
import app.binding.DrawerBinding;
import app.binding.ToolbarFabBinding;
import app.dialogs.BaseBindingDialog;
import app.dialogs.DialogFactory;
import app.device.AppSettingsOpener;
import app.device.BatteryOptimization;
import app.intent.BaseActivity;
import app.analytics2.ErrorReporter;
import navigation.DeepLinkHandler;
import notelist.AllNotesFragment;
import app.notelist.FloatingNoteListFragment;
import notelist.ScheduledNotesFragment;
import app.notes2.NotesSettingsFragment;
import app.promo2.PromoVersionController;
import app.schedule.FragmentContract;
import app.update.UpdateDialogResources;

import appstate.ConsentController;
import settings.DeviceStorage;
import appstate.SyncManager;

import scheduledialog.NewScheduleNoteDialog;

import com.bumptech.glide.request.RequestOptions;

import options.OptionsFragment;

import androidx.appcompat.app.AlertDialog;

import androidx.core.graphics.Insets;

import sync.SyncFragment;

import floating.FloatingNotesController;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import androidx.activity.EdgeToEdge;
import com.google.android.material.navigation.NavigationView;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.features.paywall.PaywallActivity;
import com.calrofen.stickynotes.presentation.credits.CreditsActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;
import com.calrofen.stickynotes.presentation.help.legal.LegalHelpActivity;
import com.calrofen.stickynotes.presentation.help.phone.PhoneHelpActivity;
import com.calrofen.stickynotes.presentation.login.LoginActivity;
import com.calrofen.stickynotes.presentation.notelist.promobanner.PromoBannerView;
import com.calrofen.stickynotes.presentation.removeads.RemoveAdsActivity;
import com.calrofen.stickynotes.presentation.test.DebugFloatingNotesActivity;
import com.calrofen.stickynotes.presentation.tutorial.LegacyTutorialActivity;
import com.calrofen.stickynotes.presentation.tutorial.TutorialActivity;

/**
 * Implements both the drawer item listener and the billing update callback, so NavigationView
 * selections and purchase changes both arrive at this activity.
 */
public class MainActivity extends BaseActivity<DrawerBinding>
        implements NavigationView.OnNavigationItemSelectedListener, BasePurchaseManager.UpdateCallback {
    /**
     * Tag passed to ErrorReporter.logger for every log line this activity writes.
     */
    private static final String TAG = "Main";
    // Request codes for startActivityForResult
    private static final int LOGIN_BACKUP_REQUEST = 202;
    /**
     * The two login codes tell onActivityResult which screen to open after a successful sign-in:
     * sync for this one, backup for LOGIN_BACKUP_REQUEST.
     */
    private static final int LOGIN_SYNC_REQUEST = 201;
    /**
     * Passed by both note-creation entry points (addButton and the FAB), so their results share
     * the same handling in onActivityResult.
     */
    private static final int CREATE_NOTE_REQUEST_CODE = 300;
    /**
     * Handled in onActivityResult, where the upgrade offer is only loaded again while an earlier
     * interstitial is still held and ready.
     */
    private static final int GO_PRO_REQUEST_CODE = 301;
    /**
     * Rebuilds a dialog from the id kept by SyncManager. It is used in restoreLastNote to bring
     * back the dialog that was last visible.
     */
    private DialogFactory navigationState = new DialogFactory();
    private FloatingNotesController floatingNotesController;
    private ActionBarDrawerToggle drawerToggle;
    private DeepLinkHandler deepLinkHandler;
    private ProBillingManager billingManager;
    private final AdsManager adsManager = AdsManager.Companion.getInstance();
    /**
     * The interstitial from the last upgrade-offer load. It is kept between onAdLoaded and
     * onAdClosed, and set to null if the ad closes while the activity is not resumed.
     */
    private InterstitialAd pendingDialog;
    // Account
    private AuthManager accountManager;
    private SyncManager syncManager;

    // Content layout binding
    ToolbarFabBinding contentBinding;

    /**
     * Created in onCreate. Its isConsentRequired gates the upgrade offer after activity results,
     * and showDeferredConsent runs right after the offer is shown.
     */
    private ConsentController consentManager;

    /**
     * The paywall/consent dialog is built lazily on first use and then reused by
     * showConsentDialog, so at most one instance exists.
     */
    private androidx.appcompat.app.AlertDialog promoDialog;

    /**
     * Set up Toolbar
     */
    private void setupToolbar() {
        // The toolbar comes from contentBinding, so this needs inflateBinding to have run. The up
        // button becomes the drawer indicator once the drawer toggle is attached.
        setSupportActionBar(contentBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Loads the upgrade offer interstitial while the loading overlay is visible
     * and shows it when the ad is closed while the activity is resumed.
     */
    private void showUpgradeOffer() {
        // Nothing loads unless remote config enables the offer and the ads consent manager allows
        // ad requests. Callers add their own pro, remove-ads and consent checks on top.
        if (!this.remoteConfig.isUpgradeOfferEnabled()
                || !this.adsManager.getConsentManager().canRequestAds())
            return;
        // mainLayout serves as a loading overlay while the interstitial loads. Both the failure
        // callback and the close callback hide it again, so it never stays up after the ad
        // finishes.
        binding.mainLayout.setVisibility(View.VISIBLE);
        this.adsManager.loadInterstitial(this, getString(R.string.upgrade_offer_interstitial_id),
                new InterstitialAd.InterstitialCallback() {
                    @Override
                    public void onAdFailed() {
                        binding.mainLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd dialog) {
                        // The ad is stored so that onAdClosed and the GO_PRO result check can use
                        // it. prepare is called as soon as loading succeeds.
                        pendingDialog = dialog;
                        pendingDialog.prepare();
                    }

                    @Override
                    public void onAdClosed() {
                        dismissLoading();
                        binding.mainLayout.setVisibility(View.GONE);
                        // The lifecycle is checked at close time because the user may have left
                        // the activity while the ad was up.
                        final boolean isResumed = getLifecycle()
                                .getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                        // The offer is shown only if the activity is at least RESUMED, and the
                        // deferred consent follows it. Otherwise the reference is dropped, so a
                        // later GO_PRO result finds pendingDialog null and skips the offer.
                        if (isResumed) {
                            pendingDialog.show();
                            consentManager.showDeferredConsent();
                        } else {
                            pendingDialog = null;
                        }
                    }
                });
    }

    /**
     * Shows the dialog whose id is stored by the sync manager, if there is one.
     */
    private void restoreLastNote() {
        // createDialog returns null when the stored id maps to no dialog; nothing is shown in that
        // case.
        BaseBindingDialog lastVisibleDialog = navigationState.createDialog(this, syncManager.getDialogId());
        if (lastVisibleDialog == null)
            return;
        showDialogWithTag(lastVisibleDialog, lastVisibleDialog.getDialogTag());
    }

    /*
    Bottom margin of the fragment content so that the last card isn't covered by the ad area
     */
    private void updateBottomMargin() {
        View adViewLayout = findViewById(R.id.main_ad_area);
        View fragmentContainer = findViewById(R.id.fragment_content);

        final int defaultPadding = getResources().getDimensionPixelSize(R.dimen.fab_margin);
        final int basePadding = getResources().getDimensionPixelSize(R.dimen.fragment_content_inner_bottom_margin);
        // A GONE or INVISIBLE ad area counts as height 0, as does one that has not been laid out
        // yet.
        final int adHeight = adViewLayout.getVisibility() == View.VISIBLE ? adViewLayout.getHeight() : 0;

        // Example: with fab_margin at 16px, the inner margin at 8px and a visible 50px ad, the
        // margin is max(16, 58) = 58. With no ad height, it falls back to 16. The max keeps the
        // margin from ever dropping below fab_margin.
        final int padding = adHeight > 0 ? Math.max(defaultPadding, adHeight + basePadding) : defaultPadding;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
        // The margin is written only when it changes, so repeated layout callbacks from the ad
        // area don't request layouts for nothing.
        if (layoutParams.bottomMargin != padding) {
            layoutParams.bottomMargin = padding;
            // setLayoutParams is posted so the relayout is requested after the current pass. This
            // method runs from the ad area's layout-change listener and from loadBanner.
            fragmentContainer.post(() -> fragmentContainer.setLayoutParams(layoutParams));
        }
    }

    /*
    Update the navigation view menu
    */
    private void updateNavigationMenu() {
        // Loading the banner here means every menu refresh, on resume and on purchase updates,
        // also re-evaluates ads.
        loadBanner(); // Load or resume the banner
        // Pro users get the pro title, the blue crown, and checkable sync, backup and schedule
        // items. For other users those items are not checkable, so picking one (which opens the
        // paywall) leaves the previously checked item marked.
        if (this.billingManager.isSubscribed()) {
            getSupportActionBar().setTitle(R.string.main_pro_badge);
            ((ImageView) binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_crown)).setImageResource(R.drawable.ic_crown_blue);
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_sync).setCheckable(true);
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_backup).setCheckable(true);
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_schedule).setCheckable(true);
        } else {
            getSupportActionBar().setTitle(R.string.main_non_pro_badge);
            ((ImageView) binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_crown)).setImageResource(R.drawable.ic_crown);
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_sync).setCheckable(false);
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_backup).setCheckable(false);
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_schedule).setCheckable(false);
        }

        // The remove-ads entry appears only when remote config enables it and the user has neither
        // pro nor the remove-ads purchase; any one of those three checks hides it.
        if (!this.remoteConfig.isRemoveAdsEnabled() || this.billingManager.isSubscribed()
                || this.billingManager.isRemoveAdsPurchased()) {
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_remove_ads).setVisible(false);
        } else {
            binding.startNavigationView.getMenu().findItem(R.id.nav_option_remove_ads).setVisible(true);
        }
    }

    /*
    Update the navigation view account header
    */
    private void updateNavigationHeader() {
        // The header has three states. Pro and signed in shows name, email and photo; pro and
        // signed out shows the sign-in button; non-pro hides both areas.
        if (this.billingManager.isSubscribed()) {
            if (accountManager.isSignedIn()) {
                binding.startNavigationView.getHeaderView(0).findViewById(R.id.auth_linear_layout).setVisibility(View.VISIBLE);
                binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_sign_in_container).setVisibility(View.GONE);
                ((TextView) binding.startNavigationView.getHeaderView(0).findViewById(R.id.auth_display_name)).setText(accountManager.getCurrentUser().getDisplayName());
                ((TextView) binding.startNavigationView.getHeaderView(0).findViewById(R.id.auth_email)).setText(accountManager.getCurrentUser().getEmail());
                // Glide loads the account photo into the header and shows the smiley drawable as a
                // placeholder while loading.
                com.bumptech.glide.Glide.with(this).load(accountManager.getCurrentUser().getPhotoUrl()).apply(new RequestOptions().placeholder(R.drawable.ic_slightly_smiling_face)).into((ImageView) binding.startNavigationView.getHeaderView(0).findViewById(R.id.auth_profile_photo));
            } else {
                binding.startNavigationView.getHeaderView(0).findViewById(R.id.auth_linear_layout).setVisibility(View.GONE);
                binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_sign_in_container).setVisibility(View.VISIBLE);
                binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_sign_in_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses LOGIN_SYNC_REQUEST, so a successful sign-in from the header lands
                        // on the sync screen through onActivityResult.
                        LoginActivity.startForResult(MainActivity.this, LOGIN_SYNC_REQUEST);
                    }
                });
            }
        } else {
            binding.startNavigationView.getHeaderView(0).findViewById(R.id.auth_linear_layout).setVisibility(View.GONE);
            binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_sign_in_container).setVisibility(View.GONE);
        }
    }

    /**
     * Inflate the drawer layout and bind the toolbar content inside it
     */
    @Override
    public DrawerBinding inflateBinding() {
        // contentBinding binds the toolbar and FAB views that live inside the drawer root, so both
        // bindings share one view tree. onCreate reads contentBinding, so it relies on this having
        // run first.
        DrawerBinding drawerBinding = DrawerBinding.inflate(getLayoutInflater());
        contentBinding = ToolbarFabBinding.bind(drawerBinding.getRoot());
        return drawerBinding;
    }

    @Override
    public void setupWindowInsets() {
        // Top inset
        final View toolbar = findViewById(R.id.toolbar_layout);
        // The toolbar takes the top of the combined status and navigation bar insets as its top
        // padding and keeps its other paddings.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
            int supportedInsets = WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars();
            Insets padding = insets.getInsets(supportedInsets);

            v.setPadding(v.getPaddingLeft(), padding.top, v.getPaddingRight(), v.getPaddingBottom());
            // The insets are returned unconsumed, so the listeners on the other views still
            // receive them.
            return insets;
        });
        // Requests a dispatch so the padding applies now, without waiting for the next inset
        // change.
        ViewCompat.requestApplyInsets(toolbar);

        // Bottom navigation inset
        View navigation = findViewById(R.id.navigation_bar);
        // The bottom navigation bar, and the fragment content below, each take the system bar
        // bottom inset as bottom padding while keeping their left, top and right padding.
        ViewCompat.setOnApplyWindowInsetsListener(navigation, (v, insets) -> {
            Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            final int right = v.getPaddingRight();
            final int left = v.getPaddingLeft();
            final int top = v.getPaddingTop();
            final int bottom = padding.bottom;

            v.setPadding(left, top, right, bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(navigation);

        final View contentFrame = findViewById(R.id.fragment_content);
        ViewCompat.setOnApplyWindowInsetsListener(contentFrame, (v, insets) -> {
            Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            final int right = v.getPaddingRight();
            final int left = v.getPaddingLeft();
            final int top = v.getPaddingTop();
            final int bottom = padding.bottom;

            v.setPadding(left, top, right, bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(contentFrame);

        final View mainAdArea = findViewById(R.id.main_ad_area);
        // Every layout change of the ad area (for example a banner loading, or the promo banner
        // being added) recomputes the content's bottom margin.
        mainAdArea.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * The coordinates are ignored because updateBottomMargin reads the ad area's current
     * visibility and height itself.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateBottomMargin();
    }

    /**
     * Create MainActivity, instantiate controllers, select view, state & menu item
     */
    @Override
    protected void onCreate(Bundle state) {
        // Edge-to-edge is enabled before super.onCreate, and again on every resume.
        EdgeToEdge.enable(this);
        super.onCreate(state);
        ErrorReporter.logger.log(TAG, "Open");
        this.deepLinkHandler = new DeepLinkHandler();
        // The activity is passed as both the context and the UpdateCallback, so purchase changes
        // call onUpdateRequired.
        this.billingManager = new ProBillingManager(this, this);
        syncManager = new SyncManager(this, new DeviceStorage());
        // The sync manager is started here, before restoreLastNote reads its dialog id.
        syncManager.start();

        accountManager = new AuthManager(settings);
        consentManager = new ConsentController(this, new DeviceStorage());
        // Lay out main activity
        setupToolbar();
        setupDrawerToggle(contentBinding.toolbar);
        setupNavigationDrawer();
        // Floating notes switch in the drawer header
        final SwitchCompat floatingNotesSwitch = binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_floating_switch);
        // The switch starts from the stored setting. FloatingToggleListener then keeps it in step
        // by toggling it on each click of the header row.
        floatingNotesSwitch.setChecked(settings.isFloatingNotesEnabled());
        // The listener goes on the row container rather than on the switch itself.
        binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_floating_container).setOnClickListener(new FloatingToggleListener(this));

        // Starts on the floating notes list, matching the notes item that setupNavigationDrawer
        // checks.
        showFragment(FloatingNoteListFragment.newInstance());
        // The drawer, back, action mode and resume handlers all call this controller, so it must
        // exist before any of them runs.
        floatingNotesController = new FloatingNotesController(this);
        // A deep link in the launching intent is handled here; later ones arrive through
        // onNewIntent.
        this.deepLinkHandler.handle(this, getIntent());
        restoreLastNote();
        // The image view opens feedback and the content frame opens sharing. addButton creates a
        // note and the FAB uses the scheduled entry point, both with CREATE_NOTE_REQUEST_CODE.
        binding.imageView.setOnClickListener(this::onFeedbackClick);
        binding.contentFrame.setOnClickListener(this::onShareClick);
        contentBinding.addButton.setOnClickListener(this::onCreateNoteClick);
        contentBinding.fab.setOnClickListener(this::onCreateNoteFromTemplate);
    }

    private int getCheckedMenuItemId() {
        // Id of the drawer's checked item. onActivityResult uses it to skip the schedule offer
        // when the schedule screen is already selected.
        return binding.startNavigationView.getCheckedItem().getItemId();
    }

    /**
     * Intent telling the NotesService that purchases changed.
     */
    private Intent createNotesServiceIntent() {
        // Sent with startService from onUpdateRequired. The custom action tells NotesService that
        // purchases changed.
        Intent restartIntent = new Intent(this, NotesService.class);
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP;
        restartIntent.setFlags(flags);
        restartIntent.setAction("com.calrofen.stickynotes.ACTION_PURCHASES_CHANGED");
        return restartIntent;
    }

    /**
     * Tracks an opening from the upgrade notification and shows start up messages.
     */
    private void checkStartupMessages() {
        // Everything below is skipped when settings turn off startup messages, including the
        // upgrade-notification event.
        if (!this.settings.shouldShowStartupMessages()) return;

        // An intent whose action is APP_UPGRADE_NOTIFICATION is reported once per call as an
        // UpgradeNotificationEvent on the EventBus.
        if (getIntent().getAction() != null && "APP_UPGRADE_NOTIFICATION".equals(getIntent().getAction())) {
            EventBus.instance.post(new UpgradeNotificationEvent());
        }

        // Runs on every resume that has overlay permission, since onResume calls this method in
        // that branch.
        new PromoVersionController(this, new UpdateDialogResources()).checkAndShow();
    }

    /**
     * Confirmed from the drawer switch: floating notes stay off, with the service stopped and the
     * switch unchecked.
     */
    public void disableFloatingNotes() {
        ((com.calrofen.stickynotes.FloatingNotesApplication) getApplication()).stopNotesService();
        ((SwitchCompat) binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_floating_switch)).setChecked(false);
    }

    /**
     * Locks the navigation drawer closed
     */
    public void lockDrawer() {
        // Used by both kinds of action mode, and by onResume when the overlay permission is
        // missing.
        this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Unlocks the navigation drawer
     */
    public void unlockDrawer() {
        // Called when an action mode ends, and by applyFragmentState when the current fragment
        // shows the toolbar.
        this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public String getToolbarTitle() {
        // No title is returned here; updateNavigationMenu sets the toolbar title from the billing
        // state instead.
        return null;
    }

    /**
     * Set up the drawer toggle, which refreshes the options menu when the drawer opens or closes.
     */
    private void setupDrawerToggle(Toolbar toolbar) {
        // The toggle ties the toolbar's navigation button to the drawer. Each open and close
        // rebuilds the options menu.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.binding.drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_open) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };

        // Registered as a drawer listener so it receives open and close events. onPostCreate and
        // onConfigurationChanged keep its indicator in sync.
        this.binding.drawerLayout.addDrawerListener(this.drawerToggle);
    }

    /**
     * Show navigation list
     */
    private void setupNavigationDrawer() {
        // Setup the navigation drawer
        this.binding.startNavigationView.setNavigationItemSelectedListener(this);
        // The notes item starts checked to match the FloatingNoteListFragment shown in onCreate.
        this.binding.startNavigationView.setCheckedItem(R.id.nav_option_view_notes);
    }

    /**
     * Shows the ads consent / pro dialog
     */
    public void showConsentDialog() {
        // The first call builds and shows the dialog. Later calls only show it again if it is
        // hidden, so it is never built twice.
        if (promoDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppBaseDialogLegacy);

            View promoView = View.inflate(this, R.layout.dialog_paywall, null);
            builder.setView(promoView);
            // The dialog is not cancelable, so it closes only through its accept or dismiss
            // buttons, and both dismiss it first.
            builder.setCancelable(false);
            // builder.show creates and displays the dialog. The buttons are wired afterwards on
            // the already inflated view.
            promoDialog = builder.show();

            promoView.findViewById(R.id.paywall_button_accept).setOnClickListener(this::onAcceptTrial);
            promoView.findViewById(R.id.dismiss_paywall_button).setOnClickListener(this::onConsentPaywallClick);
        } else if (!promoDialog.isShowing()) {
            promoDialog.show();
        }
    }

    private void onAcceptTrial(View v) {
        // Accepting dismisses the dialog and opens the ads consent form. ReloadCallback then hides
        // the loading state, and when the form is dismissed it reloads the banner.
        promoDialog.dismiss();
        this.prepareConsentFlow();
        adsManager.getConsentManager().showConsentForm(this, new ReloadCallback(this));
    }

    private void onConsentPaywallClick(View v) {
        promoDialog.dismiss();
        // Declining opens the paywall, tagged with the ads_consent feature limit.
        PaywallActivity.launcher.start(this, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.ads_consent);
    }

    @Override
    public void onUpdateRequired() {
        // ProBillingManager calls this when purchases change. The menu, banner and header are
        // refreshed first, then NotesService is told through createNotesServiceIntent.
        updateNavigationMenu();
        updateNavigationHeader();
        // restart notes service
        startService(createNotesServiceIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On success, the screen that needed login opens. On failure or cancel, the drawer
            // returns to the notes list with floating notes shown and resumed and the notes item
            // checked.
            case LOGIN_SYNC_REQUEST: {
                if (resultCode == RESULT_OK) {
                    showFragment(SyncFragment.newInstance());
                } else {
                    showFragment(FloatingNoteListFragment.newInstance());
                    floatingNotesController.showFloatingNotes();
                    floatingNotesController.resumeFloatingNotes();
                    binding.startNavigationView.setCheckedItem(R.id.nav_option_view_notes);
                }
                break;
            }

            case LOGIN_BACKUP_REQUEST: {
                if (resultCode == RESULT_OK) {
                    showFragment(BackupFragment.newInstance());
                } else {
                    showFragment(FloatingNoteListFragment.newInstance());
                    floatingNotesController.showFloatingNotes();
                    floatingNotesController.resumeFloatingNotes();
                    binding.startNavigationView.setCheckedItem(R.id.nav_option_view_notes);
                }
                break;
            }

            case CREATE_NOTE_REQUEST_CODE: {
                // The upgrade offer is tried only for users with neither pro nor remove-ads who
                // still need consent. showUpgradeOffer adds its own remote-config and
                // canRequestAds checks.
                if (!this.billingManager.isSubscribed()
                        && !this.billingManager.isRemoveAdsPurchased()
                        && this.consentManager.isConsentRequired()) {
                    showUpgradeOffer();
                }
                // The schedule offer needs all four conditions: an OK result, the schedule screen
                // not current, the returned addedSchedule extra set to true, and settings allowing
                // the offer. Short-circuiting means the extra is read only after the OK check.
                if (resultCode == RESULT_OK && getCheckedMenuItemId() != R.id.nav_option_schedule && data.getBooleanExtra("addedSchedule", false) && this.settings.shouldOfferSchedule()) {
                    NewScheduleNoteDialog scheduleDialog = new NewScheduleNoteDialog(getString(R.string.dialog_message_new_schedule_notification));
                    scheduleDialog.show(getSupportFragmentManager().beginTransaction(), "NEW_SCHEDULE_NOTE_DIALOG_TAG");
                    // Confirming jumps to the schedule item through selectMenuItem, which opens
                    // the paywall instead for non-pro users.
                    scheduleDialog.setOnConfirmListener(this::selectScheduleItemAfterResult);
                }
                break;
            }
            case GO_PRO_REQUEST_CODE: {
                if (!this.billingManager.isSubscribed()
                        && !this.billingManager.isRemoveAdsPurchased()
                        && this.consentManager.isConsentRequired()) {

                    // Here the offer is loaded again only while an earlier interstitial is still
                    // held and reports ready.
                    if (pendingDialog != null && pendingDialog.isReady())
                        showUpgradeOffer();
                }
                if (resultCode == RESULT_OK && getCheckedMenuItemId() != R.id.nav_option_schedule && data.getBooleanExtra("addedSchedule", false) && this.settings.shouldOfferSchedule()) {
                    NewScheduleNoteDialog scheduleDialog = new NewScheduleNoteDialog(getString(R.string.dialog_message_new_automatic_schedule_created));
                    scheduleDialog.show(getSupportFragmentManager().beginTransaction(), "NEW_SCHEDULE_NOTE_DIALOG_TAG");
                    // Same schedule flow as after note creation, but with the automatic-schedule
                    // message.
                    scheduleDialog.setOnConfirmListener(this::selectScheduleItem);
                }
                break;
            }
        }
    }

    private void selectScheduleItem() {
        selectMenuItem(R.id.nav_option_schedule);
    }

    private void selectScheduleItemAfterResult() {
        selectMenuItem(R.id.nav_option_schedule);
    }

    private void onPromoBannerClick(View v) {
        // Opened from the promo banner that replaces a failed ad, tagged with the ads_banner
        // limit.
        PaywallActivity.launcher.start(this, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.ads_banner);
    }

    private void onFeedbackClick(View v) {
        onFeedbackAction();
    }

    private void onShareClick(View v) {
        onShareAction();
    }

    private void onCreateNoteClick(View v) {
        onCreateNote();
    }

    private void onCreateNoteFromTemplate(View v) {
        onCreateNoteFromTemplateAction();
    }

    // Support action mode started
    @Override
    public void onSupportActionModeStarted(androidx.appcompat.view.ActionMode b) {
        // During a support action mode, the drawer is locked and the floating notes are paused and
        // hidden. The finish handler restores them according to the current fragment.
        super.onSupportActionModeStarted(b);
        lockDrawer();
        floatingNotesController.pauseFloatingNotes();
        floatingNotesController.hideFloatingNotes();
    }

    // Support action mode finished
    @Override
    public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode b) {
        super.onSupportActionModeFinished(b);
        // The drawer is unlocked unconditionally, but the floating notes come back only if the
        // current fragment's contract asks for them.
        unlockDrawer();
        // The last fragment in the manager's list is taken as the current screen, as in onResume.
        Fragment current = getSupportFragmentManager().getFragments()
                .get(getSupportFragmentManager().getFragments().size() - 1);
        if (current instanceof FragmentContract) {
            if (((FragmentContract) current).shouldShowBottomBar()) {
                floatingNotesController.showFloatingNotes();
            }
            if (((FragmentContract) current).isRefreshable()) {
                floatingNotesController.resumeFloatingNotes();
            }
        }
    }

    /*
     * Select a menu item
     */
    public void selectMenuItem(int itemId) {
        // Click on the item
        onNavigationItemSelected(binding.startNavigationView.getMenu().findItem(itemId));
        // Set the checked state
        binding.startNavigationView.setCheckedItem(itemId);
    }

    /**
     * Add a Paywall pro banner
     */
    private void addPromoBanner() {
        // The promo banner fills the ad area when the ad fails to load. Its inner ads_card is
        // hidden, and a click opens the paywall.
        FrameLayout adLayout = (FrameLayout) findViewById(R.id.main_ad_area);
        PromoBannerView promoBanner = new PromoBannerView(this);
        promoBanner.setOnClickListener(this::onPromoBannerClick);
        adLayout.addView(promoBanner);
        promoBanner.findViewById(R.id.ads_card).setVisibility(View.GONE);
    }

    public static void start(Context context) {
        // Plain launch intent with no extras or flags.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Load ad and display it in the main_ad_area. Shows a promo banner
     * if the ad fails to load
     */
    void loadBanner() {
        FrameLayout adContainerView = (FrameLayout) findViewById(R.id.main_ad_area);
        // Check if the user is pro or has removed ads
        if (this.billingManager.isSubscribed()
                || this.billingManager.isRemoveAdsPurchased()) {
            // Pro and remove-ads users get a hidden ad area. The margin is recomputed at once
            // because the ad height now counts as 0.
            ErrorReporter.logger.log(TAG, "Ads - User is pro or remove ads, not showing banner");
            adContainerView.setVisibility(View.GONE);
            updateBottomMargin();
            return;
        }
        // Load ad if not loaded already
        if (adContainerView.findViewWithTag("MainBanner") == null) {
            ErrorReporter.logger.log(TAG, "Ads - Loading banner");
            this.adsManager.loadBanner(this,
                    this.getString(R.string.main_activity_banner_id),
                    adContainerView, "MainBanner",
                    this.remoteConfig.isCollapsibleBannerEnabled(), new AdsManager.AdListener() {
                        @Override
                        public void onAdShown() {
                            // On each banner display with neither consent flag set, the
                            // consent/pro dialog appears. showConsentDialog reuses a single
                            // dialog, so repeated displays don't stack dialogs.
                            if (!settings.isConsentSet()
                                    && !settings.isAdConsentSet()) {
                                ErrorReporter.logger.log(TAG, "Ads - Banner consent disabled, showing consent or pro dialog");
                                showConsentDialog();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            ErrorReporter.logger.log(TAG, "Ads - Banner loaded");
                        }

                        @Override
                        public void onAdFailedToLoad() {
                            ErrorReporter.logger.log(TAG, "Ads - Banner failed to load");
                            // A failed load leaves the area visible and fills it with the promo
                            // banner. The layout listener then resizes the content margin to fit.
                            addPromoBanner();
                        }
                    });
        } else {
            ErrorReporter.logger.log(TAG, "Ads - Resuming banner");
            this.adsManager.makeBannerVisible(adContainerView, "MainBanner");
        }
        // Reached by both the load path and the resume path, so the area is visible before the ad
        // finishes loading.
        adContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the navigation drawer items.
     * <p>
     * Pro features without a subscription open the paywall.
     * Sync and backup ask for login (for result) when the user isn't signed in.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Depending on the item id:
        switch (item.getItemId()) {
            // In this switch, only the notes list shows and resumes the floating notes; the other
            // in-app screens pause and hide them.
            case R.id.nav_option_view_notes: {
                showFragment(FloatingNoteListFragment.newInstance());
                floatingNotesController.showFloatingNotes();
                floatingNotesController.resumeFloatingNotes();
                break;
            }
            case R.id.nav_option_all_notes: {
                showFragment(AllNotesFragment.newInstance());
                floatingNotesController.pauseFloatingNotes();
                floatingNotesController.hideFloatingNotes();
                break;
            }
            // Schedule, sync and backup open the paywall for non-pro users, with a feature limit
            // naming the item.
            case R.id.nav_option_schedule: {
                if (!this.billingManager.isSubscribed()) {
                    PaywallActivity.launcher.start(this, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.schedule);
                } else {
                    showFragment(ScheduledNotesFragment.newInstance());
                    floatingNotesController.pauseFloatingNotes();
                    floatingNotesController.hideFloatingNotes();
                }
                break;
            }
            case R.id.nav_option_sync: {
                if (!this.billingManager.isSubscribed()) {
                    PaywallActivity.launcher.start(this, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.sync);
                } else if (accountManager.isSignedIn()) {
                    showFragment(SyncFragment.newInstance());
                    floatingNotesController.pauseFloatingNotes();
                    floatingNotesController.hideFloatingNotes();
                } else {
                    // Signed-out pro users are sent to login. onActivityResult opens sync on
                    // success or falls back to the notes list.
                    LoginActivity.startForResult(this, LOGIN_SYNC_REQUEST);
                }
                break;
            }
            case R.id.nav_option_backup: {
                if (!this.billingManager.isSubscribed()) {
                    PaywallActivity.launcher.start(this, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.backup);
                } else if (accountManager.isSignedIn()) {
                    showFragment(BackupFragment.newInstance());
                    floatingNotesController.pauseFloatingNotes();
                    floatingNotesController.hideFloatingNotes();
                } else {
                    LoginActivity.startForResult(this, LOGIN_BACKUP_REQUEST);
                }
                break;
            }
            case R.id.nav_option_settings: {
                showFragment(NotesSettingsFragment.newInstance());
                floatingNotesController.pauseFloatingNotes();
                floatingNotesController.hideFloatingNotes();
                break;
            }
            case R.id.nav_option_options: {
                showFragment(OptionsFragment.newInstance());
                floatingNotesController.pauseFloatingNotes();
                floatingNotesController.hideFloatingNotes();
                break;
            }
            // The items from here on open separate activities and leave the current fragment and
            // the floating notes as they are.
            case R.id.nav_option_remove_ads: {
                RemoveAdsActivity.start(this);
                break;
            }
            case R.id.nav_option_help: {
                PhoneHelpActivity.start(this);
                break;
            }
            case R.id.nav_option_debug: {
                DebugFloatingNotesActivity.launcher.start(this);
                break;
            }
            case R.id.nav_option_legal_help: {
                LegalHelpActivity.start(this);
                break;
            }
            case R.id.nav_option_tutorial: {
                // Remote config chooses between the new and the legacy tutorial.
                if (this.remoteConfig.isNewTutorialEnabled()) {
                    TutorialActivity.start(this, false);
                } else {
                    LegacyTutorialActivity.startFirstTime(this, false);
                }
                break;
            }
            case R.id.nav_option_credits: {
                CreditsActivity.start(this);
                break;
            }
        }
        // Close the navigation drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes and the selection counts as handled for every id, including ids not
        // matched above.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * ActionBar item selected
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle consumes the home/indicator tap to open or close the drawer; other items fall
        // through to the superclass.
        if (this.drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Framework action modes only lock the drawer. Support action modes also pause and hide
        // the floating notes.
        lockDrawer();
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        unlockDrawer();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the notes list when any fragment in the manager implements
        // FragmentContract and is not fullscreen. Only otherwise does the default back handling
        // run.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentContract && !((FragmentContract) fragment).isFullscreen()) {
                    // Show the note list fragment
                    showFragment(FloatingNoteListFragment.newInstance());
                    // Start up the floating button
                    floatingNotesController.showFloatingNotes();
                    floatingNotesController.resumeFloatingNotes();
                    // Select the new fragment
                    binding.startNavigationView.setCheckedItem(R.id.nav_option_view_notes);
                    // Returning here skips super.onBackPressed, so the activity stays open.
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ErrorReporter.logger.log(TAG, "onConfigurationChanged");
        // The toggle is told about configuration changes so its indicator matches the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    /*
     Clean up
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the floating notes controller and disposes billing after the superclass
        // teardown.
        this.floatingNotesController.release();
        this.billingManager.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Deep links delivered to an existing instance are handled the same way as the one in
        // onCreate.
        this.deepLinkHandler.handle(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is hidden by its MainBanner tag. onResume calls updateNavigationMenu, whose
        // loadBanner makes it visible again.
        this.adsManager.hideBanner((FrameLayout) findViewById(R.id.main_ad_area), "MainBanner");
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the indicator match whether the drawer is open.
        this.drawerToggle.syncState();
    }

    /**
     * Main resume of notes activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Edge-to-edge is applied again on each resume.
        EdgeToEdge.enable(this);

        // Without the overlay permission, floating notes are paused and hidden and the
        // drawer is locked. Billing reconnect and startup messages are skipped.
        if (!BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            floatingNotesController.pauseFloatingNotes();
            floatingNotesController.hideFloatingNotes();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            lockDrawer();
        } else {
            if (getSupportFragmentManager().getFragments() != null) {
                // The last fragment in the list stands for the current screen, whose contract
                // decides drawer and floating-note state.
                Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                if (currentFragment instanceof FragmentContract) {
                    applyFragmentState((FragmentContract) currentFragment);
                }
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.billingManager.reconnect();
            checkStartupMessages();
        }
        // The menu, banner and header refresh in both branches, so ads and account state stay
        // current even without overlay permission.
        updateNavigationMenu();
        updateNavigationHeader();
    }

    /**
     * Allow the user to share Sticky Notes with friends
     */
    public void onShareAction() {
        // Track share
        EventBus.instance.post(new ShareEvent());
        // The share text is sent together with the consent flag from settings.
        AppSettingsOpener.share(this, getString(R.string.share_text), settings.isConsentSet());
    }

    public void onCreateNote() {
        // Both note-creation entries use CREATE_NOTE_REQUEST_CODE, so their results share the
        // upgrade offer and schedule offer handling.
        CreateNoteActivity.start(this, CREATE_NOTE_REQUEST_CODE, SettingsTypes.NoteEntryPoint.app);
    }

    public void onCreateNoteFromTemplateAction() {
        // Same request code as onCreateNote, but with the scheduled entry point.
        CreateNoteActivity.startScheduled(this, CREATE_NOTE_REQUEST_CODE, SettingsTypes.NoteEntryPoint.app);
    }

    public void onFeedbackAction() {
        // Track feedback
        EventBus.instance.post(new FeedbackEvent());
        // The feedback event is posted before the feedback screen opens.
        AppSettingsOpener.openFeedback(this, getString(R.string.feedback_email_subject));
    }

    public void refreshLoginState() {
        // Only the account header depends on login state, so only that is refreshed.
        updateNavigationHeader();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in content_frame. commit is asynchronous, so a fragment list read
        // right after this call may still show the previous screen.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * For the current contract, get what elements to show or hide.
     */
    private void applyFragmentState(FragmentContract current) {
        // This method only unlocks, shows and resumes. Locking, hiding and pausing are left to the
        // navigation, action mode and overlay-permission paths.
        if (current.shouldShowToolbar()) {
            unlockDrawer();
        }
        if (current.shouldShowBottomBar()) {
            floatingNotesController.showFloatingNotes();
        }
        if (current.isRefreshable()) {
            floatingNotesController.resumeFloatingNotes();
        }
    }
}
