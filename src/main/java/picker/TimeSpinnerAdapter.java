/*
 * Backs a time spinner whose closed view always shows the held hour and minute. Its dropdown pairs
 * four fixed times (8:00, 14:00, 19:00, 21:00) at positions 0–3 with a custom entry at position 4
 * that opens the subclass's dialog. Each fixed option carries the held year, month and day. When
 * the frequency is ONCE, an option is disabled and grayed unless that date and time is still in
 * the future. setFrequency and applyDate update this state and return the lowest selectable
 * position for the caller. Time changes are stored and passed to the TimeChangeListener if set,
 * and the first onItemSelected only sets the initialized flag.
 */
package picker;

import scheduler.Schedule;

import com.calrofen.stickynotes.R;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

public abstract class TimeSpinnerAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Receives hour and minute on each time change; when null, changes are only stored.
     */
    private TimeChangeListener dateAdapter;
    /**
     * Only ONCE limits the options to future times; any other period leaves them all enabled.
     */
    private Schedule.Period frequency;
    private int day;
    private int month;
    private int year;
    private int hour;
    private int minute;
    private DateTimeFormatter formatter;
    private Locale locale;
    private boolean initialized;
    /**
     * Holds TimeOption entries whose index matches spinner positions 0–3, in the order they are
     * added in the constructor.
     */
    private ArrayList options = new ArrayList();

    public TimeSpinnerAdapter(Context context, Schedule schedule) {
        super(context, android.R.layout.simple_spinner_item, android.R.id.text1, context.getResources().getStringArray(R.array.time_options));
        setDropDownViewResource(R.layout.time_item_text);

        locale = getContext().getResources().getConfiguration().getLocales().get(0);
        formatter = DateTimeFormatter.ofPattern(context.getString(R.string.time_formatter), locale);

        // Set a current date time
        if (schedule != null) {
            // Runs before the options are added, so its refresh loop finds an empty list; each
            // TimeOption's constructor refreshes itself with the date set here.
            setDateTime(schedule.getScheduler().getStartDate());
            frequency = schedule.getScheduler().getPeriod();
        } else {
            frequency = Schedule.Period.ONCE;
            setDateTime(ZonedDateTime.now());
        }


        // Set default time options
        options.add(new TimeOption(8));
        options.add(new TimeOption(14));
        options.add(new TimeOption(19));
        options.add(new TimeOption(21));
    }

    private ZonedDateTime selectedTime() {
        // Only formatted as hour and minute, so using today's date here does not affect the text.
        return ZonedDateTime.now().withHour(hour).withMinute(minute).withSecond(0);
    }

    private void setDateTime(ZonedDateTime instance) {
        year = instance.getYear();
        month = instance.getMonthValue();
        day = instance.getDayOfMonth();
        hour = instance.getHour();
        minute = instance.getMinute();
        // Keeps each option's date in step with the new held date.
        for (TimeOption option : (ArrayList<TimeOption>) options) {
            option.refresh();
        }
        notifyDataSetChanged();
    }

    protected abstract void showDialog();

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView title = view.findViewById(android.R.id.text1);
        // R.layout.time_item_text must contain both text1 and text2, or these lookups return null.
        TextView label = view.findViewById(android.R.id.text2);
        label.setText(formatter.format(selectedTime()));

        // Position 4 is the custom entry with no TimeOption behind it, so options.get is skipped
        // here; options has only four entries.
        if (position == 4) {
            label.setVisibility(View.INVISIBLE);
            title.setTextColor(getContext().getResources().getColor(R.color.blue_accent));

        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(formatter.format(((TimeOption) options.get(position)).getTime()));

            if (((TimeOption) options.get(position)).isSelectable()) {
                // Normal option style
                title.setTextColor(getContext().getResources().getColor(R.color.blue_accent));
                label.setTextColor(getContext().getResources().getColor(R.color.gray_accent));

            } else {
                // Gray out style
                title.setTextColor(getContext().getResources().getColor(R.color.gray_400_05));
                label.setTextColor(getContext().getResources().getColor(R.color.gray_400_05));
            }
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(formatter.format(selectedTime()));
        textView.setTextColor(getContext().getResources().getColor(R.color.blue_accent));

        return view;
    }

    /**
     * Sets the listener notified when the selected time changes
     */
    public void setDateAdapter(TimeChangeListener dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    /**
     * Positions past the last option, such as the custom entry, are always enabled; disabled
     * options cannot be picked from the dropdown.
     */
    @Override
    public boolean isEnabled(int position) {
        if (position > options.size() - 1) return true;
        else return ((TimeOption) options.get(position)).isSelectable();
    }

    /**
     * The loop runs from the last index down, so position ends at the lowest selectable index.
     * With ONCE, today's date and a time of 15:30, 8:00 and 14:00 fail and 19:00 passes, so it
     * returns 2; it returns 0 when nothing is selectable.
     */
    public int setFrequency(Schedule.Period frequency) {
        this.frequency = frequency;
        int position = 0;

        //  refresh the state and select the first selectable option
        for (int i = options.size() - 1; i >= 0; i--) {
            ((TimeOption) options.get(i)).refresh();
            if (((TimeOption) options.get(i)).isSelectable()) position = i;
        }

        return position;
    }

    /**
     * Expects a 1-based month and a day valid for it, or refresh throws a DateTimeException from
     * withMonth or withDayOfMonth.
     */
    public int applyDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        int position = 0;

        //  refresh the state and select the first selectable option
        for (int i = options.size() - 1; i >= 0; i--) {
            ((TimeOption) options.get(i)).refresh();
            if (((TimeOption) options.get(i)).isSelectable()) position = i;
        }

        return position;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        if (initialized) {
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // The fixed options always have minute 0.
                    hour = ((TimeOption) options.get(i)).getTime().getHour();
                    minute = ((TimeOption) options.get(i)).getTime().getMinute();

                    if (dateAdapter != null) dateAdapter.onTimeChanged(hour, minute);
                    notifyDataSetChanged();
                    break;

                // Hour and minute stay unchanged until the dialog calls onTimeSet.
                default:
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
     * Called by the time picker dialog when the user sets a time
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // The options are not refreshed here, since they depend only on the date and frequency.
        this.hour = hour;
        this.minute = minute;

        if (dateAdapter != null) dateAdapter.onTimeChanged(hour, minute);
        notifyDataSetChanged();
    }

    public interface TimeChangeListener {
        void onTimeChanged(int hourOfDay, int minute);
    }

    /**
     * Represent time option for the spinner
     */
    private class TimeOption {
        /**
         * Holds the fixed hour with minute and second 0; the zone comes from the current time and
         * the date is replaced by refresh.
         */
        private ZonedDateTime time;

        public TimeOption(int hourOfDay) {
            time = ZonedDateTime.now().withHour(hourOfDay).withMinute(0).withSecond(0);
            refresh();
        }

        public ZonedDateTime getTime() {
            return time;
        }

        /**
         * Compares against the current time on each call, so the result can change while the list
         * is open. For a ONCE schedule on today's date at 14:10, the 14:00 option fails because
         * isAfter is strict.
         */
        public boolean isSelectable() {
            if (frequency == Schedule.Period.ONCE) {
                ZonedDateTime now = ZonedDateTime.now();
                return time.isAfter(now);
            } else {
                // Ignore date selection in the non run once mode
                return true;
            }

        }

        public void refresh() {
            // Order matters: withMonth may first shorten the day, for example 31 January to 30
            // April, and then withDayOfMonth sets the held day.
            time = time.withYear(year).withMonth(month).withDayOfMonth(day);
        }
    }
}
