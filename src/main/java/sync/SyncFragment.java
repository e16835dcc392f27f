package sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calrofen.stickynotes.R;

import app.auth.AuthManager;
import app.auth.AuthUser;
import settings.AppSettings;
import settings.DeviceStorage;

/**
 * Note sync screen: shows the signed-in account and whether sync is on, and turns it on or off.
 * Turning it on runs the first sync (NoteSyncInitManager), which switches sync on when it ends;
 * a failure turns the switch back off. Turning it off is stored at once.
 */
public class SyncFragment extends Fragment implements NoteSyncInitManager.SyncListener {

    private AuthManager authManager;
    private NoteSyncInitManager syncInitManager;

    private TextView accountText;
    private SwitchCompat syncSwitch;
    private TextView syncLabel;
    private ProgressBar progressBar;

    public static SyncFragment newInstance() {
        return new SyncFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sync, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        authManager = new AuthManager(new AppSettings(requireContext(), new DeviceStorage()));
        syncInitManager = new NoteSyncInitManager(requireContext(), this);

        accountText = view.findViewById(R.id.sync_account);
        syncSwitch = view.findViewById(R.id.sync_switch);
        syncLabel = view.findViewById(R.id.sync_label);
        progressBar = view.findViewById(R.id.sync_progress);

        AuthUser user = authManager.getCurrentUser();
        accountText.setText(user != null ? user.getEmail() : getString(R.string.sync_signed_out));
        syncSwitch.setChecked(authManager.isSubscribed());
        showState(authManager.isSubscribed());
        syncSwitch.setOnClickListener(this::onSwitchClicked);
    }

    private void onSwitchClicked(View view) {
        // The switch has already toggled, so isChecked() is the new state.
        if (syncSwitch.isChecked()) {
            progressBar.setVisibility(View.VISIBLE);
            syncSwitch.setEnabled(false);
            syncInitManager.start();
        } else {
            authManager.setSyncEnabled(false);
            showState(false);
        }
    }

    private void showState(boolean enabled) {
        syncLabel.setText(enabled ? R.string.sync_enabled : R.string.sync_disabled);
        syncLabel.setTextColor(ContextCompat.getColor(requireContext(),
                enabled ? R.color.sync_enabled : R.color.sync_disabled));
    }

    /** Sync is on: the first sync finished, or it was already on for this account. */
    @Override
    public void onSkipped() {
        onSyncEnded(true);
    }

    @Override
    public void onSuccess() {
        onSyncEnded(authManager.isSubscribed());
    }

    @Override
    public void onFailure() {
        onSyncEnded(false);
    }

    @Override
    public void onError() {
        onSyncEnded(false);
    }

    private void onSyncEnded(boolean enabled) {
        // Results can arrive after the view is gone.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        syncSwitch.setEnabled(true);
        syncSwitch.setChecked(enabled);
        showState(enabled);
        if (!enabled) {
            Toast.makeText(requireContext(), R.string.sync_init_error, Toast.LENGTH_LONG).show();
        }
    }
}
