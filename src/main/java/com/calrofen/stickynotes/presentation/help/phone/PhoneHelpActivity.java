/*
 * Shows a list of phone help topics and, when one is tapped, hides the list and loads its page in
 * an embedded WebView with a progress bar and an error layout. Page links whose URL contains a
 * fixed marker stay in the WebView, and any other link goes to the URL opener. A separate button
 * opens the device's battery-optimization settings. Two flags, kept across recreation in the saved
 * state, record whether a return from settings is pending and whether the tutorial-shown event was
 * already posted; onResume reports the result and hides the battery prompt once optimizations are
 * ignored.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrofen.stickynotes.R;

import events.EventBus;
import app.intent.BaseActivity;
import app.binding.WebViewActivityBinding;
import app.device.AppSettingsOpener;
import app.device.BatteryOptimization;
import events.BatteryOptimizationEvent;
import events.BatteryOptimizationResultEvent;
import events.TutorialShownEvent;
import analytics.SettingsTypes;

public class PhoneHelpActivity extends BaseActivity<WebViewActivityBinding> {

    String[] links;
    /**
     * Set when a settings screen was opened. onResume clears it and posts the result event, so
     * each opening yields at most one result event.
     */
    private boolean awaitingBatteryOptimization;
    /**
     * Keeps the tutorial-shown event to at most one post for this screen, including after
     * recreation.
     */
    private boolean batteryOptimizationShowSent;

    private void onBatteryHelpClicked(View view) {
        requestBatteryOptimization();
    }


    /**
     * Does nothing for a null URL. Otherwise it swaps the list and message for the loading layout,
     * turns on JavaScript and DOM storage with the database off, and installs fresh clients so
     * load errors are matched against this URL.
     */
    private void loadHelpPage(String url) {
        if (url != null) {
            binding.itemList.setVisibility(View.GONE);
            binding.messageText.setVisibility(View.GONE);
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);

            WebSettings webSettings = binding.webView.getSettings();
            webSettings.setBuiltInZoomControls(false);

            webSettings.setLoadWithOverviewMode(true);

            webSettings.setDatabaseEnabled(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            binding.webView.setWebChromeClient(createWebChromeClient());
            binding.webView.setWebViewClient(createWebViewClient(url));

            binding.webView.loadUrl(url);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PhoneHelpActivity.class);
        starter.putExtras(new Bundle());
        context.startActivity(starter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.help);
    }

    @Override
    public WebViewActivityBinding inflateBinding() {
        return WebViewActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void navigateBack() {
        finish();
    }

    @Override
    public String getScreenName() {
        return "help";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before any UI setup so that a settings screen opened before recreation still
        // gets its result posted in onResume.
        if (savedInstanceState != null) {
            awaitingBatteryOptimization = savedInstanceState.getBoolean("AWAITING_BATTERY_OPTIMIZATION_RESULT");
            batteryOptimizationShowSent = savedInstanceState.getBoolean("BATTERY_OPTIMIZATION_SHOW_SENT");
        }

        setupToolbar();

        links = getResources().getStringArray(R.array.help_phone_links);

        String[] titles = getResources().getStringArray(R.array.help_phone_items);
        PhoneHelpAdapter adapter = new PhoneHelpAdapter(titles);

        binding.itemList.setLayoutManager(new LinearLayoutManager(this));
        binding.itemList.setAdapter(adapter);
        // A tap also hides the battery prompt's title and button so the page has the screen to
        // itself.
        adapter.setOnItemClickListener((position) -> {
            binding.titleText.setVisibility(View.GONE);
            binding.retryButton.setVisibility(View.GONE);
            loadPage(PhoneHelpActivity.this, links[position]);
        });

        // This button requests battery-optimization settings; it does not reload the page.
        binding.retryButton.setOnClickListener((view) ->  onBatteryHelpClicked(view));
    }

    public void requestBatteryOptimization() {
        // While a settings screen is pending, repeated taps do nothing.
        if (!awaitingBatteryOptimization) {
            BatteryOptimization.BatteryScreen locationSettingsIntent = BatteryOptimization.INSTANCE.openBatteryOptimizationSettings(PhoneHelpActivity.this);
            // A NONE result leaves the flag unset and posts nothing, so onResume will not report a
            // result for it.
            if (locationSettingsIntent != BatteryOptimization.BatteryScreen.NONE) {
                awaitingBatteryOptimization = true;
                EventBus.INSTANCE.post(new BatteryOptimizationEvent(SettingsTypes.TutorialStep.help, locationSettingsIntent));

                // Only the SETTINGS_LIST screen gets the long explanation toast.
                if (locationSettingsIntent == BatteryOptimization.BatteryScreen.SETTINGS_LIST) {
                    Toast.makeText(PhoneHelpActivity.this, R.string.tranq_battery_optimization_explanation_help, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    static void loadPage(PhoneHelpActivity aCtx, String tag) {
        aCtx.loadHelpPage(tag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the legal screen, the up arrow finishes directly here.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before posting so that a later resume with no new request posts nothing. The
        // result is the ignoring state read now, after the user has returned.
        if (awaitingBatteryOptimization) {
            awaitingBatteryOptimization = false;
            EventBus.INSTANCE.post(new BatteryOptimizationResultEvent(SettingsTypes.TutorialStep.help, BatteryOptimization.INSTANCE.isIgnoringBatteryOptimizations(PhoneHelpActivity.this)));
        }

        // Checked on every resume: once optimizations are ignored the prompt is hidden; otherwise
        // the tutorial-shown event is posted only while the button is visible and not yet sent.
        if (BatteryOptimization.INSTANCE.isIgnoringBatteryOptimizations(PhoneHelpActivity.this)) {
            binding.titleText.setVisibility(View.GONE);
            binding.retryButton.setVisibility(View.GONE);
        } else {
            if (!batteryOptimizationShowSent && binding.retryButton.getVisibility() == View.VISIBLE) {
                batteryOptimizationShowSent = true;
                EventBus.INSTANCE.post(new TutorialShownEvent(SettingsTypes.TutorialStep.help));
            }
        }
    }

    WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can arrive after the activity has started finishing, so updates stop
                // then.
                if (binding.progressBar != null && !isFinishing()) {
                    binding.progressBar.setProgress(newProgress);
                    // At 100 the bar becomes INVISIBLE rather than GONE, so it keeps its space in
                    // the layout.
                    if (newProgress == 100) {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    WebViewClient createWebViewClient(final String rootUrl) {
        return new WebViewClient() {

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older platform versions call this overload. Only a failure of the root URL
                // itself switches to the error layout, not failures of sub-resources.
                if (rootUrl.equals(failingUrl)) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError errorCode) {
                // Errors for images, scripts and other non-main-frame requests are ignored; only
                // the main page shows the error layout.
                if (req.isForMainFrame()) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                // An HTTP error status such as 404 on the main page also counts as a failed load.
                if (request.isForMainFrame()) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load URLs that contain the marker. Any other
                // URL goes to the external opener, and returning true stops the WebView from
                // navigating.
                if (url.contains("floating-notes")) {
                    return false;
                } else {
                    AppSettingsOpener.openUrl(view.getContext(), url);
                    return true;
                }
            }

        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both flags are saved so that the pending-result and already-sent states survive
        // recreation while the user is in the settings screen.
        outState.putBoolean("AWAITING_BATTERY_OPTIMIZATION_RESULT", awaitingBatteryOptimization);
        outState.putBoolean("BATTERY_OPTIMIZATION_SHOW_SENT", batteryOptimizationShowSent);
    }
}
