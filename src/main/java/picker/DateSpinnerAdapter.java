/*
 * Backs a spinner whose item labels come from a string array, but whose closed view always shows
 * the held date instead of the chosen label. The date is kept as separate year, month (1–12) and
 * day fields. They start from the schedule's start date or the current time, then change through
 * position 0 (today), position 1 (tomorrow) or, for any other position, the dialog opened by the
 * subclass's showDialog. Each change redraws the spinner and reports the new date to the
 * DateChangeListener if one is set. The first onItemSelected call only sets a flag, so it never
 * overwrites the starting date.
 */
package picker;

import scheduler.Schedule;

import com.calrofen.stickynotes.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public abstract class DateSpinnerAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
    private DateChangeListener changeListener;
    /**
     * Stays false until the first onItemSelected call, which only flips it and leaves the date
     * unchanged.
     */
    private boolean initialized = false;
    private int year;
    /**
     * 1-based, as from ZonedDateTime.getMonthValue; onDateSet converts the picker's 0-based month
     * before storing it.
     */
    private int month;
    private int day;
    private java.time.format.DateTimeFormatter formatter;
    private Locale locale;

    public DateSpinnerAdapter(Context context, Schedule schedule) {
        // Name value resource
        super(context, android.R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.date_options));

        // Inflate dropdown list
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set defaults of the date
        if (schedule != null) setDate(schedule.getScheduler().getStartDate());
        else setDate(ZonedDateTime.now());

        // The first configured locale is used with the formatter below, so month and day names
        // follow the device language.
        locale = getContext().getResources().getConfiguration().getLocales().get(0);
        formatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_formatter), locale);
    }

    /**
     * Copies only the date fields, then notifies observers so an attached spinner redraws with the
     * new date.
     */
    private void setDate(ZonedDateTime instance) {
        year = instance.getYear();
        month = instance.getMonthValue();
        day = instance.getDayOfMonth();
        notifyDataSetChanged();
    }

    /**
     * Called for every position from 2 upward; the subclass must open a picker that reports back
     * through onDateSet on this adapter.
     */
    protected abstract void showDialog();

    public void setChangeListener(DateChangeListener callback) {
        this.changeListener = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Clamps the day to the month's length so withDayOfMonth cannot throw; for example, day 31
        // in month 4 becomes 30.
        int selectableDay = Math.min(day, YearMonth.of(year, month).lengthOfMonth());
        // Time of day and zone come from the current moment and only the date is replaced. If now
        // is the 31st and month becomes 4, withMonth first adjusts to the 30th, and then
        // withDayOfMonth applies the already clamped day.
        ZonedDateTime toDisplay = ZonedDateTime.now().withYear(year).withMonth(month).withDayOfMonth(selectableDay);

        TextView textView = view.findViewById(android.R.id.text1);

        // Every position, including the custom one, shows the held date instead of its own label.
        textView.setText(formatter.format(toDisplay));
        textView.setTextColor(getContext().getResources().getColor(R.color.blue_accent));
        return view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.year = year;
        // DatePicker months are 0-based, so picker month 0 (January) is stored as 1.
        this.month = month + 1;
        this.day = day;
        notifyDataSetChanged();

        if (changeListener != null) changeListener.onDateChanged(this.year, this.month, this.day);
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        if (initialized) {
            switch (i) {
                case 0: // Today
                    ZonedDateTime now = ZonedDateTime.now();
                    year = now.getYear();
                    month = now.getMonthValue();
                    day = now.getDayOfMonth();
                    notifyDataSetChanged();

                    if (changeListener != null)
                        changeListener.onDateChanged(year, month, day);

                    break;

                case 1: // Tomorrow
                    // plusDays handles month and year rollover, so 31 December gives 1 January of
                    // the next year.
                    ZonedDateTime tomorrow = ZonedDateTime.now().plusDays(1);
                    year = tomorrow.getYear();
                    month = tomorrow.getMonthValue();
                    day = tomorrow.getDayOfMonth();
                    notifyDataSetChanged();

                    //onChange Listener
                    if (changeListener != null)
                        changeListener.onDateChanged(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
                    break;

                // The held date stays unchanged until the dialog calls onDateSet.
                default:
                    // Custom
                    showDialog();
                    break;
            }

        } else initialized = true;
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        // Nothing chosen: the value shown stays as it was.
    }

    /**
     * Receives the month 1-based, the same form TimeSpinnerAdapter.applyDate stores.
     */
    public interface DateChangeListener {
        void onDateChanged(int year, int month, int day);
    }
}
