package app.notelist.filter;

/**
 * Notes that have a schedule (a row in note_schedule).
 */
public class ScheduleFilter implements FilterItem {

    @Override
    public String getSelection() {
        return "note_schedule.scheduler_id IS NOT NULL";
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }
}
