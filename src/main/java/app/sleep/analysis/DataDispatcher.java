/*
 * Routes incoming device samples to one of two background analysis streams, live or flash, each
 * with its own max-priority HandlerThread. One instance per process is created lazily. Its
 * constructor wires each SleepDataHandler to a HealthDataHandler callback, and the flash analyzer
 * is built with flash set to true. dispatch packs account, device and sample into a Message bundle
 * and posts it to the matching looper, so work for one stream runs in order on that stream's
 * thread.
 */
package app.sleep.analysis;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.brirotro.appsdk.model.Account;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

public class DataDispatcher {
  /**
   * volatile so the double-checked lock in getInstance hands other threads a fully constructed
   * instance.
   */
  public static volatile DataDispatcher instance;

  public Context context;
  public SleepDataHandler liveHandler;

  public SleepDataHandler flashHandler;
  public HealthDataHandler liveResultHandler;
  public HealthDataHandler flashResultHandler;

  public static DataDispatcher getInstance(Context context) {
    if (instance == null) {
      synchronized (DataDispatcher.class) {
        if (instance == null) {
          // Holding the application context keeps the singleton from retaining a shorter-lived
          // Context.
          instance = new DataDispatcher(context.getApplicationContext());
        }
      }
    }

    return instance;
  }

  public DataDispatcher(Context context) {
    this.context = context;

    // Separate threads mean a backlog queued on one looper does not wait behind messages on the
    // other.
    HandlerThread thread = new HandlerThread("VsRawToFBLive");
    thread.setPriority(Thread.MAX_PRIORITY);
    thread.start();

    HandlerThread flashThread = new HandlerThread("VsRawToFBFlash");
    flashThread.setPriority(Thread.MAX_PRIORITY);
    flashThread.start();

    liveHandler = new SleepDataHandler(thread.getLooper(), context);
    liveResultHandler = new HealthDataHandler(context, false);
    liveHandler.setCallback(liveResultHandler);

    flashHandler = new SleepDataHandler(flashThread.getLooper(), context);
    flashResultHandler = new HealthDataHandler(context, true);
    flashHandler.setCallback(flashResultHandler);
  }

  /**
   * Reloads account parameters into both analyzers; updateParameters also resets each ETE manager,
   * so analysis in progress restarts.
   */
  public void flushResults() {
    flashResultHandler.updateParameters();
    liveResultHandler. updateParameters();
  }

  public void dispatch(Account account, Device device, SampleData data) {
    // A sample without a "flash" entry is live data.
    Boolean flash = (Boolean)data.getData("flash");

    Bundle bundle = new Bundle();
    bundle.putSerializable("account", account);
    bundle.putSerializable("device", device);
    bundle.putSerializable("sampleData", data);

    Message message = Message.obtain();
    message.setData(bundle);

    // Only an explicit TRUE goes to the flash looper; a null or false flag goes live.
    if (Boolean.TRUE.equals(flash)) {
      flashHandler.sendMessage(message);
    } else {
      liveHandler.sendMessage(message);
    }
  }
}
