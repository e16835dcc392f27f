/*
 * Drives the app from its main screen into the legal screen under Robolectric. It checks that the
 * list shows one row per entry of the legal_items array, and that tapping the second row starts an
 * ACTION_VIEW intent whose data is the matching entry of legal_links. The legal screen is built by
 * hand from the intent captured on the main activity's shadow, because Robolectric records started
 * activities without running them. The row tap goes through PhoneHelpJobTest.clickRow.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.help.phone.PhoneHelpJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 18: drawer "legal" lists the documents; a row opens its link with ACTION_VIEW. */
@RunWith(RobolectricTestRunner.class)
public class LegalHelpJobTest {

    @Test
    public void drawerLegalRowOpensItsLink() throws Exception {
        // Set before StartApp.launch so the launched app sees the draw-overlays permission as
        // granted.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_legal_help);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LegalHelpActivity.class.getName(), intent.getComponent().getClassName());
        LegalHelpActivity legal = Robolectric.buildActivity(LegalHelpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = legal.findViewById(R.id.itemsList);
        String[] links = legal.getResources().getStringArray(R.array.legal_links);
        assertEquals(legal.getResources().getStringArray(R.array.legal_items).length, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; the 2000-pixel height leaves room for row
        // 1 to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        PhoneHelpJobTest.clickRow(list.findViewHolderForAdapterPosition(1).itemView);

        Intent view = shadowOf(legal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Position 1 in the list and index 1 in legal_links are compared, so the list order must
        // follow the links array.
        assertEquals(links[1], view.getDataString());
    }
}
