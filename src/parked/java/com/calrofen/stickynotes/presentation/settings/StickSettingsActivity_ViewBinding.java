/*
 * Looks up eleven views by id in a StickSettingsActivity's layout and stores each one,
 * type-checked, in the matching field of the activity. unbind later clears those same fields and
 * the stored target. The constructor needs a source view that already holds the inflated layout,
 * and unbind may be called only once for each binding.
 */
package com.calrofen.stickynotes.presentation.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class StickSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null target marks the binding as already cleared.
     */
    private StickSettingsActivity target;

    public StickSettingsActivity_ViewBinding(StickSettingsActivity target, View source) {
        this.target = target;

        // Each lookup is required: if an id is missing or the view has another class,
        // findRequiredViewAsType throws, and the quoted field description goes into the message.
        // So the layout must contain all eleven ids.
        target.leftStickArea = Utils.findRequiredViewAsType(source, R.id.leftStickArea, "field 'leftStickArea'", FrameLayout.class);
        target.rightStickArea = Utils.findRequiredViewAsType(source, R.id.rightStickArea, "field 'rightStickArea'", FrameLayout.class);
        target.stickSideRadioGroup = Utils.findRequiredViewAsType(source, R.id.stickSideRadioGroup, "field 'stickSideRadioGroup'", RadioGroup.class);
        target.stickSideLeft = Utils.findRequiredViewAsType(source, R.id.stickSideLeft, "field 'stickSideLeft'", RadioButton.class);
        target.stickSideRight = Utils.findRequiredViewAsType(source, R.id.stickSideRight, "field 'stickSideRight'", RadioButton.class);
        target.jumpAppBarCheckbox = Utils.findRequiredViewAsType(source, R.id.jumpAppBarCheckbox, "field 'jumpAppBarCheckbox'", CheckBox.class);
        target.jumpSecondaryBarCheckbox = Utils.findRequiredViewAsType(source, R.id.jumpSecondaryBarCheckbox, "field 'jumpSecondaryBarCheckbox'", CheckBox.class);
        target.stickSizeRadioGroup = Utils.findRequiredViewAsType(source, R.id.stickSizeRadioGroup, "field 'stickSizeRadioGroup'", RadioGroup.class);
        target.stickSizeBig = Utils.findRequiredViewAsType(source, R.id.stickSizeBig, "field 'stickSizeBig'", RadioButton.class);
        target.stickSizeMedium = Utils.findRequiredViewAsType(source, R.id.stickSizeMedium, "field 'stickSizeMedium'", RadioButton.class);
        target.stickSizeSmall = Utils.findRequiredViewAsType(source, R.id.stickSizeSmall, "field 'stickSizeSmall'", RadioButton.class);
    }

    @Override
    public void unbind() {
        StickSettingsActivity target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared in the order they were bound; after this the activity must not
        // use any of them until it is bound again.
        target.leftStickArea = null;
        target.rightStickArea = null;
        target.stickSideRadioGroup = null;
        target.stickSideLeft = null;
        target.stickSideRight = null;
        target.jumpAppBarCheckbox = null;
        target.jumpSecondaryBarCheckbox = null;
        target.stickSizeRadioGroup = null;
        target.stickSizeBig = null;
        target.stickSizeMedium = null;
        target.stickSizeSmall = null;
    }
}
