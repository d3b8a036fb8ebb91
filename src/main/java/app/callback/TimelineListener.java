package app.callback;

/**
 * Timeline callbacks of the dashboard pager: refresh, page moves and a picked date.
 */
public interface TimelineListener {

    void onRefresh();
    void onNextPage();
    void onPreviousPage();
    void onDateChanged(int year, int month, int day);
}
