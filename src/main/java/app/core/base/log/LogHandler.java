/*
 * Writes log lines on the thread of the looper it is created with; each message's bundle has to
 * carry both the "folder" and the "message" keys.
 */
package app.core.base.log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the bundle's "message" as one line to log.txt in the bundle's "folder".
 */
public class LogHandler extends Handler {

    public LogHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        File folder = new File(bundle.getString("folder"));
        folder.mkdirs();
        // Opens log.txt in append mode so earlier lines are kept; an IOException is only printed,
        // and that one line is lost.
        try (FileWriter writer = new FileWriter(new File(folder, "log.txt"), true)) {
            writer.write(bundle.getString("message") + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
