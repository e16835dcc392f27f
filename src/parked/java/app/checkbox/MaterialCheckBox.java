/*
 * Checkbox whose button colors can come from a ColorStateList built from theme colors, one entry
 * for each combination of enabled and checked. The constructor reads its styled attributes once,
 * hands any color list under k_2.n4 to c_2.d, stores the k_2.o4 flag in useMaterialThemeColors and
 * recycles the array. setUseMaterialThemeColors passes either the cached theme list or null to
 * c_2.d. onAttachedToWindow calls it when the flag is set and c_2.b returns null for this view.
 */
package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;

import app.ui.attrs.b_2;
import app.ui.attrs.j_2;
import app.ui.attrs.k_2;

import com.google.android.material.internal.q_2;

import p5.c_2;

public class MaterialCheckBox extends u_2 {
    private static final int DEF_STYLE_RES = j_2.q;
    /**
     * Rows 0 to 3 are checked, unchecked, disabled checked and disabled unchecked. Each row fixes
     * both states, so exactly one row matches any view state, and the colors in
     * getMaterialThemeColorsTintList must follow this order.
     */
    private static final int[][] CHECKED_STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };
    private ColorStateList materialThemeColorsTintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, b_2.Q);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(v5.a_2.c(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

        Context context2 = getContext();

        TypedArray attributes = q_2.i(context2, attrs, k_2.m4, defStyleAttr, DEF_STYLE_RES);
        if (attributes.hasValue(k_2.n4)) {
            androidx.core.widget.c_2.d(
                    this, c_2.a(context2, attributes, k_2.n4));
        }

        useMaterialThemeColors = attributes.getBoolean(k_2.o4, false);

        // A TypedArray must be recycled after use; every value needed has been read before this
        // point.
        attributes.recycle();
    }

    /**
     * Builds the tint list by layering theme colors over the surface color, with a different alpha per state.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached in the field, so the three theme colors are read only once
        // per view.
        if (materialThemeColorsTintList == null) {
            int colorControlActivated =
                    h5.a_2.d(this, b_2.h);
            int colorOnSurface =
                    h5.a_2.d(this, b_2.k);
            int colorSurface = h5.a_2.d(this, b_2.n);

            int[][] states = CHECKED_STATES;
            int checkedIndex = 0;
            int uncheckedIndex = 1;
            int disabledCheckedIndex = 2;
            int disabledUncheckedIndex = 3;
            // One color per row of CHECKED_STATES, filled by index: both disabled rows get the
            // same inputs with 0.38f, the unchecked row 0.54f and the checked row 1f.
            int[] colors = new int[states.length];
            colors[disabledCheckedIndex] =
                    h5.a_2.j(colorSurface, colorOnSurface, 0.38f);
            colors[checkedIndex] = h5.a_2.j(colorSurface, colorControlActivated, 1f);
            colors[uncheckedIndex] =
                    h5.a_2.j(colorSurface, colorOnSurface, 0.54f);
            colors[disabledUncheckedIndex] =
                    h5.a_2.j(colorSurface, colorOnSurface, 0.38f);
            materialThemeColorsTintList = new ColorStateList(states, colors);
        }
        return materialThemeColorsTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            androidx.core.widget.c_2.d(this, getMaterialThemeColorsTintList());
        } else {
            androidx.core.widget.c_2.d(this, null);
        }
    }
}
