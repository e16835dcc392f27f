/*
 * Maps spinner positions to Schedule.Period through the parallel PERIODS table and keeps the
 * current period. getSelectedPosition lets the spinner start on that period. onItemSelected
 * updates it and calls the listener only on a real change, which is how PickerController learns
 * the new period and re-checks the time spinner.
 */
package picker;

import scheduler.Schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrofen.stickynotes.R;

/**
 * Spinner adapter for how a schedule repeats: position i of R.array.repeat_options stands for
 * PERIODS[i]. Starts at the schedule's period, or ONCE without a schedule.
 */
public class RepeatSpinnerAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener {
    /**
     * Must match R.array.repeat_options entry by entry. If the string array is shorter, the later
     * periods can't be reached; if it is longer, its extra positions are ignored by
     * onItemSelected.
     */
    private static final Schedule.Period[] PERIODS = {
            Schedule.Period.ONCE, Schedule.Period.DAILY, Schedule.Period.WEEKLY,
            Schedule.Period.MONTHLY, Schedule.Period.YEARLY};

    private Schedule.Period period;
    private PeriodChangeListener changeListener;

    public RepeatSpinnerAdapter(Context context, Schedule schedule) {
        super(context, android.R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.repeat_options));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        period = schedule != null ? schedule.getScheduler().getPeriod() : Schedule.Period.ONCE;
    }

    public void setChangeListener(PeriodChangeListener listener) {
        this.changeListener = listener;
    }

    public Schedule.Period getPeriod() {
        return period;
    }

    /** The spinner position of the current period. */
    public int getSelectedPosition() {
        for (int i = 0; i < PERIODS.length; i++) {
            if (PERIODS[i] == period) return i;
        }
        // A period missing from PERIODS falls back to position 0, which is ONCE.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Only the closed spinner's text is tinted; the drop-down rows keep their default color.
        textView.setTextColor(getContext().getResources().getColor(R.color.blue_accent));
        return view;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        // The same-period check matters: the spinner reports its preselected row when first shown,
        // and without the check the listener would be told of an unchanged period.
        if (i < 0 || i >= PERIODS.length || PERIODS[i] == period) return;
        period = PERIODS[i];
        if (changeListener != null) changeListener.onPeriodChanged(period);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        // Nothing chosen: the period stays as it was.
    }

    public interface PeriodChangeListener {
        void onPeriodChanged(Schedule.Period period);
    }
}
