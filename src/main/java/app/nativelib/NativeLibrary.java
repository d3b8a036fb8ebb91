/*
 * Loads the native shared library once, when this class is first initialised.
 */
package app.nativelib;

public class NativeLibrary {
    static {
        System.loadLibrary("brirotro");
    }
}
