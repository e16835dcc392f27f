/*
 * Shows the credits screen. Tapping the info layout closes it, and every fifth tap on the image
 * records a bug report exception and thanks the user with a toast.
 */
package com.calrofen.stickynotes.presentation.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.analytics2.ErrorReporter;

import app.binding.DetailBinding;
import errors.BugReportException;
import app.intent.BaseActivity;

public class CreditsActivity extends BaseActivity {
    /**
     * Taps left before the next report; it starts at 5 and goes back to 5 after each report, so
     * reports repeat every fifth tap.
     */
    private int tapCountdown = 5;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreditsActivity.class);
        context.startActivity(intent);
    }

    private void onCloseButtonClick(View view) {
        closeScreen();
    }

    private void onReportButtonClick(View v) {
        tapForBugReport();
    }

    /**
     * Example: five taps take the counter from 5 to 4, 3, 2, 1 and 0; at 0 the exception is
     * recorded, the counter returns to 5 and the sixth tap starts a new countdown at 4.
     */
    public void tapForBugReport() {
        int tapCountdown2 = tapCountdown - 1;
        tapCountdown = tapCountdown2;
        if (tapCountdown2 == 0) {
            ErrorReporter.logger.recordException(new BugReportException());
            tapCountdown = 5;
            Toast.makeText(this, "Bug report sent, thanks for your help!", 1).show();
        }
    }

    public void closeScreen() {
        finish();
    }

    @Override
    public void setUpActionBar() {
        setUpDefaultToolbar();
    }

    @Override
    public String getScreenName() {
        return "credits";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DetailBinding) this.binding).titleView.setText(getString(2131951986, "3.56"));
        ((DetailBinding) this.binding).infoLayout.setOnClickListener((View view) -> onCloseButtonClick(view));
        ((DetailBinding) this.binding).imageView.setOnClickListener((View v) -> onReportButtonClick(v));
    }

    @Override
    public DetailBinding createViewBinding() {
        return DetailBinding.inflate(getLayoutInflater());
    }
}
