/*
 * Acts as a static facade whose methods forward their arguments unchanged to native-backed classes
 * for AES, blood pressure, afib, battery, ECG filtering and activity detection. Only the afib and
 * pause paths keep state. Each init call stores its native result code, and each predict call
 * first checks its array, then returns that stored code unless it is 0. Only when the code is 0
 * does it call the native predictor, so init must run before predict.
 */
package com.brirotro.sdk.core;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.activity.ActivityDetector;
import com.brirotro.sdk.core.aes.AES128;
import com.brirotro.sdk.core.afib.AfibDetector;
import com.brirotro.sdk.core.battery.BatteryUtils;
import com.brirotro.sdk.core.bp.BloodPressure;
import com.brirotro.sdk.core.ecg.KalmanFilter;
import com.brirotro.sdk.model.BatteryInfo;

public class BrirotroLibrary {

    public static void aes128_init(String key, String iv) {
        AES128.aes128_init(key, iv);
    }

    public static byte[] aes128_Encrypt(byte[] input) {
        return AES128.aes128_Encrypt(input);
    }

    public static byte[] aes128_Decrypt(byte[] input) {
        return AES128.aes128_Decrypt(input);
    }


    public static void estimate_init_calibrate(int[][] ref0, int[][] cur0,
                                               int[][] ref1, int[][] cur1,
                                               int[][] ref2, int sysRef0, int sysCur0,
                                               int sysRef1, int sysCur1, int sysRef2, int sysCur2,
                                               int offset) {
        BloodPressure.init_calibrate(ref0, cur0, ref1, cur1, ref2, sysRef0, sysCur0, sysRef1, sysCur1,
                sysRef2, sysCur2, offset);
    }


    public static int[] estimate_bp(int[][] p0, int[][] intervalData0, int[][] p1, int[][] intervalData1,
                                    int[][] p2Smooth) {
        return BloodPressure.estimate_bp(p0, intervalData0, p1, intervalData1, p2Smooth);
    }

    public static int[] detectAfib(double[] input) {
        return AfibDetector.detectAfib(input);
    }

    /**
     * -1000 marks "init never called". Because predict returns any nonzero code, predicting before
     * init returns -1000.
     */
    public static int afib_init_code = -1000;
    public static int pause_init_code = -1000;

    /**
     * The stored code is what afib_predict later checks; it is also logged at warn level.
     */
    public static int afib_init(String model, String man) {
        afib_init_code = AfibDetector.afib_init(model, man);
        LogUtils.w("afib_init_code = " + afib_init_code);
        return afib_init_code;
    }

    public static int pause_init(String model, String man) {
        pause_init_code = AfibDetector.pause_init(model, man);
        LogUtils.w("pause_init_code = " + pause_init_code);
        return pause_init_code;
    }

    /*
     * 针对房颤判断
     * 参数 double[] input = 50
     * */
    public static int afib_predict(double[] input) {
        // The length check runs before the init check, so an array of length 49 throws even when
        // init has not run.
        if (input == null || input.length != 50) {
            throw new RuntimeException("error rri array");
        }
        // If afib_init returned 3, every later call returns 3 without reaching the native
        // predictor.
        if (afib_init_code != 0) {
            return afib_init_code;
        }
        return AfibDetector.afib_predict(input);
    }


    /**
     * @param rri double[] input = 50
     * @return the init code if initialization did not succeed, otherwise the prediction result
     */
    public static int pause_predict(double[] rri) {
        // This check and the stored-code check follow the same order and rules as afib_predict,
        // using pause_init_code instead.
        if (rri == null || rri.length != 50) {
            throw new RuntimeException("error rri array");
        }
        if (pause_init_code != 0) {
            return pause_init_code;
        }
        return AfibDetector.pause_predict(rri);
    }

    public static int calculatePercentage(int voltage, BatteryInfo.ChargeStatus status) {
        return BatteryUtils.calculatePercentage(voltage, status);
    }

    public static float[] filterEcg(float[] data, boolean fs_index) {
        return KalmanFilter.filterEcg(data, fs_index);
    }

    /**
     * Unlike the afib and pause predictors, this forwards straight to the native code with no init
     * check.
     */
    public static boolean detectActivity(float[] xWaveVal, float[] yWaveVal, float[] zWaveVal, short[] state) {
        return ActivityDetector.detectActivity(xWaveVal, yWaveVal, zWaveVal, state);
    }
}
