package com.calrofen.stickynotes.presentation.notesync;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.preferences.DefaultSettingsStore;
import com.calrofen.stickynotes.data.preferences.NotePreferences;
import com.calrofen.stickynotes.data.sync.NoteSyncSettings;
import com.calrofen.stickynotes.presentation.BaseFragment;
import com.calrofen.stickynotes.presentation.FragmentOptions;

/**
 * Settings screen with a single switch that turns note sync on or off. The label colour and text
 * always match the switch state.
 */
public class NoteSyncFragment extends BaseFragment implements FragmentOptions, SyncController.SyncListener {

    @BindView
    Switch noteSyncSwitch;
    @BindView
    TextView noteSyncLabel;

    private NoteSyncSettings syncSettings;
    private SyncController syncController;

    public static NoteSyncFragment newInstance() {
        return new NoteSyncFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_sync;
    }

    @Override
    public String getTitle() {
        return "Note Sync";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Settings and controller are built anew each time the view is created. setupSwitch must
        // run after them because it reads syncSettings.
        DefaultSettingsStore defaultSettingsStore = new DefaultSettingsStore();
        NotePreferences notePreferences = new NotePreferences(M(), defaultSettingsStore);
        syncSettings = new NoteSyncSettings(notePreferences);
        syncController = new SyncController(M(), this);
        setupSwitch();
    }

    @Override
    public boolean showsNavigation() {
        return true;
    }

    @Override
    public boolean isDialog() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private void setupSwitch() {
        noteSyncSwitch.setChecked(syncSettings.isSyncEnabled());
        if (syncSettings.isSyncEnabled()) {
            noteSyncLabel.setTextColor(Z().getColor(R.color.colorPrimary));
            noteSyncLabel.setText(R.string.note_sync_enabled);
        } else {
            noteSyncLabel.setTextColor(Z().getColor(android.R.color.tertiary_text_light));
            noteSyncLabel.setText(R.string.note_sync_disabled);
        }

        noteSyncSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the Switch has already toggled, so
                // isChecked() is the new state.
                if (noteSyncSwitch.isChecked()) {
                    // Enabling does not write syncSettings here; the label shows enabled right
                    // away, and onSyncFailed reverts the switch and label if the controller
                    // reports failure.
                    showProgress();
                    noteSyncLabel.setTextColor(Z().getColor(R.color.colorPrimary));
                    noteSyncLabel.setText(R.string.note_sync_enabled);
                    syncController.enableSync();
                } else {
                    // Disabling is stored at once and needs no controller call.
                    syncSettings.setSyncEnabled(false);
                    noteSyncLabel.setTextColor(Z().getColor(android.R.color.tertiary_text_light));
                    noteSyncLabel.setText(R.string.note_sync_disabled);
                }
            }
        });
    }

    @Override
    public void onSyncStopped() {
        // Only the progress indicator changes; the switch and label keep the state set on click.
        hideProgress();
    }

    @Override
    public void onSyncFailed() {
        hideProgress();
        noteSyncSwitch.setChecked(false);
        noteSyncLabel.setTextColor(Z().getColor(android.R.color.tertiary_text_light));
        noteSyncLabel.setText(R.string.note_sync_disabled);
        showMessage(f0(R.string.note_sync_init_error));
    }
}
