package app.notes2;

import android.content.Context;

import app.auth.AuthManager;
import app.auth.UserRegisterManager;
import settings.AppSettings;
import sync.RemoteNotes;

/**
 * Deletes the signed-in user's account: first the user's notes on the server, then the user, then
 * signs out. The callback gets exactly one answer; a failed step stops the ones after it.
 */
class AccountDeleter {

    interface DeleteCallback {
        void onError(Exception e);

        void onSuccess();
    }

    private final AuthManager authManager;
    private final UserRegisterManager userRegisterManager;
    private final AppSettings settings;

    AccountDeleter(Context context, AuthManager authManager, UserRegisterManager userRegisterManager, AppSettings settings) {
        this.authManager = authManager;
        this.userRegisterManager = userRegisterManager;
        this.settings = settings;
    }

    void delete(DeleteCallback callback) {
        if (!authManager.isSignedIn()) {
            callback.onError(new IllegalStateException("No signed-in user to delete"));
            return;
        }
        new RemoteNotes(authManager).delete(new RemoteNotes.DeleteCallback() {
            @Override
            public void onFailure(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onSuccess() {
                deleteUser(callback);
            }
        });
    }

    private void deleteUser(DeleteCallback callback) {
        userRegisterManager.deleteAccount(new UserRegisterManager.DeleteAccountCallback() {
            @Override
            public void onSuccess() {
                // The notes are gone from the server, so sync stays off for this device.
                settings.setSyncEnabled(false);
                userRegisterManager.logout(callback::onSuccess);
            }

            @Override
            public void onDeleteFailed(Exception e) {
                callback.onError(e);
            }
        });
    }
}
