/*
 * Shows a full-screen consent prompt that makes the user choose between relevant and non-relevant
 * ads. Each of the two buttons saves its choice through the ConsentManager created in onCreate,
 * shows a saved message and closes the screen. Back presses are swallowed, so the screen only
 * closes through a button. Companion.start opens it from a given Context.
 */
package com.syneren.commons.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public final class GDPRActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    private ConsentManager consentManager;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The parameter only tells this constructor apart from the private one; the static
         * Companion field passes null.
         */
        public /* synthetic */ Companion(g.g.a.b_2 marker) {
            this();
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, GDPRActivity.class));
        }
    }

    /**
     * A static accessor that the click listeners use to read the private consentManager field.
     */
    public static final /* synthetic */ ConsentManager access$getConsentManager$p(GDPRActivity activity) {
        return activity.consentManager;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so that one of the two choices has to be made.
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gdpr);
        this.consentManager = new ConsentManager(this);
        ((Button) findViewById(R.id.notRelevantAdsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A null manager skips saving, but the message still shows and the screen still
                // closes.
                ConsentManager manager = GDPRActivity.access$getConsentManager$p(GDPRActivity.this);
                if (manager != null) {
                    manager.saveChoice(ConsentManager.ConsentChoice.NON_RELEVANT);
                }
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(GDPRActivity.this, R.string.gdpr_message_saved, 0).show();
                GDPRActivity.this.finish();
            }
        });
        ((Button) findViewById(R.id.relevantAdsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same flow as the other button, but it saves the RELEVANT choice instead.
                ConsentManager manager = GDPRActivity.access$getConsentManager$p(GDPRActivity.this);
                if (manager != null) {
                    manager.saveChoice(ConsentManager.ConsentChoice.RELEVANT);
                }
                Toast.makeText(GDPRActivity.this, R.string.gdpr_message_saved, 0).show();
                GDPRActivity.this.finish();
            }
        });
    }
}
