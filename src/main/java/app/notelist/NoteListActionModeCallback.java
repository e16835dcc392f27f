/*
 * Runs the contextual action bar for multi-select: it inflates the given menu, sends each tapped
 * item to the listener and then finishes the mode. However the mode ends, onDestroyActionMode
 * tells the adapter to leave selection.
 */
package app.notelist;

import app.notes.ui.NotesAdapter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

public class NoteListActionModeCallback implements ActionMode.Callback {

    private int menuResId;
    private NotesAdapter listAdapter;
    private ActionItemListener listener;

    public NoteListActionModeCallback(int menuResId, NotesAdapter listAdapter, ActionItemListener listener){
        this.menuResId = menuResId;
        this.listAdapter = listAdapter;
        this.listener = listener;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        if (this.listAdapter != null) {
            this.listAdapter.exitSelection(true);
        }

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(menuResId, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Returning false tells the action mode the menu was not changed, so nothing is updated
        // after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if(listener != null){
            listener.onMenuItemSelected(item);
            // Each tap ends the mode, so one action runs per selection; without a listener the
            // mode still closes.
            mode.finish();
            return true;
        } else {
            mode.finish();
            return false;
        }

    }

    public interface ActionItemListener{

        void onMenuItemSelected(MenuItem item);

    }
}
