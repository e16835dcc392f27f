/*
 * Shows the state of the user's cloud note backup and lets the user upload, restore, delete or
 * reload it, and choose how often it runs automatically. onViewCreated builds the BackupService
 * and AppSettings, reads the matching frequency value and label arrays, and picks selectedIndex
 * from the stored frequency. It then starts a load and wires the buttons. Every load first resets
 * the screen with showLoading, then the service's answer switches it to bindNotes, showError or
 * showEmpty, each of which toggles the same five sections and tints firstLabel. Each confirmed
 * upload, restore or delete is wrapped in showProgress and hideProgress.
 */
package app.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.TextViewCompat;

import events.EventBus;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.backup.explorer.BackupExplorerActivity;

import events.BackupSuccessEvent;
import events.RestoreSuccessEvent;

import backup.BackupScheduler;

import app.binding.DetailScreenBinding;

import app.device.AppSettingsOpener;

import app.schedule.BaseFragment;
import app.schedule.FragmentContract;

import settings.AppSettings;
import settings.DeviceStorage;

import snapshot.NoteSnapshot;

public class BackupFragment extends BaseFragment<DetailScreenBinding> implements FragmentContract, BackupService.BackupListener {
    /**
     * Created in onViewCreated together with backupService; saveFrequency needs settings and
     * loadBackupState needs backupService, so neither may run before the view is created.
     */
    private AppSettings settings;

    /**
     * Starts empty and is replaced in onViewCreated by the integer resource array; its positions
     * line up with frequencyLabels, so index i in one means the same option as index i in the
     * other.
     */
    int[] frequencyValues = new int[] {};

    /**
     * Null until onViewCreated loads it; bindNotes and saveFrequency index it with selectedIndex,
     * so it must be filled before the first load result arrives.
     */
    String[] frequencyLabels;

    /**
     * Position of the chosen option in both frequency arrays; saveFrequency treats position 0 as
     * turning scheduled backups off, and the dialog changes it while rows are tapped and puts it
     * back on cancel.
     */
    int selectedIndex = 0;

    private BackupService backupService;

    /**
     * Resets the screen to the loading look, then asks the service for the backup; the service's
     * answer selects one of the three result looks.
     */
    private void loadBackupState() {
        // Retrieve backup information
        showLoading();
        backupService.loadBackup(new BackupService.LoadCallback() {

            public void onError() {
                // A result can arrive after the view is gone, and every handler here writes to
                // binding views, so each returns early when isViewAvailable() is false.
                if (!isViewAvailable()) return;

                showError();
            }

            public void onPermissionRequired() {
                if (!isViewAvailable()) return;

                showError();
                // Besides the error look, shows a dialog whose listener, passed with the settings
                // label, opens the app's settings page through AppSettingsOpener.
                showDialog(getString(R.string.backup_error_no_permission),
                        getString(R.string.cancel),
                        getString(R.string.settings), null,
                        (dialog, which) -> openAppSettings(dialog, which));
            }

            @Override
            public void onLoaded(NoteSnapshot snapshot) {
                if (!isViewAvailable()) return;

                bindNotes(snapshot);
            }

            @Override
            public void onEmpty() {
                if (!isViewAvailable()) return;

                showEmpty();
            }

            private void openAppSettings(DialogInterface dialog, int which) {
                AppSettingsOpener.open(getContext());
            }

        });
    }

    private void setupExplorerButton() {
        binding.actionButton.setOnClickListener(this::onExplorerClicked);
    }

    /**
     * Success look: hides the spinner, shows the footer, fourth and third sections (the third
     * opens the frequency picker) and hides the first and second. firstLabel shows the note count,
     * so a snapshot holding 12 notes shows "12", and statusText shows the label at selectedIndex.
     */
    private void bindNotes(NoteSnapshot snapshot) {
        binding.loadingProgress.setVisibility(View.GONE);
        binding.titleText.setText(snapshot.getTitle());
        binding.footerSection.setVisibility(View.VISIBLE);
        binding.fourthSection.setVisibility(View.VISIBLE);
        binding.thirdSection.setVisibility(View.VISIBLE);
        binding.secondSection.setVisibility(View.GONE);
        binding.firstSection.setVisibility(View.GONE);

        int enabledStatusColor = getResources().getColor(R.color.backup_enabled);
        ColorStateList enabledStatusColors = ColorStateList.valueOf(enabledStatusColor);
        TextViewCompat.setCompoundDrawableTintList(binding.firstLabel, enabledStatusColors);
        binding.footerSection.setBackgroundResource(R.drawable.rounded_corners_enabled_grey);
        binding.titleText.setTextColor(getResources().getColor(R.color.backup_enabled));
        binding.firstLabel.setTextColor(getResources().getColor(R.color.backup_enabled));
        binding.firstLabel.setText(String.valueOf(snapshot.notes.size()));
        binding.statusText.setText(frequencyLabels[selectedIndex]);
    }

    /**
     * Hides actionButton; showLoading makes it visible again before the next load.
     */
    private void showError() {
        // Error look: the title shows the loading error, the second section is shown and the first
        // and fourth are hidden. thirdSection is left as it was, which after showLoading means
        // hidden, so the frequency picker cannot be opened from here. firstLabel shows "??" in the
        // error color.
        binding.loadingProgress.setVisibility(View.GONE);
        binding.titleText.setText(getString(R.string.backup_error_loading));
        binding.footerSection.setVisibility(View.VISIBLE);
        binding.fourthSection.setVisibility(View.GONE);
        binding.secondSection.setVisibility(View.VISIBLE);
        binding.firstSection.setVisibility(View.GONE);

        int errorStatusColor = getResources().getColor(R.color.rating_bad_error);
        ColorStateList enabledStatusColors = ColorStateList.valueOf(errorStatusColor);
        TextViewCompat.setCompoundDrawableTintList(binding.firstLabel, enabledStatusColors);
        binding.titleText.setTextColor(getResources().getColor(R.color.rating_bad_error));
        binding.footerSection.setBackgroundResource(R.drawable.rounded_corners_disabled_grey);
        binding.firstLabel.setTextColor(getResources().getColor(R.color.rating_bad_error));
        binding.firstLabel.setText("??");
        binding.actionButton.setVisibility(View.GONE);
    }

    /**
     * Empty look, used when the service finds no backup: shows the first and third sections, hides
     * the second and fourth, and sets firstLabel to "--" in the disabled color. actionButton stays
     * visible from showLoading, so the explorer can still be opened.
     */
    private void showEmpty() {
        binding.loadingProgress.setVisibility(View.GONE);
        binding.titleText.setText(getString(R.string.backup_empty));
        binding.footerSection.setVisibility(View.VISIBLE);
        binding.fourthSection.setVisibility(View.GONE);
        binding.secondSection.setVisibility(View.GONE);
        binding.thirdSection.setVisibility(View.VISIBLE);
        binding.firstSection.setVisibility(View.VISIBLE);
        int disabledStatusColor = getResources().getColor(R.color.backup_disabled);
        ColorStateList disabledStatusColors = ColorStateList.valueOf(disabledStatusColor);
        TextViewCompat.setCompoundDrawableTintList(binding.firstLabel, disabledStatusColors);
        binding.titleText.setTextColor(getResources().getColor(R.color.backup_disabled));
        binding.footerSection.setBackgroundResource(R.drawable.rounded_corners_disabled_beige);
        binding.firstLabel.setTextColor(getResources().getColor(R.color.backup_disabled));
        binding.firstLabel.setText("--");
    }

    /**
     * Loading look: only the spinner and actionButton remain, and all five sections stay hidden
     * until a result handler shows the right ones. Setting actionButton visible undoes the hiding
     * done by showError.
     */
    private void showLoading() {
        binding.loadingProgress.setVisibility(View.VISIBLE);
        binding.actionButton.setVisibility(View.VISIBLE);
        binding.footerSection.setVisibility(View.GONE);
        binding.fourthSection.setVisibility(View.GONE);
        binding.secondSection.setVisibility(View.GONE);
        binding.firstSection.setVisibility(View.GONE);
        binding.thirdSection.setVisibility(View.GONE);
    }

    /**
     * Only records the tapped row; nothing is saved or scheduled until the OK button runs
     * saveFrequency.
     */
    private void selectFrequency(DialogInterface dialog, int which) {
        selectedIndex = which;
    }

    /**
     * Runs for the positive button, where which is DialogInterface.BUTTON_POSITIVE rather than a
     * list position, so the option comes from selectedIndex. The value is stored, the label
     * updated, then the schedule changed: index 0 cancels scheduled backups, and any other index
     * schedules its value, e.g. index 2 stores and schedules backupFrequencyOptionValues[2].
     */
    private void saveFrequency(int[] backupFrequencyOptionValues, DialogInterface dialog, int which) {
        settings.setBackupFrequency(backupFrequencyOptionValues[selectedIndex]);

        binding.statusText.setText(frequencyLabels[selectedIndex]);

        BackupScheduler scheduler = new BackupScheduler(requireContext());
        if (selectedIndex != 0) {
            scheduler.schedule(backupFrequencyOptionValues[selectedIndex]);
        } else {
            scheduler.cancel();
        }
    }

    private void onDeleteClicked(View view) {
        confirmDeleteBackup();
    }

    private void onUploadClicked(View view) {
        confirmUploadBackup();
    }

    private void onRestoreClicked(View view) {
        confirmRestore();
    }

    private void onRefreshClicked(View view) {
        refresh();
    }

    private void onFrequencyClicked(View view) {
        showFrequencyDialog();
    }

    /**
     * Opens BackupExplorerActivity as a separate screen; no result is read back.
     */
    private void onExplorerClicked(View view) {
        Intent i = new Intent(getContext(), BackupExplorerActivity.class);
        startActivity(i);
    }

    public static BackupFragment newInstance() {
        return new BackupFragment();
    }

    /**
     * Also wired to saveButton; it starts a full load, beginning with the loading look.
     */
    public void refresh() {
        loadBackupState();
    }

    /**
     * The option values are read again from the resource here rather than from frequencyValues.
     * previousIndex remembers the selection at opening time, and both Cancel and dismissing the
     * dialog put it back, so a tapped but unconfirmed row neither changes the label bindNotes
     * shows nor becomes the row preselected next time.
     */
    public void showFrequencyDialog() {
        final int[] backupFrequencyOptionValues = getResources().getIntArray(R.array.backup_frequency_option_values);
        final int previousIndex = selectedIndex;

        new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.backup_frequency_title))
                .setSingleChoiceItems(frequencyLabels, selectedIndex, (dialog, which) -> selectFrequency(dialog, which))
                .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> saveFrequency(backupFrequencyOptionValues, dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> { /* User canceled */ selectedIndex = previousIndex; })
                .setOnCancelListener(dialog -> selectedIndex = previousIndex)
                .show();
    }

    /**
     * After OK, shows progress while the service deletes the cloud backup. Both denial callbacks
     * forward to onError, so every failure hides progress and shows the same delete error message.
     */
    public void confirmDeleteBackup() {
        showDialog(getString(R.string.backup_delete_desc),
                getString(android.R.string.cancel),
                getString(android.R.string.ok),
                null,
                (dialog, which) -> {
                    showProgress();
                    backupService.deleteBackup(new BackupService.DeleteCallback() {
                        @Override
                        public void onError() {
                            hideProgress();
                            showMessage(getString(R.string.backup_error_delete));
                        }

                        @Override
                        public void onPermissionDenied() {
                            onError();
                        }

                        @Override
                        public void onWriteDenied() {
                            onError();
                        }

                        @Override
                        public void onSuccess() {
                            // The reload starts with showLoading and then shows whatever the
                            // service finds after the deletion.
                            loadBackupState();
                            hideProgress();
                        }
                    });
                });
    }

    /**
     * Writes all notes on this device as the backup, replacing the one in the cloud.
     */
    public void confirmUploadBackup() {
        showDialog(getString(R.string.backup_upload_desc),
                getString(android.R.string.cancel),
                getString(android.R.string.ok),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every callback calls hideProgress, so the progress shown here is
                        // always cleared.
                        showProgress();

                        backupService.uploadBackup(new BackupService.DeleteCallback() {

                            @Override
                            public void onError() {
                                hideProgress();
                                showMessage(getString(R.string.backup_error_upload));
                            }

                            @Override
                            public void onPermissionDenied() {
                                hideProgress();
                                // Both denial callbacks show the same message with an offer to
                                // open settings; they differ only in which private helper runs,
                                // and both helpers open the app settings page.
                                showDialog(getString(R.string.backup_error_delete_no_permission), getString(R.string.cancel), getString(R.string.settings), null,
                                        (dialog, which) -> openSettingsOnPermissionDenied(dialog, which));
                            }

                            @Override
                            public void onWriteDenied() {
                                hideProgress();
                                showDialog(getString(R.string.backup_error_delete_no_permission), getString(R.string.cancel), getString(R.string.settings), null,
                                        (dialog, which) -> openSettingsOnWriteDenied(dialog, which));
                            }

                            @Override
                            public void onSuccess() {
                                loadBackupState();

                                hideProgress();

                                // Posted on the shared EventBus instance only after success, after
                                // the reload has started and progress is hidden, so subscribers to
                                // BackupSuccessEvent hear only of completed uploads.
                                EventBus.instance.post(new BackupSuccessEvent());
                            }

                            private void openSettingsOnPermissionDenied(DialogInterface dialog, int which) {
                                // Open app settings page
                                AppSettingsOpener.open(getContext());
                            }

                            private void openSettingsOnWriteDenied(DialogInterface dialog, int which) {
                                // Open app settings page
                                AppSettingsOpener.open(getContext());
                            }

                        });
                    }
                });
    }

    /**
     * The FragmentContract answers give this screen the name "backups", show the toolbar, hide the
     * bottom bar and mark it as neither fullscreen nor refreshable.
     */
    @Override
    public String getScreenName() {
        return "backups";
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return false;
    }

    /**
     * Order matters: the service and settings must exist, and both frequency arrays must be
     * loaded, before loadBackupState runs, because bindNotes indexes frequencyLabels with
     * selectedIndex.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init
        backupService = new BackupService(getContext(), this);
        settings = new AppSettings(getContext(), new DeviceStorage());

        // Get frequency info
        frequencyValues = getResources().getIntArray(R.array.backup_frequency_option_values);
        frequencyLabels = requireContext().getResources().getStringArray(R.array.backup_frequency_option_labels);
        int frequency = settings.getBackupFrequency();

        // Maps the stored frequency to its position. If it matches no value, selectedIndex stays
        // 0, the off option in saveFrequency; if several values match, the last one wins.
        for (int i = 0; i < frequencyValues.length; i++) {
            if (frequency == frequencyValues[i]) {
                selectedIndex = i;
            }
        }

        // Retrieve backup information
        loadBackupState();

        // Setup explorer
        setupExplorerButton();

        // Setup buttons
        binding.deleteButton.setOnClickListener(this::onDeleteClicked);
        // Button names do not follow their actions: shareButton backs up now, cancelButton
        // restores, saveButton reloads and thirdSection opens the frequency picker.
        binding.shareButton.setOnClickListener(this::onUploadClicked);
        binding.cancelButton.setOnClickListener(this::onRestoreClicked);
        binding.saveButton.setOnClickListener(this::onRefreshClicked);
        binding.thirdSection.setOnClickListener(this::onFrequencyClicked);
    }

    @Override
    public DetailScreenBinding createBinding() {
        // Supplies the binding whose views every show method and button setup writes to.
        return DetailScreenBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Displays a dialog to confirm restoring the notes from the backup.
     */
    public void confirmRestore() {
        // After OK, the service replaces the local notes with the backup. A backup holding notes
        // above model version 4 also comes back through onPermissionRequired, so it shows the same
        // settings dialog as a permission problem. Success does not reload the backup state; it
        // shows a message and posts RestoreSuccessEvent.
        showDialog(getString(R.string.backup_restore_desc),
                getString(android.R.string.cancel),
                getString(android.R.string.ok),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();

                        backupService.restoreBackup(new BackupService.RestoreCallback() {

                            @Override
                            public void onError() {
                                hideProgress();
                                showMessage(getString(R.string.backup_error_restore));
                            }

                            @Override
                            public void onPermissionRequired() {
                                hideProgress();
                                showDialog(getString(R.string.backup_error_no_permission), getString(R.string.cancel), getString(R.string.settings), null,
                                        (dialog, which) -> openSettingsOnPermissionRequired(dialog, which));
                            }

                            @Override
                            public void onSuccess() {
                                hideProgress();
                                showMessage(getString(R.string.backup_restore_success));

                                EventBus.instance.post(new RestoreSuccessEvent());
                            }

                            private void openSettingsOnPermissionRequired(DialogInterface dialog, int which) {
                                // Open app settings page
                                AppSettingsOpener.open(getContext());
                            }

                        });
                    }
                });
    }
}
