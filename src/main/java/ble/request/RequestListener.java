/*
 * Receives a request's start notice and any error code with its message.
 */
package ble.request;

public interface RequestListener {

    void onStart();

    void onError(int code, String message);
}
