/*
 * Base for chained device sync steps. Each task holds a next, and subclasses start it through
 * runDelayed on AppExecutors after a short pause.
 */
package app.sync.task;

import android.content.Context;

import app.bluetooth.DeviceConnectionManager;
import app.threads.AppExecutors;

import com.google.gson.Gson;

public abstract class SyncTask {
  public static Gson gson = new Gson();
  public Context context;

  /**
   * Null for the last task; subclasses that call next.execute without a check need it set first.
   */
  public SyncTask next;

  public SyncTask(Context context) {
    this.context = context;
  }

  public void setNext(SyncTask next) {
    this.next = next;
  }

  public abstract void execute();

  public void runDelayed(Runnable runnable) {
    AppExecutors.getInstance().executeDelayed(runnable, getDelay());
  }

  public long getDelay() {
    // 1000 ms when isLegacyAndroid reports true, otherwise 600 ms.
    return DeviceConnectionManager.isLegacyAndroid() ? 1000 : 600;
  }
}
