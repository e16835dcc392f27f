package com.calrofen.stickynotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that also reports choosing the item that is already selected, which a plain Spinner
 * swallows. The picker adapters rely on it: choosing "custom" again must open its dialog again.
 */
public class NoSelectionSpinner extends Spinner {
    /** Set while a setSelection runs, so one that calls the other reports only once. */
    private boolean selecting;

    public NoSelectionSpinner(Context context) {
        super(context);
    }

    public NoSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSelectionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        boolean reselected = !selecting && position == getSelectedItemPosition();
        selecting = true;
        try {
            super.setSelection(position);
        } finally {
            selecting = false;
        }
        if (reselected) {
            reportSelection(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean reselected = !selecting && position == getSelectedItemPosition();
        selecting = true;
        try {
            super.setSelection(position, animate);
        } finally {
            selecting = false;
        }
        if (reselected) {
            reportSelection(position);
        }
    }

    private void reportSelection(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
