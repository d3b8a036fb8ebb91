/*
 * Chooses which LooperPool background thread a Looper or Handler is bound to.
 */
package app.threads;

public enum LooperType {
    IO, DATA, COMMAND, LOG;
}
