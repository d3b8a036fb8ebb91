package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatters are created on first use and then shared. SimpleDateFormat is not thread-safe, so
 * each instance should be used from one thread at a time.
 */
public class DateFormats {

	public static SimpleDateFormat longDateFormat;
	public static SimpleDateFormat time12Format;
	public static SimpleDateFormat utcTime12Format;
	public static SimpleDateFormat utcTime24Format;
	public static SimpleDateFormat hour12Format;
	public static SimpleDateFormat utcHour12Format;
	public static SimpleDateFormat utcHourFormat;
	public static SimpleDateFormat slashDateFormat;
	public static SimpleDateFormat isoDateFormat;
	public static SimpleDateFormat time24Format;

	/**
	 * A formatter for long date.
	 * It will format the date following <b>MMMM dd, yyyy</b> format.
	 *
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getLongDateFormat() {
		// The locale is taken when the formatter is first created. A later change to the device
		// locale does not affect an instance that already exists.
		if (longDateFormat == null)
			longDateFormat=new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
		return longDateFormat;
	}


	/**
	 * A formatter for date with slash as separator.
	 * It will format the date following <b>MM/dd/yyyy</b> format.
	 *
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getSlashDateFormat() {
		if (slashDateFormat == null)
			slashDateFormat=new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		return slashDateFormat;
	}
	/**
	 * A formatter for date in ISO format.
	 * It will format the date following <b>yyyy-MM-dd</b> format.
	 *
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getIsoDateFormat() {
		if (isoDateFormat == null)
			isoDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return isoDateFormat;
	}
	/**
	 * A formatter for 24 hour time.
	 * It will format the date following <b>HH:mm:ss</b> format.
	 *
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getTime24Format() {
		if (time24Format == null)
			time24Format=new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		return time24Format;
	}

	/**
	 * A formatter for 12 hour time.
	 * It will format the date following <b>h:mm a</b> format.
	 *
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getTime12Format() {
		if (time12Format == null)
			time12Format=new SimpleDateFormat("h:mm a", Locale.getDefault());
		return time12Format;
	}

	/**
	 * A formatter for hour in 12 hour format
	 * The format will follow <b>h a</b>
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getHour12Format() {
		if (hour12Format == null)
			hour12Format=new SimpleDateFormat("h a", Locale.getDefault());
		return hour12Format;
	}

	/**
	 * A formatter for hour in 12 hour format for utc
	 * The format will follow <b>h a</b>
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getUtcHour12Format() {
		if (utcHour12Format == null) {
			utcHour12Format=new SimpleDateFormat("h a", Locale.getDefault());
			// With the zone fixed to GMT+0, the output is UTC whatever the device time zone is.
			// For example, 13:05 UTC formats as "1 PM".
			utcHour12Format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}
		return utcHour12Format;
	}

	/**
	 * A formatter for hour in UTC zone
	 * The format will follow <b>h</b>
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getUtcHourFormat() {
		if (utcHourFormat == null) {
			utcHourFormat=new SimpleDateFormat("h", Locale.getDefault());
			// The pattern "h" gives the hour on a 1–12 clock with no AM/PM marker, so 13:00 and
			// 01:00 UTC both give "1".
			utcHourFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}
		return utcHourFormat;
	}

	/**
	 * A formatter for time in 12 hour format with UTC zone
	 * The format will follow <b>h:mm a</b>.
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getUtcTime12Format() {
		if (utcTime12Format == null) {
			utcTime12Format=new SimpleDateFormat("h:mm a", Locale.getDefault());
			utcTime12Format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}
		return utcTime12Format;
	}

	/**
	 * A formatter for time without AM/PM marker in UTC zone
	 * The format will follow <b>h:mm</b>
	 *
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getUtcTime24Format() {
		if (utcTime24Format == null) {
			// The pattern "h:mm" is a 1–12 hour clock with no marker. For example, 13:05 UTC
			// formats as "1:05".
			utcTime24Format=new SimpleDateFormat("h:mm", Locale.getDefault());
			utcTime24Format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}
		return utcTime24Format;
	}
}
