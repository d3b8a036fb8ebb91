/*
 * Implemented by components that can be turned on or off. InterceptorChain forwards setEnabled to
 * members that implement it.
 */
package app.intercept;

public interface Switchable {
    public void setEnabled(boolean enabled);
}
