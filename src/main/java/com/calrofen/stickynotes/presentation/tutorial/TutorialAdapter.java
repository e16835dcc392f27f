package com.calrofen.stickynotes.presentation.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.device.BatteryOptimization;

import com.calrofen.stickynotes.R;

import java.util.List;

/**
 * Pages of LegacyTutorialActivity: a picture page for each drawable id in the list, and for an
 * entry of 0 the permissions page (drawing over other apps, notifications, battery optimization,
 * then the button that ends the tutorial). The activity sets the public flags and reattaches the
 * adapter, so the pages are built again with the new state.
 */
public class TutorialAdapter extends PagerAdapter {

    public interface TutorialAdapterListener {
        void onBatteryClick(View view);

        void onNextClick(View view, int position);

        void onPermissionClick(View view);

        /** The permissions page was built; it is called after that page's layout pass. */
        void onLayoutReady();
    }

    /** Request codes of the settings screens; LegacyTutorialActivity redraws the pages on return. */
    static final int REQUEST_OVERLAY_PERMISSION = 2;
    static final int REQUEST_NOTIFICATION_SETTINGS = 3;

    /** The notification permission was refused: the page says so and offers the app's settings. */
    public boolean permissionDenied;
    /** Set when the permissions page is built; the activity clears it before rebuilding the pages. */
    public boolean lastPageEnabled;
    /** The battery step counts as done even with optimization on (no settings screen could open). */
    public boolean batteryChecked;

    private final Context context;
    private final List<Integer> pages;
    private TutorialAdapterListener listener;

    public TutorialAdapter(Context context, List<Integer> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setListener(TutorialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int drawableId = pages.get(position);
        View page = drawableId != 0
                ? buildPicturePage(container, position, drawableId)
                : buildPermissionPage(container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View buildPicturePage(ViewGroup container, int position, int drawableId) {
        View page = LayoutInflater.from(context).inflate(R.layout.tutorial_page, container, false);
        ((ImageView) page.findViewById(R.id.tutorialPageImage)).setImageResource(drawableId);
        page.findViewById(R.id.tutorialPageNext).setOnClickListener(view -> {
            if (listener != null) listener.onNextClick(view, position);
        });
        return page;
    }

    private View buildPermissionPage(ViewGroup container) {
        View page = LayoutInflater.from(context).inflate(R.layout.tutorial_permission_page, container, false);
        BatteryOptimization.BatteryOptimizationHelper helper = BatteryOptimization.INSTANCE;

        boolean overlayOk = helper.canDrawOverlays(context);
        setStatus(page.findViewById(R.id.legacyOverlayStatus), overlayOk,
                overlayOk ? R.string.tutorial_overlay_granted : R.string.tutorial_overlay_not_granted);
        View overlayButton = page.findViewById(R.id.legacyOverlayButton);
        overlayButton.setVisibility(overlayOk ? View.GONE : View.VISIBLE);
        overlayButton.setOnClickListener(view -> requestOverlayPermission());

        boolean notificationsOk = helper.isNotificationsEnabled(context);
        int notificationText = notificationsOk ? R.string.tutorial_overlay_granted
                : permissionDenied ? R.string.tutorial_notifications_denied
                : R.string.tutorial_overlay_not_granted;
        setStatus(page.findViewById(R.id.legacyNotificationStatus), notificationsOk, notificationText);
        View notificationButton = page.findViewById(R.id.legacyNotificationButton);
        notificationButton.setVisibility(notificationsOk ? View.GONE : View.VISIBLE);
        notificationButton.setOnClickListener(view -> {
            // Once refused, the system no longer shows the request, so the app's notification
            // settings open instead.
            if (permissionDenied) {
                openNotificationSettings();
            } else if (listener != null) {
                listener.onPermissionClick(view);
            }
        });

        boolean batteryOk = batteryChecked || helper.isIgnoringBatteryOptimizations(context);
        setStatus(page.findViewById(R.id.legacyBatteryStatus), batteryOk,
                batteryOk ? R.string.tutorial_battery_done : R.string.tutorial_battery_not_done);
        View batteryButton = page.findViewById(R.id.legacyBatteryButton);
        batteryButton.setVisibility(batteryOk ? View.GONE : View.VISIBLE);
        batteryButton.setOnClickListener(view -> {
            if (listener != null) listener.onBatteryClick(view);
        });

        page.findViewById(R.id.legacyFinishButton).setOnClickListener(view -> {
            if (context instanceof LegacyTutorialActivity) {
                ((LegacyTutorialActivity) context).finishTutorial();
            }
        });

        lastPageEnabled = true;
        page.post(() -> {
            if (listener != null) listener.onLayoutReady();
        });
        return page;
    }

    private void setStatus(TextView status, boolean granted, int textId) {
        status.setCompoundDrawablesWithIntrinsicBounds(
                granted ? R.drawable.ic_permission_granted : R.drawable.ic_permission_missing, 0, 0, 0);
        status.setText(textId);
    }

    /**
     * Opens the system screen for drawing over other apps. OverlayCheckService brings the tutorial
     * back to this page as soon as the permission is granted.
     */
    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.fromParts("package", context.getPackageName(), null));
        ((Activity) context).startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
        context.startService(new Intent(context, OverlayCheckService.class));
    }

    private void openNotificationSettings() {
        String packageName = context.getPackageName();
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null));
        ((Activity) context).startActivityForResult(intent, REQUEST_NOTIFICATION_SETTINGS);
    }
}
