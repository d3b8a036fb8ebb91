/*
 * Callback with no arguments, fired when a scroll reaches its end.
 */
package app.callback;

public interface ScrollEndListener {

    void onScrollEnd();
}
