package com.brirotro.sdk.common.exception;

import android.content.Context;
import android.util.Log;

import com.brirotro.sdk.common.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Uncaught-exception handler of the SDK: writes the crash with the extras put here (SDK version,
 * device info, firmware) to "vitalsdk/crash" in the app's files, then hands the crash on to the
 * handler that was set before.
 */
public class BrirotroCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final BrirotroCrashHandler INSTANCE = new BrirotroCrashHandler();

    private final Map<String, String> extras = new LinkedHashMap<>();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File crashDir;

    private BrirotroCrashHandler() {
    }

    public static BrirotroCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        crashDir = new File(context.getApplicationContext().getFilesDir(), "vitalsdk/crash");
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void putExtra(String key, String value) {
        synchronized (extras) {
            extras.put(key, value);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        StringBuilder sb = new StringBuilder("time: ").append(time).append("\nthread: ").append(thread.getName()).append('\n');
        synchronized (extras) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
        }
        sb.append(Log.getStackTraceString(ex));
        if (crashDir != null) {
            FileUtils.writeFile(new File(crashDir, "crash_" + time + ".txt").getPath(), sb.toString());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
