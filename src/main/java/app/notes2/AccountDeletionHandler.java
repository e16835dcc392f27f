package app.notes2;

import androidx.preference.Preference;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.MainActivity;

/**
 * Finishes the account-delete flow on the settings screen. The loading indicator was shown in
 * onDeleteConfirmed, so both paths dismiss it first while the fragment is still attached.
 */
class AccountDeletionHandler implements AccountDeleter.DeleteCallback {
    final NotesSettingsFragment fragment;
    final Preference logOutPreference;
    final Preference deleteAccountPreference;

    AccountDeletionHandler(NotesSettingsFragment fragment, Preference logOutPreference, Preference deleteAccountPreference) {
        this.fragment = fragment;
        this.logOutPreference = logOutPreference;
        this.deleteAccountPreference = deleteAccountPreference;
    }

    @Override
    public void onError(Exception e) {
        if (fragment.isAdded()) {
            fragment.dismissLoading();
            fragment.showMessageDialog(fragment.getString(R.string.cant_delete_account));
        }
    }

    @Override
    public void onSuccess() {
        if (fragment.isAdded()) {
            fragment.dismissLoading();
            fragment.showMessageDialog(fragment.getString(R.string.account_deleted));
        }
        // Mirrors performLogout: sync off, then both account preferences hidden.
        fragment.getAuthManager().setSyncEnabled(false);
        logOutPreference.setVisible(false);
        deleteAccountPreference.setVisible(false);
        // The callback is asynchronous, so the fragment may already be detached. The cast assumes
        // MainActivity hosts it.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).refreshLoginState();
        }
    }
}
