/*
 * Shared date-time pattern; public and non-final, so any code may replace it.
 */
package com.brirotro.sdk.utils;

public class DateFormat {

    public static String sPattern = "yyyy-MM-dd HH:mm:ss";
}
