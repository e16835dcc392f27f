/*
 * Builds the tap action for the notes visibility alert and, when started through that action,
 * posts the alert notification if the settings still allow it. createAlertPendingIntent chooses,
 * from the stored interaction mode, between a PendingIntent to this service and one made by
 * VisibilityNotificationBuilder. onHandleIntent runs on the IntentService worker thread.
 */
package com.calrofen.stickynotes.presentation.settings;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.notes2.VisibilityNotificationBuilder;
import settings.AppSettings;
import settings.DeviceStorage;

/**
 * Service that posts the notes visibility alert notification.
 */

public class NotesVisibilityAlertService extends IntentService {
  public NotesVisibilityAlertService() {
    super("NotesVisibilityAlertService");
  }

  public static PendingIntent createAlertPendingIntent(Context context) {
    AppSettings settings = new AppSettings(context, new DeviceStorage());
    // Interaction mode "1" routes the alert through this service
    if ("1".equals(settings.getInteractionMode())) {
      Intent alertIntent = new Intent(context, NotesVisibilityAlertService.class);
      // Request code 20 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
      // rather than create new ones.
      return PendingIntent.getService(context, 20, alertIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    return VisibilityNotificationBuilder.createAlertPendingIntent(context);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    AppSettings settings = new AppSettings(this, new DeviceStorage());
    if (settings.shouldShowVisibilityAlert()) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      VisibilityNotificationBuilder notificationBuilder = new VisibilityNotificationBuilder(this);
      Notification notification = notificationBuilder.buildNotification();
      // The fixed id 200 makes each post replace the previous alert instead of stacking.
      notificationManager.notify(200, notification);
    }
    // IntentService stops itself once no intents are left queued.
  }
}
