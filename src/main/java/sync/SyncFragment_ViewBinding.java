/*
 * Sets SyncFragment's switch and label fields from the views under source. findRequiredViewAsType
 * fails when a view is missing or has the wrong type. unbind sets both fields to null and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package sync;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

/**
 * Links the two SyncFragment fields to their views, and clears them on unbind.
 */
public class SyncFragment_ViewBinding implements Unbinder {
    private SyncFragment target;

    public SyncFragment_ViewBinding(SyncFragment target, View source) {
        this.target = target;

        target.noteSyncSwitch = Utils.findRequiredViewAsType(source, R.id.noteSyncSwitch, "field 'noteSyncSwitch'", Switch.class);
        target.noteSyncLabel = Utils.findRequiredViewAsType(source, R.id.noteSyncLabel, "field 'noteSyncLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        SyncFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noteSyncSwitch = null;
        target.noteSyncLabel = null;
    }
}
