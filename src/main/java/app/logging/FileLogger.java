/*
 * Implements Logger by turning each call into a folder path and a timestamped line, then handing
 * both to a LogHandler on its own low-priority HandlerThread, which performs the write. log builds
 * the path from baseFolder, an optional device sub-folder and the tag. setSubFolder and
 * setBaseFolder affect only paths built afterwards. isLoggable accepts every level and tag.
 */
package app.logging;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.core.base.log.LogHandler;
import app.core.base.log.Logger;
import app.common.TimeUtils2;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 文件记录器
 */
public class FileLogger implements Logger {

    public LogHandler handler;
    /**
     * SimpleDateFormat is not thread-safe; log synchronizes on it while formatting.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    public String subFolder;
    public String baseFolder;

    public FileLogger(String logBaseFolder) {
        this.baseFolder = logBaseFolder;
        // Each FileLogger starts its own thread. start must come before getLooper, which returns
        // null for a thread that has not started.
        HandlerThread handlerThread = new HandlerThread("logFile");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        this.handler = new LogHandler(handlerThread.getLooper());
    }

    public void setSubFolder(String deviceBtName) {
        // Slashes become dashes so a device name cannot add directory levels; for example, "A/B"
        // becomes "A-B". A null name throws NullPointerException.
        this.subFolder = deviceBtName.replace("/", "-");
    }

    public void setBaseFolder(String baseFolder) {
        this.baseFolder = baseFolder;
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        Bundle bundle = new Bundle();
        String subFolder = baseFolder;
        // Only these three tags go under the device sub-folder. With baseFolder "/logs", subFolder
        // "P1" and tag "Raw", the path is "/logs/P1/Raw". Other tags, or no sub-folder set, give
        // "/logs/<tag>".
        if ("Raw".equals(tag) || "FBLive".equals(tag) || "FBFlash".equals(tag)) {
            if (TextUtils.isEmpty(this.subFolder)) {
                subFolder = subFolder + File.separator + tag;
            } else {
                subFolder = subFolder + File.separator + this.subFolder + File.separator + tag;
            }
        } else {
            subFolder = subFolder + File.separator + tag;
        }
        String data;
        synchronized (dateFormat) {
            data = String.format("%s:%s", dateFormat.format(TimeUtils2.now()), message);
        }
        bundle.putString("folder", subFolder);
        bundle.putString("message", data);
        // Message.obtain takes a Message from Android's pool instead of allocating a new one.
        Message sendMsg = Message.obtain();
        sendMsg.setData(bundle);
        // The message is posted to the "logFile" handler thread, which performs the write.
        handler.sendMessage(sendMsg);
    }

    @Override
    public boolean isLoggable(int level, @Nullable String tag) {
        return true;
    }
}
