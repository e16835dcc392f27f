/*
 * Lists the notes in the remote backup and lets the user restore them. onCreate binds the views,
 * creates a BackupService and starts a load. Each load shows the spinner, then ends in one of four
 * outcomes: a note list, an error state, an empty view, or a permission dialog that leads to app
 * settings. Restore runs only after the user confirms a dialog. Progress is shown while
 * restoreBackup runs. Success posts a RestoreSuccessEvent on EventBus.holder after the message.
 */
package com.calrofen.stickynotes.data.backup.explorer;

import adapter.BackupNotesAdapter;
import app.backup.BackupService;
import app.binding.ToolbarListBinding;
import app.device.AppSettingsOpener;
import events.EventBus;
import events.RestoreSuccessEvent;
import app.intent.BaseActivity;
import snapshot.NoteSnapshot;
import app.notes.ui.SpacingItemDecoration;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrofen.stickynotes.R;

/**
 * Shows the notes stored in the remote backup and lets the user restore them.
 */

public class BackupExplorerActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BackupNotesAdapter adapter;
    private Button restoreButton;

    /**
     * A BackupService, despite the field name; it is created in onCreate with a null second
     * argument.
     */
    private BackupService backupManager;
    private ProgressBar progressBar;

    private LinearLayout contentLayout;
    private TextView statusText;
    private View emptyLayout;
    private Button refreshButton;
    private TextView notesCountView;

    /**
     * The View parameter is unused; it lets this method serve as a click listener through the
     * method reference in onCreate.
     */
    private void onRestoreClicked(View view) {
        confirmRestore();
    }

    private void onRefreshClicked(final View view) {
        loadBackups();
    }

    private void loadBackups() {
        // showLoading hides the restore button. Only displayBackup shows it again, so after an
        // error or an empty result no restore can be started until a later load succeeds.
        showLoading();
        backupManager.loadBackup(new BackupService.LoadCallback() {
            @Override
            public void onLoaded(NoteSnapshot backup) {
                // Skips view updates when the activity is finishing; onPermissionRequired and
                // onEmpty below update views without this check.
                if (!isFinishing()) {
                    displayBackup(backup);
                }
            }

            @Override
            public void onPermissionRequired() {
                // Content stays hidden from showLoading, so only the dialog shows. The cancel
                // button gets no listener, and the second button opens the app settings.
                progressBar.setVisibility(View.GONE);
                showDialog(getString(R.string.notes_permission_backup),
                        getString(android.R.string.cancel),
                        getString(R.string.action_settings),
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppSettingsOpener.open(BackupExplorerActivity.this);
                            }
                        });
            }

            @Override
            public void onError() {
                if (!isFinishing()) {
                    showEmptyState();
                }
            }

            @Override
            public void onEmpty() {
                // No backup: the spinner gives way to the empty view.
                progressBar.setVisibility(View.GONE);
                // Unlike showEmptyState, this leaves the status text, colours and count from the
                // previous state as they were.
                contentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.view_backup);
    }

    /**
     * Expects a non-null snapshot, since it reads backup.notes; the header count is that list's
     * size.
     */
    private void displayBackup(NoteSnapshot backup) {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        restoreButton.setVisibility(View.VISIBLE);
        adapter = new BackupNotesAdapter(getBaseContext(), backup.notes);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        statusText.setText(backup.getSummary());
        emptyLayout.setVisibility(View.GONE);
        // Accent colouring and the normal background undo the grey, disabled look that
        // showEmptyState may have set on an earlier load.
        final int color = getResources().getColor(R.color.accent);
        notesCountView.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        contentLayout.setBackgroundResource(R.drawable.notecolorselector_scalloped_bg);
        statusText.setTextColor(getResources().getColor(R.color.accent));
        notesCountView.setTextColor(getResources().getColor(R.color.accent));
        notesCountView.setText(String.valueOf(backup.notes.size()));
    }

    /**
     * Error look: grey text and tint, the disabled background, "??" for the count, and no list.
     * The restore button stays hidden.
     */
    private void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(getString(R.string.error_explore_backup));
        contentLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        final int color = getResources().getColor(R.color.dark_grey_a60);
        notesCountView.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        statusText.setTextColor(getResources().getColor(R.color.dark_grey_a60));
        contentLayout.setBackgroundResource(R.drawable.notecolorselector_scalloped_disabled);
        notesCountView.setTextColor(getResources().getColor(R.color.dark_grey_a60));
        notesCountView.setText("??");
    }

    /**
     * Hiding contentLayout also hides the list and header while the request runs.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        restoreButton.setVisibility(View.GONE);
    }

    @Override
    public ToolbarListBinding createBinding() {
        return ToolbarListBinding.inflate(getLayoutInflater());
    }

    /**
     * The restore request starts only from the OK button; cancel has no listener.
     */
    public void confirmRestore() {
        showDialog(
                getString(R.string.restore_stickynotes),
                getString(android.R.string.cancel),
                getString(android.R.string.ok),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each restore callback calls hideProgress before it reports, so the
                        // progress never stays up after any of the three outcomes.
                        showProgress();
                        backupManager.restoreBackup(new BackupService.RestoreCallback() {
                            @Override
                            public void onSuccess() {
                                hideProgress();
                                showMessage(getString(R.string.restore_ok));
                                // Posted only on success, after the confirmation message.
                                EventBus.holder.post(new RestoreSuccessEvent());
                            }

                            @Override
                            public void onError() {
                                hideProgress();
                                showMessage(getString(R.string.restore_error));
                            }

                            @Override
                            public void onPermissionRequired() {
                                hideProgress();
                                showDialog(getString(R.string.notes_permission_backup),
                                        getString(android.R.string.cancel),
                                        getString(R.string.action_settings),
                                        null,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AppSettingsOpener.open(BackupExplorerActivity.this);
                                            }
                                        });
                            }
                        });
                    }
                });
    }


    @Override
    public void initContent() {
        setContentFromBinding();
    }

    @Override
    public String getScreenName() {
        return "explore_backup";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        // Created after setupToolbar but before the views are looked up; loadBackups needs both
        // this and the views, so it runs last.
        backupManager = new BackupService(this, null);

        recyclerView = findViewById(R.id.recyclerView);
        restoreButton = findViewById(R.id.primaryButton);
        progressBar = findViewById(R.id.loadingProgress);
        contentLayout = findViewById(R.id.contentLayout);
        notesCountView = findViewById(R.id.headerSubtitle);
        statusText = findViewById(R.id.headerTitle);
        emptyLayout = findViewById(R.id.emptyView);
        refreshButton = findViewById(R.id.secondaryButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        // getDimensionPixelSize returns the resource converted to whole pixels, which is what
        // SpacingItemDecoration receives.
        final int spacingInDp = getResources().getDimensionPixelSize(R.dimen.divider_spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInDp));

        // The first load runs as soon as the screen opens; the refresh button runs it again.
        loadBackups();
        restoreButton.setOnClickListener(this::onRestoreClicked);
        refreshButton.setOnClickListener(this::onRefreshClicked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; the menu is whatever the superclass builds.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar closes this screen with finish().
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
