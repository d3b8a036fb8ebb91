/*
 * Callback that is notified with a new integer index.
 */
package app.callback;

public interface IndexListener {

    void onIndexChanged(int index);
}
