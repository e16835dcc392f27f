/*
 * Binds the horizontal tabs layout: a LinearLayout root holding a tab panel, a horizontal scroller
 * and a ViewPager2. inflate builds the view without attaching it and attaches it only on request.
 * bind resolves the three children in order and throws at the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.calrofen.stickynotes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HorizontalTabsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout tabPanel;

    public final HorizontalScrollView scroller;

    public final ViewPager2 pager;

    /**
     * Always the same object as the root; bind passes the cast root for both.
     */
    public final LinearLayout contentPanel;

    private HorizontalTabsBinding(LinearLayout rootView, LinearLayout tabPanel,
            HorizontalScrollView scroller, ViewPager2 pager, LinearLayout contentPanel) {
        this.rootView = rootView;
        this.tabPanel = tabPanel;
        this.scroller = scroller;
        this.pager = pager;
        this.contentPanel = contentPanel;
    }

    @Override
    
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HorizontalTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false still lets parent supply layout parameters;
        // the view is added afterwards only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.horizontal_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HorizontalTabsBinding bind(@NonNull View rootView) {
        // Tracks the ID under test so the failure path can report it by resource name; for
        // example, a missing scroller leaves id at R.id.scroller.
        int id;
        missingId: {
            id = R.id.tab_panel;
            LinearLayout tabPanel = ViewBindings.findChildViewById(rootView, R.id.tab_panel);
            if (tabPanel == null) {
                break missingId;
            }

            id = R.id.scroller;
            HorizontalScrollView scroller = ViewBindings.findChildViewById(rootView, R.id.scroller);
            if (scroller == null) {
                break missingId;
            }

            id = R.id.tabs_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.tabs_pager);
            if (pager == null) {
                break missingId;
            }

            // The root layout itself serves as the content panel.
            return new HorizontalTabsBinding((LinearLayout) rootView, tabPanel, scroller, pager, (LinearLayout) rootView);
        }
        // getResourceName gives the package:id/name form, and the NullPointerException signals
        // that a required view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
