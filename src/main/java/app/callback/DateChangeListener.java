/*
 * Callback that receives a date as separate year, month and day numbers.
 */
package app.callback;

public interface DateChangeListener {

    void onDateChanged(int year, int monthOfYear, int dayOfMonth);
}
