/*
 * Contract for a task that is started with a ResultCallback and can be cancelled.
 */
package ble.ota.callback;

public interface CancelableTask {
    void start(ResultCallback callback);
    void cancel();
}
