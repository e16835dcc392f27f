package com.calrofen.stickynotes.presentation.notesync;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

/**
 * Links the two NoteSyncFragment fields to their views, and clears them on unbind.
 */
public class NoteSyncFragment_ViewBinding implements Unbinder {
    private NoteSyncFragment target;

    public NoteSyncFragment_ViewBinding(NoteSyncFragment target, View source) {
        this.target = target;

        target.noteSyncSwitch = Utils.c(source, R.id.noteSyncSwitch, "field 'noteSyncSwitch'", Switch.class);
        target.noteSyncLabel = Utils.c(source, R.id.noteSyncLabel, "field 'noteSyncLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        NoteSyncFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noteSyncSwitch = null;
        target.noteSyncLabel = null;
    }
}
