/*
 * Close hook that resetConnection runs on a background executor after detaching it.
 */
package app.bluetooth;

public interface ConnectionCallback {
    void closeConnection();
}
