/*
 * Launches the app, opens the note editor from the captured add-button intent and presses its
 * preview icon as a free user. It then checks that the upgrade dialog, found by tag, starts the
 * purchase screen with PURCHASE_ORIGIN set to checklist and removes itself.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.CreateNoteActivity;
import com.calrofen.stickynotes.presentation.payment.BuyProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 18: a free user's checklist in a new note shows the pro upgrade dialog, which leads to the paywall. */
@RunWith(RobolectricTestRunner.class)
public class ProUpgradeDialogJobTest {

    @Test
    public void freeChecklistShowsUpgradeDialogLeadingToPaywall() throws Exception {
        // The overlay permission is reported as granted before the app starts.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = StartApp.launch();
        main.findViewById(R.id.add_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The editor is built from the intent the home screen recorded, since Robolectric does not
        // start it.
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class, started).setup().get();
        create.findViewById(R.id.preview_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Null here means the click did not add the dialog under that tag.
        ProUpgradeDialog dialog = (ProUpgradeDialog) create.getSupportFragmentManager().findFragmentByTag("ProUpgradeDialog");
        assertNotNull("no upgrade dialog", dialog);
        dialog.getBinding().secondButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent paywall = shadowOf(create).getNextStartedActivity();
        assertEquals(BuyProActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("checklist", paywall.getStringExtra("PURCHASE_ORIGIN"));
        // The dialog is no longer attached once it has started the purchase screen.
        assertFalse(dialog.isAdded());
    }
}
