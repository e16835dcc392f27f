/*
 * Binds a layout whose LinearLayout root contains a ViewPager2, an icon, an image, a relative
 * container, a title and a panel. inflate always inflates without attaching, attaches to parent
 * only when asked, and calls bind on the new view. bind looks up six children in order, throws
 * naming the first missing ID, and uses the root itself as the second panel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.calrofen.stickynotes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPagerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ViewPager2 pager;

    public final AppCompatImageView icon;

    public final ImageView image;

    public final RelativeLayout container;

    public final TextView title;

    public final LinearLayout firstPanel;

    public final LinearLayout secondPanel;

    private ViewPagerBinding(LinearLayout rootView, ViewPager2 pager, AppCompatImageView icon,
            ImageView image, RelativeLayout container, TextView title, LinearLayout firstPanel,
            LinearLayout secondPanel) {
        this.rootView = rootView;
        this.pager = pager;
        this.icon = icon;
        this.image = image;
        this.container = container;
        this.title = title;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
    }

    @Override
    
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent shape the layout parameters;
        // addView afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPagerBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress: if pager, icon and image are found but container is
        // not, id stays R.id.container and the message names it.
        int id;
        missingId: {
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager);
            if (pager == null) {
                break missingId;
            }

            id = R.id.icon;
            // The found view must be an AppCompatImageView or a subclass of it; otherwise the cast
            // on assignment throws ClassCastException instead of taking the missing-view path.
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
            if (image == null) {
                break missingId;
            }

            id = R.id.container;
            // The search covers only views below the root, so this must be a descendant
            // RelativeLayout.
            RelativeLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                break missingId;
            }

            id = R.id.first_panel;
            LinearLayout firstPanel = ViewBindings.findChildViewById(rootView, R.id.first_panel);
            if (firstPanel == null) {
                break missingId;
            }

            // The root layout itself serves as the second panel.
            LinearLayout secondPanel = (LinearLayout) rootView;

            // secondPanel is passed twice, as the root and as the last field, so both refer to the
            // same view.
            return new ViewPagerBinding(secondPanel, pager, icon, image, container, title, firstPanel, secondPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
