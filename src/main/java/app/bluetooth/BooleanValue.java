/*
 * Mutable holder for one Boolean, which may be null; callers reassign value directly.
 */
package app.bluetooth;

public class BooleanValue {
    public Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }
}
