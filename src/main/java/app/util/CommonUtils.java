package app.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A collection of utility functions.
 */
public class CommonUtils {

	public static boolean isChineseLocale(Context ctx) {
		return ctx.getResources().getConfiguration().locale.getCountry().equals("CN");
	}

	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char temp = source.charAt(i);
			if ((temp >= 0xd800) && (temp <= 0xdbff)) {
				// high surrogate: combine with the next char into a code point
				if (i + 1 < len) {
					// This combines a high and low surrogate into a code point. For example, D83D
					// DE00 gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600.
					int codePoint = ((temp - 0xd800) * 0x400) + (source.charAt(i + 1) - 0xdc00) + 0x10000;
					if ((codePoint >= 0x1d000) && (codePoint <= 0x1f77f))
						return true;
				}
			} else if (((temp >= 0x2100) && (temp <= 0x27ff) && temp != 0x263b) || ((temp >= 0x2B05) && (temp <= 0x2b07)) ||
					((temp >= 0x2934) && (temp <= 0x2935)) || ((temp >= 0x3297) && (temp <= 0x3299)) ||
					temp == 0x00a9 || temp == 0x00ae || temp == 0x303d || temp == 0x3030 ||
					temp == 0x2b55 || temp == 0x2b1c || temp == 0x2b1b || temp == 0x2b50 ||
					temp == 0x231a) {
				return true;
			} else if (source.length() > 1 && i < source.length() - 1) {
				if (source.charAt(i + 1) == 0x20e3)
					return true;
			}
		}
		return false;
	}

	/**
	 * Converting degree in Celsius to Fahrenheit
	 *
	 * @param cel Degree in Celsius
	 * @return Degree in Fahrenheit
	 */
	public static float celsiusToFahrenheit(float cel) {
		// The result is rounded to one decimal place. For example, 37.0 °C gives 98.6 °F.
		return (float) (Math.round(((cel * 1.8f) + 32) * 10.0) / 10.0);
	}

	/**
	 * Converting degree in Fahrenheit to Celsius
	 *
	 * @param fahr Degree in Fahrenheit
	 * @return Degree in Celsius
	 */
	public static float fahrenheitToCelsius(float fahr) {
		// The result is rounded to one decimal place. For example, 100 °F gives 68 / 1.8 = 37.78,
		// returned as 37.8.
		return (float) (Math.round(((fahr - 32) / 1.8f) * 10.0) / 10.0);
	}

	/**
	 * Checking a chain of string that included both digits and letters.
	 *
	 * @param string The string that needs to be checked.
	 * @return {@code true} if contains both digits and letters;
	 * {@code false} otherwise.
	 */
	public static boolean containsDigitAndLetter(String string) {
		boolean hasDigit=false;
		boolean hasLetter=false;
		for (int i=0; i < string.length(); i++) {
			if (Character.isDigit(string.charAt(i)))
				hasDigit=true;
			else if (Character.isLetter(string.charAt(i)))
				hasLetter=true;
		}
		return hasDigit && hasLetter;
	}

	/**
	 * Checks whether the string only contains latin letters, digits, CJK characters, spaces, '.', '_' or '-'.
	 *
	 * @param str The string to check
	 * @return {@code true} if the whole string matches
	 */
	public static boolean isValidName(String str) {
		String regex="^[a-zA-Z0-9\u4E00-\u9FA5 ._-]+$";
		Pattern pr=Pattern.compile(regex);
		Matcher matcher=pr.matcher(str);
		return matcher.matches();
	}


	/**
	 * check version number
	 *
	 * @param oldVersion
	 * @param newVersion
	 * @return true update version else not update
	 */
	public static boolean isNewerVersion(@NonNull final String oldVersion, @NonNull final String newVersion) {

		// Segments are compared as numbers, and a missing segment counts as "0". For example,
		// "1.2" against "1.2.1" returns true, and "1.10" against "1.9" returns false.
		if (TextUtils.equals(oldVersion, newVersion)) return false;
		String[] oldVersions = oldVersion.split("\\.");
		String[] newVersions = newVersion.split("\\.");
		if (oldVersions == null || newVersions == null) return false;
		int length = Math.max(oldVersions.length, newVersions.length);
		for (int i = 0; i < length; i++) {
			String oldV = i < oldVersions.length ? oldVersions[i] : "0";
			String newV = i < newVersions.length ? newVersions[i] : "0";
			// Any segment that is not made only of digits, on either side, makes the new version
			// count as newer.
			if (!TextUtils.isDigitsOnly(oldV)) return true;
			if (!TextUtils.isDigitsOnly(newV)) return true;
			if (Integer.valueOf(newV) > Integer.valueOf(oldV)) return true;
			if (Integer.valueOf(newV) < Integer.valueOf(oldV)) return false;
		}
		return false;
	}

	public static float inchesToCentimeters(float in) {
		return in * 2.54f;
	}

	public static float centimetersToInches(float cm) {
		return cm / 2.54f;
	}

	public static float poundsToKilograms(float pd) {
		return pd * 0.4536f;
	}

	public static float kilogramsToPounds(float kg) {
		return kg / 0.4536f;
	}
}
