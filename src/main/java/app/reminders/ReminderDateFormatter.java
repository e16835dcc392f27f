/*
 * Shows a reminder date in a TextView, formatted with the short pattern for the current year or
 * the full pattern otherwise. The text and the compound-drawable tint take the active or past
 * color from a palette built for the note's background. Past dates are struck through, and an icon
 * can be added at the end.
 */
package app.reminders;

import app.notes.background.ColorPalette;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.calrofen.stickynotes.R;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class ReminderDateFormatter {
    private Context context;
    private DateTimeFormatter timeFormatter;
    private Locale locale;
    private ColorPalette colors;

    public ReminderDateFormatter(Context context) {
        this.context = context;
        // The first locale in the configuration drives both date patterns.
        locale = context.getResources().getConfiguration().getLocales().get(0);
        // The short pattern is built once, while the full pattern is rebuilt on each call that
        // needs it.
        timeFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.short_date_format), locale);
    }

    public void bindDate(@NonNull TextView view, int background, ZonedDateTime date, boolean showIcon) {
        // The palette is rebuilt on every bind because the background can differ from one view to
        // the next.
        colors = new ColorPalette(this.context, false, background);
        int activeColor = colors.getActiveReminderColor();
        int overdueColor = colors.getPastReminderColor();
        String dueDate = formatDate(date);
        view.setText(dueDate);
        // The overdue check uses the time of binding; the view is not updated later as time
        // passes.
        if (date.isBefore(ZonedDateTime.now())) {
            view.setTextColor(overdueColor);
            TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(overdueColor));
            // OR and AND-NOT set or clear only the strike-through bit, leaving the view's other
            // paint flags as they are.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.setTextColor(activeColor);
            TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(activeColor));
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        @Nullable
        Drawable remindDrawable = view.getCompoundDrawablesRelative()[0];
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, remindDrawable, null, showIcon ? context.getDrawable(R.drawable.elder) : null, null);
    }

    public String formatDate(ZonedDateTime date) {
        ZonedDateTime now = ZonedDateTime.now();
        DateTimeFormatter df;
        // Example: a date in another year than now uses date_format, while a date in the current
        // year uses the short format.
        if (date.getYear() != now.getYear()) {
            df = DateTimeFormatter.ofPattern(context.getString(R.string.date_format), locale);
        } else {
            df = timeFormatter;
        }
        return df.format(date);
    }
}
