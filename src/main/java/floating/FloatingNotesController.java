package floating;

import android.view.View;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.MainActivity;

/**
 * The home screen's note buttons (add note, new scheduled note) for the screen shown in the
 * drawer: shown or hidden with the screen's bottom bar, and enabled only while the screen is live.
 */
public class FloatingNotesController {
    private MainActivity activity;

    public FloatingNotesController(MainActivity activity) {
        this.activity = activity;
    }

    public void showFloatingNotes() {
        setButtons(View.VISIBLE);
    }

    public void hideFloatingNotes() {
        setButtons(View.GONE);
    }

    public void pauseFloatingNotes() {
        setEnabled(false);
    }

    public void resumeFloatingNotes() {
        setEnabled(true);
    }

    public void release() {
        activity = null;
    }

    private void setButtons(int visibility) {
        if (activity == null) return;
        activity.findViewById(R.id.add_button).setVisibility(visibility);
        activity.findViewById(R.id.fab_primary).setVisibility(visibility);
    }

    private void setEnabled(boolean enabled) {
        if (activity == null) return;
        activity.findViewById(R.id.add_button).setEnabled(enabled);
        activity.findViewById(R.id.fab_primary).setEnabled(enabled);
    }
}
