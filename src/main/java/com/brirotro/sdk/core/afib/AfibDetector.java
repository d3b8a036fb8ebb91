/*
 * Declares the native afib and pause init and predict calls plus detectAfib. BrirotroLibrary
 * stores each init result and checks it before predicting, but calls detectAfib without any check.
 */
package com.brirotro.sdk.core.afib;

import app.nativelib.NativeLibrary;

public class AfibDetector extends NativeLibrary {

    /**
     * Returns 0 on success; BrirotroLibrary gates predictions on that value.
     */
    public native static int afib_init(String model, String man);

    public native static int afib_predict(double[] input);

    public native static int pause_init(String model, String man);

    public native static int pause_predict(double[] input);

    public native static int[] detectAfib(double[] input);
}
