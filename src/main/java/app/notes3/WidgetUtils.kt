package app.notes3

import app.analytics2.ErrorReporter
import app.errors.WidgetCrashException
import settings.AppSettings
import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import android.widget.RemoteViews
import com.calrofen.stickynotes.R
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

// Widget-specific helpers: reminder date formatting, text size mapping, and safe widget updates.

object WidgetUtils {

	// Widget reminder date formatter.
	fun formatReminderDate(context: Context, date: ZonedDateTime): String {
		val config = context.resources.configuration
		val locale = config.locales.get(0)
		val now = ZonedDateTime.now()
		// The longer pattern is used only when the date falls in a different year from now; both
		// patterns are formatted with the first configured locale.
		val format = if (date.year != now.year) {
			context.getString(R.string.reminder_short_en_US_full)
		} else {
			context.getString(R.string.reminder_short_en_US_short)
		}
		return DateTimeFormatter.ofPattern(format, locale).format(date)
	}

	// Maps the app text size preference to a widget sp size.
	fun getWidgetTextSize(userPreferences: AppSettings): Float {
		// "0" gives 12sp and "2" gives 18sp; any other value gives 16sp.
		return when (userPreferences.textSizeSetting) {
			"0" -> 12f
			"2" -> 18f
			else -> 16f
		}
	}

	// Updates a widget, logging and reporting a RuntimeException instead of letting it propagate.
	// The report wraps the cause in a WidgetCrashException that carries the widget kind.
	fun safeUpdateWidget(appWidgetManager: AppWidgetManager, widgetId: Int, views: RemoteViews, widgetKind: String) {
		try {
			appWidgetManager.updateAppWidget(widgetId, views)
		} catch (exception: RuntimeException) {
			Log.e(
				"WidgetUtils",
				"updateAppWidget failed for $widgetKind widget $widgetId",
				exception)
			ErrorReporter.report(WidgetCrashException(widgetKind, exception))
		}
	}
}
