/*
 * Shows the state of the user's backup and lets them upload or restore it. When the view is
 * created, a BackupPresenter is built and asked for the latest backup. Its reply moves the screen
 * into one of four states (loading, found, empty or fetch error), and each state sets the
 * visibility of the same group of views. Upload and restore each go through a confirm dialog and
 * keep a progress indicator up until the presenter's listener answers. A successful upload fetches
 * again, so the shown date and note count refresh.
 */
package com.calrofen.stickynotes.presentation.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.analytics.Analytics;
import com.calrofen.stickynotes.core.backup.BackupInfo;
import com.calrofen.stickynotes.data.backup.explorer.BackupExplorerActivity;
import com.calrofen.stickynotes.presentation.BaseFragment;
import com.calrofen.stickynotes.presentation.FragmentOptions;

/**
 * The FragmentOptions answers below tell the host screen that this page has no search and no
 * floating button, and that it needs a logged-in user.
 */
public class BackupsFragment extends BaseFragment implements FragmentOptions, BackupPresenter.BackupView {
    private BackupPresenter presenter;

    public static BackupsFragment newInstance() {
        return new BackupsFragment();
    }

    @Override
    public boolean showsSearch() {
        return false;
    }

    @Override
    public boolean showsFloatingButton() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Backup";
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_backup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made on every view creation, and it has to exist before fetchBackup
        // runs, since the fetch calls it right away.
        presenter = new BackupPresenter(getContext(), this);
        fetchBackup();
        setupExploreButton();
    }

    /**
     * Switches to the loading state, then asks the presenter for the backup; each of the three
     * callbacks leaves loading for its own state.
     */
    private void fetchBackup() {
        showLoading();
        presenter.loadBackup(new BackupPresenter.FetchListener() {
            @Override
            public void onBackupFound(BackupInfo backupInfo) {
                // The reply can arrive after the fragment's view is gone; each state method works
                // on the bound view fields, so every callback checks first.
                if (isViewActive()) {
                    showBackupInfo(backupInfo);
                }
            }

            @Override
            public void onEmpty() {
                if (isViewActive()) {
                    showEmptyState();
                }
            }

            @Override
            public void onError() {
                if (isViewActive()) {
                    showFetchError();
                }
            }
        });
    }

    private void setupExploreButton() {
        // Starts BackupExplorerActivity with no extras.
        exploreBackupButton.setOnClickListener(v -> startActivity(new Intent(getContext(), BackupExplorerActivity.class)));
    }

    @BindView(R.id.loadingBackupProgressBar)
    View loadingBackupProgressBar;
    @BindView(R.id.lastBackupView)
    View lastBackupView;
    @BindView(R.id.backupDateTextView)
    TextView backupDateTextView;
    @BindView(R.id.backupNoteCount)
    TextView backupNoteCount;
    @BindView(R.id.backupOptionsView)
    View backupOptionsView;
    @BindView(R.id.backupFetchErrorView)
    View backupFetchErrorView;
    @BindView(R.id.backupEmptyView)
    View backupEmptyView;
    @BindView(R.id.exploreBackupButton)
    Button exploreBackupButton;

    /**
     * The ids come from BackupsFragment_ViewBinding, which binds both the upload button and its
     * twin in the empty view to this method.
     */
    @OnClick
    public void onUploadBackupButton() {
        // Nothing is uploaded until the listener passed last fires from the dialog.
        showConfirmDialog(getString(R.string.backup_upload_confirm), getString(android.R.string.cancel), getString(android.R.string.ok), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        presenter.uploadBackup(new BackupPresenter.UploadListener() {
                            @Override
                            public void onSuccess() {
                                // Refetching reloads the date and count just written. hideProgress
                                // and the analytics event run even when the view is gone; only the
                                // refetch is skipped.
                                if (isViewActive()) {
                                    fetchBackup();
                                }
                                hideProgress();
                                Analytics.AnalyticsEventBuilder builder = new Analytics.AnalyticsEventBuilder();
                                builder.setEvent(Analytics.EVENT_BACKUP_UPLOADED);
                                builder.log();
                            }

                            // On failure the displayed backup state is left as it was, and only a
                            // message reports the error.
                            @Override
                            public void onError() {
                                hideProgress();
                                showMessage(getString(R.string.backup_upload_error));
                            }
                        });
                    }
                });
    }

    /**
     * Goes back through the loading state, just like the first fetch.
     */
    @OnClick
    public void onRetryBackupFetch() {
        fetchBackup();
    }

    /**
     * Restore does not refetch on success, since the stored backup is unchanged; only a message
     * and an analytics event follow.
     */
    @OnClick
    public void onRestoreBackupButton() {
        showConfirmDialog(getString(R.string.backup_restore_confirm), getString(android.R.string.cancel), getString(android.R.string.ok), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        presenter.restoreBackup(new BackupPresenter.RestoreListener() {
                            @Override
                            public void onSuccess() {
                                hideProgress();
                                showMessage(getString(R.string.backup_restore_success));

                                Analytics.AnalyticsEventBuilder builder = new Analytics.AnalyticsEventBuilder();
                                builder.setEvent(Analytics.EVENT_BACKUP_RESTORED);
                                builder.log();
                            }

                            @Override
                            public void onError() {
                                hideProgress();
                                showMessage(getString(R.string.backup_restore_error));
                            }
                        });
                    }
                });
    }

    /**
     * Found state: shows the date, the note count, and the upload and restore options, with the
     * card tinted in the primary color.
     */
    private void showBackupInfo(BackupInfo backupInfo) {
        loadingBackupProgressBar.setVisibility(View.GONE);
        backupDateTextView.setText(backupInfo.getDateText());
        lastBackupView.setVisibility(View.VISIBLE);
        backupOptionsView.setVisibility(View.VISIBLE);
        backupFetchErrorView.setVisibility(View.GONE);
        backupEmptyView.setVisibility(View.GONE);
        // Each result state rewrites the tint, background, text colors and texts of the same
        // views. Switching from error or empty to found therefore restores them, and dropping any
        // of these lines would leave the previous state's look behind.
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        TextViewCompat.setCompoundDrawableTintList(backupNoteCount, ColorStateList.valueOf(primaryColor));
        lastBackupView.setBackgroundResource(R.drawable.bg_last_backup);
        backupDateTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        backupNoteCount.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The count is the size of backupInfo.notes; for example, a backup holding 12 notes shows
        // "12".
        backupNoteCount.setText(String.valueOf(backupInfo.notes.size()));
        exploreBackupButton.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: the card stays visible with the error text, the error color and the retry view,
     * while the upload and restore options are hidden.
     */
    private void showFetchError() {
        loadingBackupProgressBar.setVisibility(View.GONE);
        backupDateTextView.setText(getString(R.string.error));
        lastBackupView.setVisibility(View.VISIBLE);
        backupOptionsView.setVisibility(View.GONE);
        backupFetchErrorView.setVisibility(View.VISIBLE);
        backupEmptyView.setVisibility(View.GONE);
        int accentColor = getResources().getColor(R.color.backup_error);
        TextViewCompat.setCompoundDrawableTintList(backupNoteCount, ColorStateList.valueOf(accentColor));
        backupDateTextView.setTextColor(getResources().getColor(R.color.backup_error));
        lastBackupView.setBackgroundResource(R.drawable.bg_last_backup_error);
        backupNoteCount.setTextColor(getResources().getColor(R.color.backup_error));
        // "??" marks the count as unknown because the fetch failed.
        backupNoteCount.setText("??");
        // The error state hides the explore button; the found and empty states show it again.
        exploreBackupButton.setVisibility(View.GONE);
    }

    /**
     * Empty state: the card shows the empty title in a muted color, the empty view is revealed,
     * and the count reads "--" because no backup exists.
     */
    private void showEmptyState() {
        loadingBackupProgressBar.setVisibility(View.GONE);
        backupDateTextView.setText(getString(R.string.backups_empty_title));
        lastBackupView.setVisibility(View.VISIBLE);
        backupOptionsView.setVisibility(View.GONE);
        backupFetchErrorView.setVisibility(View.GONE);
        backupEmptyView.setVisibility(View.VISIBLE);
        int errorColor = getResources().getColor(R.color.tertiary_text_light);
        TextViewCompat.setCompoundDrawableTintList(backupNoteCount, ColorStateList.valueOf(errorColor));
        backupDateTextView.setTextColor(getResources().getColor(R.color.tertiary_text_light));
        lastBackupView.setBackgroundResource(R.drawable.bg_last_backup_missing);
        backupNoteCount.setTextColor(getResources().getColor(R.color.tertiary_text_light));
        backupNoteCount.setText("--");
        exploreBackupButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the progress bar. Texts, colors and the explore button keep their last values
     * until a result state sets them.
     */
    private void showLoading() {
        loadingBackupProgressBar.setVisibility(View.VISIBLE);
        lastBackupView.setVisibility(View.GONE);
        backupOptionsView.setVisibility(View.GONE);
        backupFetchErrorView.setVisibility(View.GONE);
        backupEmptyView.setVisibility(View.GONE);
    }
}
