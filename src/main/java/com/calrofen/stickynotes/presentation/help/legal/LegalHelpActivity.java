/*
 * Shows the legal items as a tappable list under a toolbar and opens the link of the tapped item.
 * Titles and links come from two parallel string-array resources matched by position, so a tap on
 * the third row opens the third entry of the links array.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrofen.stickynotes.R;

import app.device.AppSettingsOpener;
import app.intent.BaseActivity;
import app.binding.RecyclerToolbarBinding;

public class LegalHelpActivity extends BaseActivity<RecyclerToolbarBinding> {

    /**
     * Filled in onCreate from the legal links resource and indexed with the adapter position, so
     * its order and length must match the titles array.
     */
    String[] links;

    /**
     * The extras bundle is empty, so this screen takes no arguments.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LegalHelpActivity.class);
        starter.putExtras(new Bundle());
        context.startActivity(starter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.legal);
    }

    @Override
    public void navigateBack() {
        finish();
    }

    @Override
    public String getScreenName() {
        return "legal";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        links = getResources().getStringArray(R.array.legal_links);

        String[] titles = getResources().getStringArray(R.array.legal_items);
        LegalHelpAdapter adapter = new LegalHelpAdapter(titles);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The adapter attaches click handlers only when it binds rows, and binding happens in a
        // later layout pass, so setting the listener after setAdapter still reaches every row.
        adapter.setOnItemClickListener(new LegalHelpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openLink(LegalHelpActivity.this, links[position]);
            }
        });
    }

    /**
     * Static entry point that forwards to the instance method, so the anonymous listener calls it
     * with the outer activity.
     */
    static void openLink(LegalHelpActivity ctx, String link) {
        ctx.launchViewIntent(link);
    }

    private void launchViewIntent(String link) {
        // A link no installed app can view is logged and ignored.
        AppSettingsOpener.openUrl(this, link);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through the normal back path instead of calling
                // finish directly.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public RecyclerToolbarBinding inflateBinding() {
        return RecyclerToolbarBinding.inflate(getLayoutInflater());
    }
}
