/*
 * Keeps references to the views of the switch_settings layout, whose root is a ScrollView. Two of
 * its three child views are required; descriptionText may be missing. Both inflate overloads build
 * the layout and pass the root to bind, which checks the required views in order and throws on the
 * first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class SwitchSettingsBinding implements ViewBinding {
    /**
     * Root view. bind casts it to ScrollView, so any other root class fails with
     * ClassCastException.
     */
    private final ScrollView rootView;

    /**
     * Filled from the switchTitleText id.
     */
    public final TextView titleText;

    public final Switch toggleSwitch;

    /**
     * May be null when the layout has no descriptionText view, so users must check it before use.
     */
    public final TextView descriptionText;

    private SwitchSettingsBinding(ScrollView rootView, TextView titleText, Switch toggleSwitch,
                                  TextView descriptionText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.toggleSwitch = toggleSwitch;
        this.descriptionText = descriptionText;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attaching, leaving the caller to place the root.
     */
    public static SwitchSettingsBinding inflate(LayoutInflater inflater) {
        return SwitchSettingsBinding.inflate(inflater, null, false);
    }

    public static SwitchSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated unattached with the parent used for layout params. addView then attaches it
        // when requested, and throws NullPointerException if the parent is null.
        View root = inflater.inflate(R.layout.switch_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwitchSettingsBinding bind(View rootView) {
        int id;
        // Only the two required lookups write id and can break out of the block, so the message
        // can name only switchTitleText or toggleSwitch.
        missingId: {
            id = R.id.switchTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toggleSwitch;
            Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            // Optional view: may be null
            TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.descriptionText);

            // titleText and toggleSwitch are non-null here; descriptionText may still be null.
            return new SwitchSettingsBinding((ScrollView) rootView, titleText, toggleSwitch, descriptionText);
        }
        // Resolves the failed required id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
