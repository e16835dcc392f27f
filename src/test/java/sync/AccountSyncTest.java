/*
 * Robolectric tests of account sign-in and note sync, driven through the app's own screens. Each
 * test launches the app through StartApp, and most then sign in with signIn. signIn goes from the
 * drawer button to LoginActivity, returns a Google result there, and brings the outcome back into
 * MainActivity. The tests then act on the sync, note list and settings screens, and check Firebase
 * Auth, Firestore's userNotes/<uid> document and the local note provider. paid and unpaid wrap
 * every test in an owned subscription, and the no-subscription test clears it itself first. Steps
 * that post work are followed by idle() before anything is asserted.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.presentation.CreateNoteActivity;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import app.billing.BillingManager;
import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    /**
     * Runs before every test, so each test starts with the first BillingManager.PRODUCT_IDS entry
     * passed to TestPurchases.ownSubscription; unpaid clears it afterwards so no test inherits it.
     */
    @Before
    public void paid() {
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
    }

    @After
    public void unpaid() {
        TestPurchases.clear();
    }

    /**
     * Runs the tasks queued on the main looper; clicks and lifecycle calls below post work there,
     * so an assertion made before idle() can see the old state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a note through the app's content provider with modified time 1000 and returns its
     * local row id; the sync test relies on 1000 being older than the cloud copies at 2000.
     */
    public static long insert(String text, String remoteId) {
        return new ProviderNoteRepository(ApplicationProvider.getApplicationContext().getContentResolver())
                .insertNote(note(text, remoteId, 1000L));
    }

    static Note note(String text, String remoteId, long modified) {
        Note note = TestNotes.note(text, Note.STATE_NEW);
        note.setRemoteId(remoteId);
        note.setModifiedDate(modified);
        return note;
    }

    /**
     * Signs in from the drawer header's button: LoginActivity, its Google sign-in answered by the
     * stand-in with the given account, and the result back in the home screen, which resumes.
     */
    public static void signIn(MainActivity main, String email) {
        main.findViewById(R.id.nav_drawer_sign_in_button).performClick();
        // Takes the activity the button started for a result; the assertion fails if it was not
        // LoginActivity.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();

        login.findViewById(R.id.login_sign_in_button).performClick();
        ShadowActivity.IntentForResult toGoogle = shadowOf(login).getNextStartedActivityForResult();
        // Answers the Google sign-in request with RESULT_OK and the email and display name that
        // the drawer header is later checked for.
        shadowOf(login).receiveResult(toGoogle.intent, Activity.RESULT_OK,
                new Intent().putExtra("email", email).putExtra("displayName", "Ada"));
        idle();
        // LoginActivity must finish itself once sign-in succeeds; its result code is then handed
        // back to the home screen, with no data.
        assertTrue(login.isFinishing());

        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        // The home screen comes back to the front, as when the sign-in screen closes.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        // performResume is a hidden Activity method reached by reflection; its (boolean, String)
        // parameter list has to match the framework Robolectric runs, or the call throws.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "signed in"));
        idle();
    }

    static DocumentSnapshot remoteNotes() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Reads the signed-in user's document from the server and takes getResult() at once, so it
        // relies on the Task being complete on return; when signed out, getCurrentUser() is null
        // and getUid() throws.
        return FirebaseFirestore.getInstance().document("userNotes/" + uid).get(Source.SERVER).getResult();
    }

    @Test
    public void signedInSubscriberSyncsNotesBothWays() throws Exception {
        long id = insert("Buy milk", "100");
        MainActivity main = (MainActivity) StartApp.launch();

        signIn(main, "ada@example.com");
        assertEquals("Ada", ((TextView) main.findViewById(R.id.auth_display_name)).getText().toString());
        assertEquals("ada@example.com", ((TextView) main.findViewById(R.id.auth_email)).getText().toString());
        SyncFragment sync = (SyncFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // The account's notes already in the cloud, from another device: a newer "100" and "200".
        Map<String, Object> cloud = new HashMap<>();
        // The cloud "100" has time 2000, newer than the local 1000, so after sync the local row
        // keeps its id but takes "Buy oat milk"; "200" has no local row and is inserted.
        cloud.put("100", new NoteMapper().toMap(note("Buy oat milk", "100", 2000L)));
        cloud.put("200", new NoteMapper().toMap(note("Call Bob", "200", 2000L)));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseFirestore.getInstance().document("userNotes/" + uid).set(cloud);

        sync.getView().findViewById(R.id.noteSyncSwitch).performClick();
        idle();
        // The switch state is stored as AppSettings' subscription flag, read back through a fresh
        // AppSettings.
        assertTrue(new AppSettings(main, new DeviceStorage()).hasSubscription());
        ProviderNoteRepository repository = new ProviderNoteRepository(main.getContentResolver());
        assertEquals("Buy oat milk", repository.getNoteById(id).getNoteText().getText());
        assertEquals("Call Bob", repository.findNoteByRemoteId("200").getNoteText().getText());

        // A note written on this device now is mirrored to the cloud.
        main.findViewById(R.id.add_button).performClick();
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.note_text)).setText("Water the plants");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();
        // Three fields: "100", "200" and the note just written.
        assertEquals(3, remoteNotes().getData().size());
        assertTrue(remoteNotes().getData().toString().contains("Water the plants"));

        // Back on the note list, which listens to the cloud: a note another device stores there
        // comes to this device (merged on a background thread).
        main.selectMenuItem(R.id.nav_option_view_notes);
        idle();
        Map<String, Object> change = new HashMap<>();
        change.put("300", new NoteMapper().toMap(note("Feed the cat", "300", 3000L)));
        // merge adds the "300" field and keeps the others; a plain set would replace the whole
        // document.
        FirebaseFirestore.getInstance().document("userNotes/" + uid).set(change, SetOptions.merge());
        // Polls at most 250 times with 20 ms sleeps, about 5 s in all, idling the looper each time
        // so posted results land; if "300" never arrives, the loop just ends and the next line
        // fails on null.
        for (int i = 0; i < 250 && repository.findNoteByRemoteId("300") == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("Feed the cat", repository.findNoteByRemoteId("300").getNoteText().getText());

        // Switching off on the sync screen is stored at once.
        main.selectMenuItem(R.id.nav_option_sync);
        idle();
        ((SyncFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getView().findViewById(R.id.noteSyncSwitch).performClick();
        // Checked with no idle() in between, so the setting must be written during the click
        // itself.
        assertFalse(new AppSettings(main, new DeviceStorage()).hasSubscription());
    }

    @Test
    public void deleteAccountInSettingsRemovesRemoteNotesAndSignsOut() throws Exception {
        insert("Buy milk", "100");
        MainActivity main = (MainActivity) StartApp.launch();
        signIn(main, "ada@example.com");
        ((SyncFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getView().findViewById(R.id.noteSyncSwitch).performClick();
        idle();
        // Taken before deleting, because getCurrentUser() is null afterwards and the document path
        // needs the uid.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        main.selectMenuItem(R.id.nav_option_settings);
        idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settings.findPreference("delete_account").performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Source.SERVER reads past any local cache, so exists() reports the server's state.
        assertFalse(FirebaseFirestore.getInstance().document("userNotes/" + uid).get(Source.SERVER).getResult().exists());
        assertFalse(new AppSettings(main, new DeviceStorage()).hasSubscription());
        // Checked on the fragment found before the deletion, so that fragment must update in
        // place.
        assertFalse(settings.findPreference("log_out").isVisible());
    }

    @Test
    public void logOutInSettingsSignsOutAndTheDrawerOffersSignInAgain() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        signIn(main, "ada@example.com");

        main.selectMenuItem(R.id.nav_option_settings);
        idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settings.findPreference("log_out").performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(settings.findPreference("log_out").isVisible());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.nav_drawer_sign_in_container).getVisibility());
    }

    @Test
    public void syncItemWithoutSubscriptionOpensThePaywall() throws Exception {
        // Undoes paid(), so this test runs without the subscription.
        TestPurchases.clear();
        MainActivity main = (MainActivity) StartApp.launch();

        main.selectMenuItem(R.id.nav_option_sync);

        String started = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        // Either class name passes, and the name is the failure message.
        assertTrue(started, started.endsWith("PaywallActivity") || started.endsWith("BuyProActivity"));
        // Without a subscription, the sync screen must not be shown.
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SyncFragment);
    }
}
