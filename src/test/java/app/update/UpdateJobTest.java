/*
 * Posts the update notification, takes the intent inside its content PendingIntent and starts
 * MainActivity with it. The test then expects the promo dialog with the update title, and the
 * FEATURE_PROMO preference VERSION to become 93. The second test sends the same action with no
 * stored version. It expects no dialog, but the version is still recorded.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 18: the update notification opens the home screen, which shows the update dialog once. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Test
    public void updateNotificationOpensHomeWithTheUpdateDialog() {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = ApplicationProvider.getApplicationContext();
        // The version the user upgraded from had seen the promo before this one.
        context.getSharedPreferences("FEATURE_PROMO", Context.MODE_PRIVATE).edit().putInt("VERSION", 92).commit();

        new UpdateNotifier(context).showUpdateNotification();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Filtering by channel picks the update notification even if other notifications were
        // posted.
        Notification notification = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "APP_UPDATE_NOTIFICATION_V2".equals(n.getChannelId())).findFirst().orElse(null);
        assertNotNull("no update notification", notification);
        // The saved intent is the one the PendingIntent wraps, so the activity starts as it would
        // from a tap.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("APP_UPGRADE_NOTIFICATION", intent.getAction());

        // beforeStart runs directly because the activity is built here rather than through
        // StartApp.launch.
        StartApp.beforeStart(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment promo = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PromoVersionFragment");
        assertNotNull("no update dialog", promo);
        assertEquals(main.getString(R.string.update_title),
                ((TextView) promo.requireView().findViewById(R.id.promo_title)).getText().toString());
        // Showing the dialog changes the stored version from 92 to 93.
        assertEquals(93, context.getSharedPreferences("FEATURE_PROMO", Context.MODE_PRIVATE).getInt("VERSION", -1));

        promo.requireView().findViewById(R.id.promo_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The promo button dismisses the dialog, which removes the fragment.
        assertFalse(promo.isAdded());
    }
    @Test
    public void freshInstallOnlyRecordsThePromoVersion() {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class).setAction("APP_UPGRADE_NOTIFICATION");
        StartApp.beforeStart(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing stored under VERSION, the launch records 93 without showing the dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PromoVersionFragment"));
        assertEquals(93, context.getSharedPreferences("FEATURE_PROMO", Context.MODE_PRIVATE).getInt("VERSION", -1));
    }
}
