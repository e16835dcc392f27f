package picker;

import scheduler.Schedule;
import scheduler.Schedule.Companion.Builder;

import android.view.View;
import android.widget.Spinner;

import app.binding.SpinnerBinding;

import com.calrofen.stickynotes.R;

import java.time.DayOfWeek;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;

/**
 * Wires the date, time and repeat spinners of R.layout.spinner and keeps the values they report,
 * so getResult can build the chosen Schedule. Starts from the given schedule, or from now.
 */
public class PickerController {
    public static final int MODE_REMINDER = 0;
    public static final int MODE_SCHEDULE = 1;

    private final Schedule original;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private Schedule.Period period;

    public PickerController(Schedule schedule) {
        this.original = schedule;
        ZonedDateTime start = schedule != null ? schedule.getScheduler().getStartDate() : ZonedDateTime.now();
        year = start.getYear();
        month = start.getMonthValue();
        day = start.getDayOfMonth();
        hour = start.getHour();
        minute = start.getMinute();
        period = schedule != null ? schedule.getScheduler().getPeriod() : Schedule.Period.ONCE;
    }

    /**
     * Spinners 1-3 take the date, time and repeat adapters; buttons 3-5 are cancel, delete and
     * save. Delete shows only when editing an existing schedule.
     */
    public void setup(SpinnerBinding binding, int mode, boolean editing,
                      DateSpinnerAdapter dateAdapter, TimeSpinnerAdapter timeAdapter,
                      RepeatSpinnerAdapter repeatAdapter) {
        if (mode == MODE_SCHEDULE) {
            binding.label.setText(editing ? R.string.picker_title_edit_schedule : R.string.picker_title_new_schedule);
        } else {
            binding.label.setText(editing ? R.string.picker_title_edit_reminder : R.string.picker_title_new_reminder);
        }
        binding.firstButton.setText(R.string.picker_cancel);
        binding.secondButton.setText(R.string.picker_delete);
        binding.secondButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        binding.thirdButton.setText(R.string.picker_save);

        final Spinner timeSpinner = binding.secondSpinner;

        dateAdapter.setChangeListener((y, m, d) -> {
            year = y;
            month = m;
            day = d;
            keepTimeSelectable(timeSpinner, timeAdapter, timeAdapter.applyDate(y, m, d));
        });
        timeAdapter.setDateAdapter((hourOfDay, min) -> {
            hour = hourOfDay;
            minute = min;
        });
        repeatAdapter.setChangeListener(p -> {
            period = p;
            keepTimeSelectable(timeSpinner, timeAdapter, timeAdapter.setFrequency(p));
        });

        binding.firstSpinner.setAdapter(dateAdapter);
        binding.firstSpinner.setOnItemSelectedListener(dateAdapter);
        binding.secondSpinner.setAdapter(timeAdapter);
        binding.secondSpinner.setOnItemSelectedListener(timeAdapter);
        binding.thirdSpinner.setAdapter(repeatAdapter);
        binding.thirdSpinner.setSelection(repeatAdapter.getSelectedPosition());
        binding.thirdSpinner.setOnItemSelectedListener(repeatAdapter);
    }

    /**
     * A preset time that became unselectable (already past for a one-time date) moves to the
     * first selectable preset; the custom entry is left alone.
     */
    private void keepTimeSelectable(Spinner timeSpinner, TimeSpinnerAdapter timeAdapter, int firstSelectable) {
        int selected = timeSpinner.getSelectedItemPosition();
        if (selected >= 0 && selected < 4 && !timeAdapter.isEnabled(selected)) {
            timeSpinner.setSelection(firstSelectable);
        }
    }

    /**
     * The chosen date and time (seconds zeroed, device zone) as the start of a schedule with the
     * chosen period. With the period unchanged, the rest of the original rule (repeat interval,
     * limit, week days) is kept; a weekly rule always repeats on the start's week day.
     */
    public Schedule getResult() {
        int validDay = Math.min(day, YearMonth.of(year, month).lengthOfMonth());
        ZonedDateTime start = ZonedDateTime.of(year, month, validDay, hour, minute, 0, 0, ZoneId.systemDefault());

        Builder builder;
        if (original != null && original.getScheduler().getPeriod() == period) {
            builder = Builder.Companion.fromExpression(original).withStartDate(start);
        } else {
            builder = new Builder(period).withStartDate(start).withRepeatEvery(1L);
        }
        if (period == Schedule.Period.WEEKLY) {
            builder.withRepeatDays(Collections.<DayOfWeek>singletonList(start.getDayOfWeek()));
        }
        return builder.build();
    }

    public interface PickerResultListener {
        void onCleared();

        void onSelected(Schedule schedule);
    }
}
