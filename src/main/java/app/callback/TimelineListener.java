package app.callback;

/**
 * Timeline lifecycle callbacks; elapsed time comes split into hours, minutes and seconds.
 */
public interface TimelineListener {

    void onStart();
    void onStop();
    void onReset();
    void onTimeChanged(int hours, int minutes, int seconds);
}
