/*
 * Each instance binds its state as the one argument of notes.status, so FilterList can join it
 * with other conditions and collect the arguments in order.
 */
package app.notelist.filter;

/**
 * Notes in one state (Note.STATE_NEW, STATE_ACTIVE or STATE_ARCHIVED).
 */
public class StateFilter implements FilterItem {

    private final int state;

    public StateFilter(int state) {
        this.state = state;
    }

    @Override
    public String getSelection() {
        return "notes.status = ?";
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[]{String.valueOf(state)};
    }
}
