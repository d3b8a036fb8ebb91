/*
 * Listener for start, error with code and message, and completion of an operation.
 */
package ble.ota.callback;

public interface StatusListener {
    void onStart();
    void onError(int code, String errMessage);
    void onComplete();
}
