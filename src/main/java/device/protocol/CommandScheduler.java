/*
 * Runs a repeating command loop on a COMMAND-type looper. schedule clears any pending loop and
 * posts a tick with count 0. Each tick in handleMessage sends one type-2001 command and reposts
 * itself after the gap with the count raised by one, so the loop runs until cancel removes the
 * pending message. The limit, count and gap travel in the message Bundle rather than in fields.
 */
package device.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.model.Device;

import app.threads.LooperPool;
import app.threads.LooperType;
import app.vital.command.EmptyCallback;

public class CommandScheduler implements Handler.Callback {

    public static final String KEY_MAX_OK_ACK_COUNT = "maxOkAckCount";
    public static final String KEY_CURRENT_COUNT = "key_currentCount";
    public static final String KEY_GAP_TIME = "gapTime";
    public Device device;
    public Handler handler;

    public CommandScheduler(Device device) {
        this.device = device;
        handler = LooperPool.createHandler(LooperType.COMMAND, this);
    }

    public void schedule(long maxOkAckCount, long gapTimeInMillis) {
        cancel();
        handler.sendMessage(createMessage(maxOkAckCount, 0, gapTimeInMillis));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        long maxOkAckCount = data.getLong(KEY_MAX_OK_ACK_COUNT);
        long currentCount = data.getLong(KEY_CURRENT_COUNT);
        long gapTime = data.getLong(KEY_GAP_TIME);
        // Example for schedule(3, 3000): counts 0 to 2 send operate 1 at 0, 3 and 6 seconds, and
        // count 3 onward sends operate 0. Logging is on through count 29, then only on counts 40,
        // 60, 80 and so on.
        if (currentCount < maxOkAckCount) {
            sendCommand(device, 1, 0xFF, 3000, true);
        } else {
            if (currentCount < 30) {
                sendCommand(device, 0, 0xFF, 3000, true);
            } else {
                // 每分钟写入一次日志
                sendCommand(device, 0, 0xFF, 3000, currentCount % 20 == 0);
            }
        }
        currentCount ++;
        handler.sendMessageDelayed(createMessage(maxOkAckCount, currentCount, gapTime), gapTime);
        // Returning false lets the Handler also run its own handleMessage, as the Handler.Callback
        // contract defines.
        return false;
    }

    private Message createMessage(long maxOkAckCount, long currentCount, long gapTime) {
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putLong(KEY_MAX_OK_ACK_COUNT, maxOkAckCount);
        data.putLong(KEY_CURRENT_COUNT, currentCount);
        data.putLong(KEY_GAP_TIME, gapTime);
        message.setData(data);
        return message;
    }

    public void cancel() {
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing for a null device; the command's result goes to an EmptyCallback.
     */
    public static void sendCommand(Device device, int operate, int subN, int timeout, boolean loggable) {
        if (device == null) {
            return;
        }
        CommandRequest commandRequest = new CommandRequest.Builder()
                .setType(2001)
                .setTimeout(timeout)
                .addParam("operate", operate)
                .addParam("subN", subN)
                .setLoggable(loggable)
                .build();
        VitalClient.getInstance().execute(device, commandRequest, new EmptyCallback());
    }
}
