/*
 * Mutable box around one int, letting several callers share and update one value.
 */
package app.model;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
