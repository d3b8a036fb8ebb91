/*
 * Sync step that, while connected, reads patch status and stores its battery info in
 * DeviceManager. It also stores the lead-on value as the flash-enabled state, then runs next after
 * the delay. When not connected it returns without calling next, so the chain ends there.
 */
package app.sync.task;

import android.content.Context;

import app.bluetooth.ConnectionState;
import app.bluetooth.DeviceConnectionManager;
import app.device.DeviceCommands;
import app.device.DeviceManager;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.PatchStatusInfo;

import java.util.Map;

public class DeviceStatusTask extends SyncTask {
  public DeviceStatusTask(Context context) {
    super(context);
  }

  @Override
  public void execute() {
    if (DeviceConnectionManager.connectionState != ConnectionState.connected) {
      return;
    }

    DeviceCommands.getInstance(context).checkPatchStatus(new Callback() {
      @Override
      public void onError(int code, String error) {
        // On error nothing is updated, but the chain still moves on, so next must be set.
        runDelayed(() -> next.execute());
      }

      @Override
      public void onComplete(Map<String, Object> results) {
        // Null results neither update state nor continue the chain.
        if (results != null) {
          PatchStatusInfo info = (PatchStatusInfo) results.get("data");
          DeviceManager.getInstance(context).setBatteryInfo(info.batteryInfo);
          DeviceManager.getInstance(context).setFlashEnabled(info.leadOn);
          runDelayed(() -> next.execute());
        }
      }
    });
  }
}
