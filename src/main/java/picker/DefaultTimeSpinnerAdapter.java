/*
 * Supplies the time dialog for TimeSpinnerAdapter: a TimePickerDialog preset to the current hour
 * and minute, following the device's 24-hour setting, with its result going to the adapter's
 * onTimeSet.
 */
package picker;

import scheduler.Schedule;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

public class DefaultTimeSpinnerAdapter extends TimeSpinnerAdapter {
    public DefaultTimeSpinnerAdapter(Context context, Schedule schedule) {
        super(context, schedule);
    }

    @Override
    public void showDialog() {
        final Calendar c = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
        // HOUR_OF_DAY gives 0–23, the range the dialog takes whatever the display format.
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        new TimePickerDialog(getContext(), this, mHour, mMinute, DateFormat.is24HourFormat(getContext())).show();
    }
}
