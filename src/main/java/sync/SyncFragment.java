/*
 * Shows a switch that turns note sync on or off, with a label that matches it. onViewCreated
 * builds the settings and a NoteSyncInitManager with this fragment as its listener, then
 * setupSwitch sets the switch from hasSubscription. Switching on shows progress and calls the
 * controller's start. Switching off writes the setting at once. The controller's callbacks end the
 * progress, and on failure they also turn the switch and label back to off.
 */
package sync;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import butterknife.BindView;

import com.calrofen.stickynotes.R;

import app.schedule.BaseFragment;
import app.schedule.FragmentContract;
import settings.AppSettings;
import settings.DeviceStorage;

public class SyncFragment extends BaseFragment<ViewBinding> implements FragmentContract, NoteSyncInitManager.SyncListener {

    @BindView(R.id.noteSyncSwitch)
    Switch noteSyncSwitch;
    @BindView(R.id.noteSyncLabel)
    TextView noteSyncLabel;

    private AppSettings syncSettings;
    private NoteSyncInitManager syncController;

    public static SyncFragment newInstance() {
        return new SyncFragment();
    }

    @Override
    public ViewBinding createBinding() {
        // The view is inflated with no parent, and SyncFragment_ViewBinding fills the two
        // @BindView fields from it. setupSwitch relies on those fields, so they must be bound
        // before onViewCreated runs. The lambda is the ViewBinding, and its getRoot returns this
        // root.
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        new SyncFragment_ViewBinding(this, root);
        return () -> root;
    }

    @Override
    public String getScreenName() {
        return getTitle();
    }

    public int getLayoutId() {
        return R.layout.fragment_note_sync;
    }

    public String getTitle() {
        return "Note Sync";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The click handler and the listener callbacks use these fields, so they only work once
        // onViewCreated has run.
        syncSettings = new AppSettings(requireContext(), new DeviceStorage());
        syncController = new NoteSyncInitManager(requireContext(), this);
        setupSwitch();
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    private void setupSwitch() {
        // On opening, both the switch and the label come from hasSubscription, not from the value
        // setSyncEnabled writes.
        noteSyncSwitch.setChecked(syncSettings.hasSubscription());
        if (syncSettings.hasSubscription()) {
            noteSyncLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            noteSyncLabel.setText(R.string.note_sync_enabled);
        } else {
            noteSyncLabel.setTextColor(getResources().getColor(android.R.color.tertiary_text_light));
            noteSyncLabel.setText(R.string.note_sync_disabled);
        }

        noteSyncSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click listener runs, the switch has already toggled, so isChecked gives
                // the new state the user chose.
                if (noteSyncSwitch.isChecked()) {
                    // Enabling does not write syncSettings here; the label shows enabled right
                    // away, and onError reverts the switch and label if the controller
                    // reports failure.
                    showProgress();
                    noteSyncLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                    noteSyncLabel.setText(R.string.note_sync_enabled);
                    syncController.start();
                } else {
                    syncSettings.setSyncEnabled(false);
                    noteSyncLabel.setTextColor(getResources().getColor(android.R.color.tertiary_text_light));
                    noteSyncLabel.setText(R.string.note_sync_disabled);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // A success and a skip only end the progress; the switch and label stay as the click left
        // them.
        onSkipped();
    }

    @Override
    public void onFailure() {
        onError();
    }

    @Override
    public void onSkipped() {
        hideProgress();
    }

    @Override
    public void onError() {
        // Any failure reported by the controller leaves the screen off and shows the init error
        // message.
        hideProgress();
        noteSyncSwitch.setChecked(false);
        noteSyncLabel.setTextColor(getResources().getColor(android.R.color.tertiary_text_light));
        noteSyncLabel.setText(R.string.note_sync_disabled);
        showMessage(getString(R.string.note_sync_init_error));
    }
}
