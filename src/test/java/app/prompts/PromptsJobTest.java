/*
 * Checks the note list's prompt banner, where each fresh launch shows one prompt and clicking it
 * starts that prompt's screen. The helper prompt asserts which prompt the banner shows, and next
 * reads the class of the activity started after a click. The first test relaunches after each step
 * and expects the paywall, then notification permission, then phone help prompts in that order.
 * The second rebinds a banner that showed the paywall and checks that none of the paywall's text
 * is left behind.
 */
package app.prompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.help.phone.PhoneHelpActivity;
import com.calrofen.stickynotes.presentation.notelist.promobanner.PromoBannerView;
import com.calrofen.stickynotes.presentation.payment.BuyProActivity;
import com.calrofen.stickynotes.presentation.permission.NotificationPermissionActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import settings.AppSettings;
import settings.DeviceStorage;

/** Job 17: the note list's prompts, one at a time by priority, each leading to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PromptsJobTest {

    private static View prompt(Activity main, int titleRes) {
        // Asserts the banner is visible and its subtitle equals the given string resource, then
        // returns the banner so the caller can click it.
        View prompt = main.findViewById(R.id.prompt_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(main.getString(titleRes),
                ((TextView) prompt.findViewById(R.id.card_subtitle_text)).getText().toString());
        return prompt;
    }

    private static String next(Activity main) {
        // Robolectric hands back the oldest started intent not yet read; if nothing was started
        // this throws NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void promptsLeadToPaywallThenNotificationPermissionThenPhoneHelp() throws Exception {
        // With overlays allowed, StartApp.beforeStart binds NotesService before the activity
        // starts.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = StartApp.launch();
        prompt(main, R.string.paywall_banner_title).performClick();
        assertEquals(BuyProActivity.class.getName(), next(main));

        // After the paywall prompt has been clicked, the next launch is expected to show the
        // notification prompt.
        main = StartApp.launch();
        View notification = prompt(main, R.string.prompt_notification_title);
        notification.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the exact intent the prompt started, so any extras it carries
        // reach the permission screen.
        NotificationPermissionActivity permission =
                Robolectric.buildActivity(NotificationPermissionActivity.class, intent).setup().get();
        permission.findViewById(R.id.positive_button).performClick();
        assertTrue(Arrays.asList(shadowOf(permission).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        // The avatar click dismisses the prompt, and idling runs the posted hide before visibility
        // is checked.
        notification.findViewById(R.id.avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notification.getVisibility());

        main = StartApp.launch();
        prompt(main, R.string.notes_background_killed_title).performClick();
        assertEquals(PhoneHelpActivity.class.getName(), next(main));
    }

    @Test
    public void aPromptBoundAfterThePaywallKeepsItsOwnSubtitle() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = StartApp.launch();
        PromoBannerView banner = (PromoBannerView) prompt(main, R.string.paywall_banner_title);
        // The list rebinds its banner to the first prompt that applies, as when a search is cleared.
        banner.bindContent(new NotificationPermissionPromptItem(main, new AppSettings(main, new DeviceStorage())));
        // Advancing the looper clock five seconds runs delayed posts left over from the paywall
        // binding before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(main.getString(R.string.prompt_notification_description),
                ((TextView) banner.findViewById(R.id.card_title_text)).getText().toString());
        // An empty footer shows that the paywall's footer text did not carry over to the new
        // prompt.
        assertEquals("", ((TextView) banner.findViewById(R.id.footer_text)).getText().toString());
    }
}
