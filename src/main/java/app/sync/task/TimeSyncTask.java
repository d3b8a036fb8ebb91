/*
 * Sync step that sends startSampling and, on success, records lastSyncTime. On either outcome it
 * runs next after the delay, so next must be set.
 */
package app.sync.task;

import android.content.Context;

import app.common.TimeUtils2;
import app.device.DeviceCommands;
import app.device.DeviceManager;

import com.brirotro.sdk.Callback;

import java.util.Map;

public class TimeSyncTask extends SyncTask {
  public TimeSyncTask(Context context) {
    super(context);
  }

  @Override
  public void execute() {
    DeviceCommands.getInstance(context).startSampling(new Callback() {
      @Override
      public void onError(int code, String error) {
        // A failure still moves the chain on, but lastSyncTime keeps its old value.
        runDelayed(() -> next.execute());
      }

      @Override
      public void onComplete(Map<String, Object> results) {
        DeviceManager.getInstance(context).lastSyncTime = TimeUtils2.now();
        runDelayed(() -> next.execute());
      }
    });
  }
}
