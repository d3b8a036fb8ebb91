/*
 * Sync step that tells the device to upload its flash data and, on completion, stamps
 * DeviceManager.lastFlashUploadTime. It never calls next, so the chain ends here.
 */
package app.sync.task;

import android.content.Context;

import app.common.TimeUtils2;
import app.device.DeviceCommands;
import app.device.DeviceManager;

import com.brirotro.sdk.Callback;

import java.util.Map;

public class FlashUploadTask extends app.sync.task.SyncTask {
  public FlashUploadTask(Context context) {
    super(context);
  }

  @Override
  public void execute() {
    DeviceCommands.getInstance(context).uploadFlash(new Callback() {
      @Override
      public void onError(int code, String error) {
        String.format("uploadFlash onError:%s %s", code, error);

        // Error code 3206 returns early; no error path updates state or continues.
        if (code == 3206) {
          return;
        }
      }

      @Override
      public void onComplete(Map<String, Object> results) {
        DeviceManager.getInstance(context).lastFlashUploadTime = TimeUtils2.now();
      }
    });
  }
}
