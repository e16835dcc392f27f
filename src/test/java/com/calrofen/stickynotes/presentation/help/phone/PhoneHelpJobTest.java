/*
 * Checks the phone help screen reached from the drawer: there is one list row per help_phone_items
 * entry, and a tap on the third row hides the list and loads the matching help_phone_links entry
 * into the WebView. clickRow is public and static so the legal help test can reuse it, because the
 * click listener of a row may sit on the row view or on any view below it.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 18: drawer "help" lists the phone brands; a brand opens its help page in the WebView. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHelpJobTest {

    /** Clicks the view in a list row that carries the row's click listener. */
    public static boolean clickRow(View view) {
        // Depth-first: the row view itself is tried first, then each child in index order, and the
        // first view found with a listener is clicked. The result is performClick's return value,
        // and false means no view in the subtree had a listener.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void drawerHelpListsBrandsAndOpensTheBrandsHelpPage() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_help);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneHelpActivity.class.getName(), intent.getComponent().getClassName());
        PhoneHelpActivity help = Robolectric.buildActivity(PhoneHelpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = help.findViewById(R.id.item_list_view);
        String[] brands = help.getResources().getStringArray(R.array.help_phone_items);
        assertEquals(brands.length, list.getAdapter().getItemCount());
        // The layout pass binds the view holders; without it position 2 has no holder and the
        // lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Position 2 is the third brand, and the same index picks the expected URL from
        // help_phone_links, so the two arrays must stay in the same order.
        clickRow(list.findViewHolderForAdapterPosition(2).itemView);
        // Drains work posted by the click before the list visibility and the loaded URL are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, list.getVisibility());
        WebView web = help.findViewById(R.id.web_view);
        assertEquals(help.getResources().getStringArray(R.array.help_phone_links)[2], shadowOf(web).getLastLoadedUrl());
    }
}
