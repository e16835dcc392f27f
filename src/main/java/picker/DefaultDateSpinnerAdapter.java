/*
 * Supplies the date dialog for DateSpinnerAdapter: a DatePickerDialog opened on today's date, not
 * on the held date, whose result goes back to the adapter's onDateSet.
 */
package picker;

import scheduler.Schedule;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class DefaultDateSpinnerAdapter extends DateSpinnerAdapter {
    public DefaultDateSpinnerAdapter(Context context, Schedule schedule) {
        super(context, schedule);
    }

    @Override
    protected void showDialog() {
        final Calendar c = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, the same base DatePickerDialog expects, so it is passed
        // unchanged.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Passing this makes the adapter the dialog's OnDateSetListener.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, mYear, mMonth, mDay);
        // Set a minimum date to disallow past dates
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
