/*
 * Callback with no arguments for a tap gesture.
 */
package app.callback;

public interface TapListener {

    void onTap();
}
