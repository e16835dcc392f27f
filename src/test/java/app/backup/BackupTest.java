/*
 * Drives the backup screen end to end under Robolectric. Each test launches the app, signs in
 * through the sync test helper, opens the backup menu entry and presses its buttons, confirming
 * each action in the latest alert dialog. Results are checked against the cloud storage object at
 * userBackups/ plus the user id, the note provider, toasts, started intents and the WorkManager
 * test instance. Every test starts with a test WorkManager and an owned subscription, and the
 * purchases are cleared again afterwards.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.backup.explorer.BackupExplorerActivity;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.workmanager.UploadBackupWork;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.login.LoginActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.billing.BillingManager;
import sync.AccountSyncTest;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * The test WorkManager has to be in place before the app enqueues anything, so that the daily
     * frequency test can inspect the unique work it leaves. The first billing product is then
     * registered as an owned subscription.
     */
    @Before
    public void paid() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
    }

    /**
     * Clears the owned purchases so a later test does not start out subscribed.
     */
    @After
    public void unpaid() {
        TestPurchases.clear();
    }

    /**
     * Runs every task already queued on the main looper, such as shown dialogs and storage
     * callbacks delivered there, so they take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first idle lets the dialog opened by the preceding click appear. The second lets the
     * confirmed action's callbacks run. The latest dialog must be an AlertDialog, or the cast
     * throws.
     */
    private static void confirm() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Throws a NullPointerException if no user is signed in. The download limit is 1 << 21 =
     * 2,097,152 bytes, and a larger object fails the task. Callers read getResult or isSuccessful
     * at once, so they rely on the task having completed.
     */
    private static Task<byte[]> storedBackup() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseStorage.getInstance().getReference().child("userBackups/" + uid).getBytes(1 << 21);
    }

    /**
     * Signs in before selecting the backup item, because when signed out that item starts the
     * login screen instead of showing the backup fragment.
     */
    private static MainActivity backupScreen() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        AccountSyncTest.signIn(main, "ada@example.com");
        main.selectMenuItem(R.id.nav_option_backup);
        idle();
        return main;
    }

    /**
     * Looks the id up inside the fragment currently in content_frame. It throws if that frame
     * holds no fragment or the fragment has no view.
     */
    private static View view(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
    }

    /**
     * The second argument of each insert is what the written backup is searched for. Restoring
     * after a local wipe must bring back exactly those two notes, and deleting must leave no
     * readable backup.
     */
    @Test
    public void backUpNowThenRestoreAndDelete() throws Exception {
        AccountSyncTest.insert("Buy milk", "100");
        AccountSyncTest.insert("Call Bob", "101");
        MainActivity main = backupScreen();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BackupFragment);

        view(main, R.id.shareButton).performClick();
        confirm();
        String written = new String(storedBackup().getResult(), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("100") && written.contains("101"));

        // Wipes the local notes so the count of 2 after the restore can only come from the backup.
        ProviderNoteRepository repository = new ProviderNoteRepository(main.getContentResolver());
        repository.deleteAllNotes();
        view(main, R.id.cancelButton).performClick();
        confirm();
        assertEquals(2, repository.getAllNotes().size());

        // After the delete, reading the same path fails, so the task is not successful.
        view(main, R.id.deleteButton).performClick();
        confirm();
        assertFalse(storedBackup().isSuccessful());
    }

    /**
     * With no backup stored, confirming the restore closes the dialog and shows the restore error
     * toast.
     */
    @Test
    public void restoreWithoutBackupEndsInTheRestoreErrorMessage() throws Exception {
        MainActivity main = backupScreen();
        view(main, R.id.cancelButton).performClick();
        confirm();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.backup_error_restore), ShadowToast.getTextOfLatestToast());
    }

    /**
     * No sign-in here. The backup item starts the login activity for a result and leaves
     * content_frame without a BackupFragment.
     */
    @Test
    public void backupItemWhenSignedOutLeadsToSignIn() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();

        main.selectMenuItem(R.id.nav_option_backup);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BackupFragment);
    }

    @Test
    public void dailyFrequencyEnqueuesTheUploadWorkWhichWritesTheBackup() throws Exception {
        AccountSyncTest.insert("Buy milk", "100");
        MainActivity main = backupScreen();

        // The section opens a single-choice frequency dialog. Item 1 is chosen, then confirmed
        // with the positive button.
        view(main, R.id.thirdSection).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Context context = ApplicationProvider.getApplicationContext();
        // Exactly one entry under the unique name upload_backup, still ENQUEUED because the test
        // WorkManager does not run it by itself.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("upload_backup").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // The system runs it through WorkManager's job service, which the manifest declares.
        context.getPackageManager().getServiceInfo(new ComponentName(context, SystemJobService.class), 0);

        // The work runs later, in a new process: the signed-in user is read anew from the device.
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
        // The worker is built and started directly rather than waiting for the scheduler.
        UploadBackupWork worker = TestListenableWorkerBuilder.from(context, UploadBackupWork.class).build();
        // The worker runs off the main thread; the storage's answers come back on the main looper.
        com.google.common.util.concurrent.ListenableFuture<ListenableWorker.Result> running = worker.startWork();
        // Polls at most 500 times with a 10 ms sleep, about 5 s, idling the main looper each round
        // so storage callbacks posted there can complete the future.
        for (int i = 0; i < 500 && !running.isDone(); i++) {
            idle();
            Thread.sleep(10);
        }
        // If the work is still not done, get throws a TimeoutException after 1 s.
        ListenableWorker.Result result = running.get(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(new String(storedBackup().getResult(), StandardCharsets.UTF_8).contains("100"));
    }

    @Test
    public void cancellingTheFrequencyDialogKeepsTheSavedChoice() throws Exception {
        MainActivity main = backupScreen();

        view(main, R.id.thirdSection).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The position saved so far. A different item is then clicked and dismissed with the
        // negative button, so reopening must show the saved position checked again.
        int saved = dialog.getListView().getCheckedItemPosition();
        shadowOf(dialog.getListView()).performItemClick(saved + 1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        view(main, R.id.thirdSection).performClick();
        idle();
        assertEquals(saved, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void explorerListsTheNotesOfTheBackup() throws Exception {
        AccountSyncTest.insert("Buy milk", "100");
        AccountSyncTest.insert("Call Bob", "101");
        MainActivity main = backupScreen();
        view(main, R.id.shareButton).performClick();
        confirm();

        // Robolectric only records the started intent, so the explorer activity is built from that
        // captured intent by hand.
        view(main, R.id.detailActionButton).performClick();
        Intent toExplorer = shadowOf(main).getNextStartedActivity();
        BackupExplorerActivity explorer = Robolectric.buildActivity(BackupExplorerActivity.class, toExplorer).setup().get();
        idle();

        RecyclerView list = explorer.findViewById(R.id.recyclerView);
        // Two inserted notes, so the explorer's adapter holds two items read from the backup.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void explorerWithoutBackupShowsTheEmptyViewNotTheSpinner() throws Exception {
        MainActivity main = backupScreen();

        view(main, R.id.detailActionButton).performClick();
        BackupExplorerActivity explorer = Robolectric.buildActivity(BackupExplorerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();

        // Without a backup the loading spinner ends hidden and the empty view shows.
        assertEquals(View.GONE, explorer.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals(View.VISIBLE, explorer.findViewById(R.id.emptyView).getVisibility());
    }
}
