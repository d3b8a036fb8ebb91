/*
 * Adds fixed SDK defaults on top of LogUtils. init supplies the default tag and log directory, and
 * each print or write method forwards one message at its level with that tag and a null fourth
 * argument. The print methods pass the flags (false, true) and the write methods pass (true,
 * false); these two leading flags are the only difference between the families.
 */
package com.brirotro.sdk.common.utils.log;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class VitalLog extends LogUtils {

    /**
     * log存储根目录
     */
    public static String VITALSDK_ROOT_DIR = "vitalsdk";

    /**
     * log存储目录
     */
    public static String VITALSDK_LOG_DIR = VITALSDK_ROOT_DIR + "/logs";

    /**
     * 默认log标记
     */
    public static String VITALSDK_TAG = "VitalSDK";

    /**
     * The fields are read when init is called, but VITALSDK_LOG_DIR was built once at class
     * initialization as "vitalsdk/logs". Reassigning VITALSDK_ROOT_DIR later therefore does not
     * change the directory passed here.
     */
    public static void init(Context context) {
        init(context, VITALSDK_TAG, VITALSDK_LOG_DIR);
    }

    public static void printV(String message) {
        v(false, true, VITALSDK_TAG, null, message);
    }

    public static void printD(String message) {
        d(false, true, VITALSDK_TAG, null, message);
    }

    public static void printI(String message) {
        i(false, true, VITALSDK_TAG, null, message);
    }

    public static void printW(String message) {
        w(false, true, VITALSDK_TAG, null, message);
    }

    public static void printE(String message) {
        e(false, true, VITALSDK_TAG, null, message);
    }

    public static void printWTF(String message) {
        wtf(false, true, VITALSDK_TAG, null, message);
    }

    public static void writeV(String message) {
        v(true, false, VITALSDK_TAG, null, message);
    }

    public static void writeD(String message) {
        d(true, false, VITALSDK_TAG, null, message);
    }

    public static void writeI(String message) {
        i(true, false, VITALSDK_TAG, null, message);
    }

    public static void writeW(String message) {
        w(true, false, VITALSDK_TAG, null, message);
    }

    public static void writeE(String message) {
        e(true, false, VITALSDK_TAG, null, message);
    }

    public static void writeWTF(String message) {
        wtf(true, false, VITALSDK_TAG, null, message);
    }
}
