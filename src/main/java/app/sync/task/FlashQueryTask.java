/*
 * Asks the device how much flash data it holds and records the expected total in the shared
 * DeviceConnectionManager.flashState. When number is above 0, the total is set by device model,
 * the state becomes Querying and is published, and next runs if set. When number is 0, the state
 * becomes UploadCompleted and the chain stops.
 */
package app.sync.task;

import android.content.Context;

import app.bluetooth.DeviceConnectionManager;
import app.device.DeviceCommands;
import app.device.DeviceManager;

import com.brirotro.appsdk.model.FlashState;
import com.brirotro.sdk.Callback;

import java.util.Map;

public class FlashQueryTask extends app.sync.task.SyncTask {
  public FlashQueryTask(Context context) {
    super(context);
  }

  @Override
  public void execute() {
    DeviceCommands.getInstance(context).checkFlashDataStatus(new Callback() {
      @Override
      public void onComplete(Map<String, Object> results) {
        if (results == null) return;
        Long number = (Long) results.get("number");
        Long seconds = (Long) results.get("seconds");
        if (number > 0) {
          if (DeviceConnectionManager.connectedDevice != null) {
            if (DeviceConnectionManager.connectedDevice.isVV310()) {
              // VV310 total is number times 5; for example 12 gives 60.
              DeviceConnectionManager.flashState.setTotal(number * 5);
            } else if (DeviceConnectionManager.connectedDevice.isVV330()) {
              if (seconds == null) {
                // estimate the total from the block count
                DeviceConnectionManager.flashState.setTotal((long) (number * 7.0f / 16.0f));
              } else {
                DeviceConnectionManager.flashState.setTotal(seconds);
              }

              // The upload watch starts only for VV330; VV310 gets a total but no watch.
              DeviceManager.getInstance(context).startUploadWatch();
            }
          }

          DeviceConnectionManager.flashState.setUploadFinishState(FlashState.UploadFinishState.Querying);
          DeviceManager.getInstance(context).setFlashState(DeviceConnectionManager.flashState);

          // This task checks for a missing next; the other tasks call next without checking.
          if (next != null) {
            runDelayed(() -> next.execute());
          }
        } else {
          DeviceConnectionManager.flashState.setUploadFinishState(FlashState.UploadFinishState.UploadCompleted);
          DeviceManager.getInstance(context).setFlashState(DeviceConnectionManager.flashState);
        }
      }

      // Errors do nothing, so neither the flash state nor the chain moves on.
      @Override
      public void onError(int errorCode, String msg) {

      }

      @Override
      public void onStart() {

      }
    });
  }
}
