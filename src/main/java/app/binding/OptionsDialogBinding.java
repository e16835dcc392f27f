/*
 * Binds a dialog layout with a RelativeLayout root, a header panel, four radio buttons, a radio
 * group, an icon and a submit button. The one-argument inflate builds a view with no parent, for
 * callers that install the root themselves; the three-argument form can attach it to a parent.
 * Both end in bind, which resolves the eight children in order and throws at the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrofen.stickynotes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OptionsDialogBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout headerPanel;

    /**
     * The radio buttons are looked up from the root, not from optionGroup, so the binding needs
     * them only to be descendants of the root.
     */
    public final RadioButton firstOption;

    public final RadioButton secondOption;

    public final RadioButton thirdOption;

    public final RadioButton fourthOption;

    public final Button submitButton;

    public final ImageView optionIcon;

    public final RadioGroup optionGroup;

    private OptionsDialogBinding(RelativeLayout rootView, LinearLayout headerPanel,
            RadioButton firstOption, RadioButton secondOption, RadioButton thirdOption,
            RadioButton fourthOption, Button submitButton, ImageView optionIcon,
            RadioGroup optionGroup) {
        this.rootView = rootView;
        this.headerPanel = headerPanel;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.submitButton = submitButton;
        this.optionIcon = optionIcon;
        this.optionGroup = optionGroup;
    }

    @Override
    
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent to take layout parameters from, and
     * attachToParent false keeps that null parent from ever reaching addView.
     */
    @NonNull
    public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_options, parent, false);
        // When this is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionsDialogBinding bind(@NonNull View rootView) {
        // id follows the lookup in progress; for example, when first_option is found but
        // second_option is not, id is left at R.id.second_option and the message names
        // second_option.
        int id;
        missingId: {
            id = R.id.options_header_panel;
            LinearLayout headerPanel = ViewBindings.findChildViewById(rootView, R.id.options_header_panel);
            if (headerPanel == null) {
                break missingId;
            }

            id = R.id.first_option;
            RadioButton firstOption = ViewBindings.findChildViewById(rootView, R.id.first_option);
            if (firstOption == null) {
                break missingId;
            }

            id = R.id.second_option;
            RadioButton secondOption = ViewBindings.findChildViewById(rootView, R.id.second_option);
            if (secondOption == null) {
                break missingId;
            }

            id = R.id.third_option;
            RadioButton thirdOption = ViewBindings.findChildViewById(rootView, R.id.third_option);
            if (thirdOption == null) {
                break missingId;
            }

            id = R.id.fourth_option;
            RadioButton fourthOption = ViewBindings.findChildViewById(rootView, R.id.fourth_option);
            if (fourthOption == null) {
                break missingId;
            }

            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submit_button);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.option_icon;
            ImageView optionIcon = ViewBindings.findChildViewById(rootView, R.id.option_icon);
            if (optionIcon == null) {
                break missingId;
            }

            // optionGroup is checked last, so a layout missing both a radio button and the group
            // reports the button.
            id = R.id.option_group;
            RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, R.id.option_group);
            if (optionGroup == null) {
                break missingId;
            }

            // The root is cast after all eight lookups, so a root that is not a RelativeLayout
            // fails with ClassCastException.
            return new OptionsDialogBinding((RelativeLayout) rootView, headerPanel, firstOption, secondOption, thirdOption, fourthOption, submitButton, optionIcon, optionGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
