/*
 * Holds the app's shared constants in one final class: result and error codes, map and bundle
 * keys, request codes, numbered steps and types, log file names, event names, section titles and
 * the storage permission set. It also carries a few static helpers, including a letter check, a
 * language check read from a string resource, and fixed build-mode flags. None of it keeps mutable
 * state, so any class can read the values directly or through static imports, as the settings
 * fragment does with STEP_2 and STEP_3.
 */
package app.util;

import android.Manifest;
import android.content.Context;

import com.brirotro.vitalscout.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppConstants {

    /**
     * RESULT_OK_CODE and RESULT_SUCCESS_CODE both equal 1000, while the error codes run from 10001
     * to 10007 in step with their suffix.
     */
    public static final int RESULT_OK_CODE = 1000;
    public static final int RESULT_SUCCESS_CODE = 1000;
    public static final int ERROR_CODE_1 = 10001;
    public static final int ERROR_CODE_2 = 10002;
    public static final int ERROR_CODE_3 = 10003;
    public static final int ERROR_CODE_4 = 10004;
    public static final int ERROR_CODE_5 = 10005;
    public static final int ERROR_CODE_6 = 10006;
    public static final int ERROR_CODE_7 = 10007;

    /**
     * String keys for passing values between components, for example in bundles or maps. Sender
     * and receiver must use the same constant, or a lookup finds nothing.
     */
    public static final String HEALTH_DATA_KEY = "healthData";
    public static final String BATTERY_DATA_KEY = "batteryData";
    public static final String VERSION_DATA_KEY = "versionData";
    public static final String CONNECTION_DATA_KEY = "connectionData";
    public static final String DEVICE_KEY = "device";
    public static final String FLASH_STATE_KEY = "flashState";
    public static final String COMMAND_MAP_KEY = "commandMap";
    public static final String USER_KEY = "user";
    public static final String DATA_KEY = "data";
    public static final String ERROR_KEY = "error";

    /**
     * Checks whether the string contains a latin letter or '@'.
     */
    public static boolean containsLetter(String str) {
        // find() succeeds on the first ASCII letter or '@' anywhere in the string, so "12a" and
        // "1@2" return true and "123" returns false. Digits and non-Latin letters alone never
        // match, and the pattern is compiled again on each call.
        Pattern p = Pattern.compile("([a-zA-Z]@*)|@");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Checks whether the app language resource is set to "1".
     *
     * @param context
     * @return
     */
    public static boolean isChineseLanguage(Context context) {
        // Returns true only when the language string resource is exactly "1", so the answer
        // follows the resource set chosen for the current configuration; any other value gives
        // false.
        String flag = context.getString(R.string.language);
        if ("1".equals(flag)) {
            return true;
        }
        return false;
    }

    /**
     * These three flags return fixed values, so every branch that checks them always takes the
     * same path: test mode off, logging off, release build on.
     */
    public static boolean isTestMode() {
        return false;
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    /**
     * Request codes 1001 to 1006 sit just above RESULT_OK_CODE, so none of them equals that result
     * code.
     */
    public static final int REQUEST_SCAN = 1001;
    public static final int REQUEST_CONNECT = 1002;
    public static final int REQUEST_PAIR = 1003;
    public static final int REQUEST_DISCONNECT = 1004;
    public static final int REQUEST_UPLOAD = 1005;
    public static final int REQUEST_DOWNLOAD = 1006;
    /**
     * Each STEP_n holds the value n, from 1 to 14.
     */
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static final int STEP_8 = 8;
    public static final int STEP_9 = 9;
    public static final int STEP_10 = 10;
    public static final int STEP_11 = 11;
    public static final int STEP_12 = 12;
    public static final int STEP_13 = 13;
    public static final int STEP_14 = 14;
    /**
     * Each TYPE_n also holds its own suffix; there are no TYPE_6 or TYPE_7, and TYPE_13 is
     * declared out of numeric order.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_13 = 13;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final String SHOW_TUTORIAL_KEY = "showTutorial";

    /**
     * Base names for log files; each family of logged data (OTA, patch data, flash state, battery,
     * analysis, cache) has its own name.
     */
    public static final String LOG_OTA_FILE = "log_ota";
    public static final String LOG_PATCH_DATA_FILE = "log_data_patch";
    public static final String RAW_DATA_TYPE = "Raw";
    public static final String FB_LIVE_TYPE = "FBLive";
    public static final String FB_FLASH_TYPE = "FBFlash";
    public static final String LOG_FLASH_STATE_FILE = "log_data_flash_state";
    public static final String LOG_BATTERY_FILE = "log_data_battery";
    public static final String LOG_ANALYZE_FILE = "log_data_analyze";
    public static final String LOG_TOW_CACHE_FILE = "log_data_tow_cache";


    /**
     * Event names; the first two pair with RAW_DATA_TYPE and the two FB types declared above.
     */
    public static final String EVENT_RAW_TO_FB_LIVE = "VsRawToFBLive";
    public static final String EVENT_RAW_TO_FB_FLASH = "VsRawToFBFlash";
    public static final String EVENT_UPLOAD_DATA = "VsUploadData";
    public static final String EVENT_CHECK_PATCH_STATE = "VsCheckPatchState";

    /**
     * The three keys are single words, while the four titles are readable labels with spaces.
     */
    public static final String PATCH_INFO_KEY = "PatchInfo";
    public static final String TRANSMISSION_KEY = "Transmission";
    public static final String APP_INFO_KEY = "AppInfo";
    public static final String PATCH_INFO_TITLE = "Patch Info";
    public static final String BATTERY_INFO_TITLE = "Battery Info";
    public static final String PATCH_DATA_TRANSMISSION_TITLE = "Patch Data Transmission";
    public static final String VERSION_INFO_TITLE = "Version Info";


    /**
     * Lists the write and then the read external-storage permission in a String array, the form a
     * runtime permission request takes.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

}
