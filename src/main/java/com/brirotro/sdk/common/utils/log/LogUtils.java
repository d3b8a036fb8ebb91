package com.brirotro.sdk.common.utils.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Static logger of the SDK: prints to logcat (when the log is open) and appends to a daily file
 * in the log directory (when writing to file is allowed and {@link #init} gave a directory).
 */
public class LogUtils {

    private static String sTag = "VitalSDK";
    private static File sLogDir;
    private static boolean sPrint = true;
    private static boolean sWriteFile = false;
    private static final ExecutorService sWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LogUtils-writer");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void init(Context context, String tag, String logDir) {
        sTag = tag;
        File root = context.getExternalFilesDir(null);
        sLogDir = new File(root != null ? root : context.getFilesDir(), logDir);
    }

    public static void openLog() {
        sPrint = true;
    }

    public static void closeLog() {
        sPrint = false;
    }

    public static void alloWriteToFile(boolean allow) {
        sWriteFile = allow;
    }

    public static void v(String msg) {
        v(true, true, sTag, null, msg);
    }

    public static void d(String msg) {
        d(true, true, sTag, null, msg);
    }

    public static void i(String msg) {
        i(true, true, sTag, null, msg);
    }

    public static void w(String msg) {
        w(true, true, sTag, null, msg);
    }

    public static void e(String msg) {
        e(true, true, sTag, null, msg);
    }

    public static void w(Throwable t) {
        w(true, true, sTag, t, null);
    }

    public static void e(Throwable t) {
        e(true, true, sTag, t, null);
    }

    public static void v(String tag, String msg) {
        v(true, true, tag, null, msg);
    }

    public static void d(String tag, String msg) {
        d(true, true, tag, null, msg);
    }

    public static void i(String tag, String msg) {
        i(true, true, tag, null, msg);
    }

    public static void w(String tag, String msg) {
        w(true, true, tag, null, msg);
    }

    public static void e(String tag, String msg) {
        e(true, true, tag, null, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        w(true, true, tag, null, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        e(true, true, tag, null, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void v(boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        log(Log.VERBOSE, writeFile, print, tag, t, msg);
    }

    public static void d(boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        log(Log.DEBUG, writeFile, print, tag, t, msg);
    }

    public static void i(boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        log(Log.INFO, writeFile, print, tag, t, msg);
    }

    public static void w(boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        log(Log.WARN, writeFile, print, tag, t, msg);
    }

    public static void e(boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        log(Log.ERROR, writeFile, print, tag, t, msg);
    }

    public static void wtf(boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        log(Log.ASSERT, writeFile, print, tag, t, msg);
    }

    private static void log(int priority, boolean writeFile, boolean print, String tag, Throwable t, String msg) {
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + (text.isEmpty() ? "" : "\n") + Log.getStackTraceString(t);
        }
        if (print && sPrint) {
            Log.println(priority, tag, text);
        }
        if (writeFile && sWriteFile && sLogDir != null) {
            final long now = System.currentTimeMillis();
            final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now))
                    + " " + "VDIWEA".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + text + "\n";
            final String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now)) + ".log";
            sWriter.execute(new Runnable() {
                @Override
                public void run() {
                    if (!sLogDir.exists() && !sLogDir.mkdirs()) {
                        return;
                    }
                    try (FileWriter writer = new FileWriter(new File(sLogDir, name), true)) {
                        writer.write(line);
                    } catch (IOException ignored) {
                    }
                }
            });
        }
    }
}
