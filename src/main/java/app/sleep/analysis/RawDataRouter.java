/*
 * One instance per process keeps a RawDataBuffer for live samples and another for flash samples.
 * Gap and size limits are therefore tracked separately for each stream. route picks the buffer by
 * isFlash; flushFlash empties only the flash buffer, and flushAll empties both.
 */
package app.sleep.analysis;

import android.content.Context;

import com.brirotro.appsdk.model.RawData;

public class RawDataRouter {

  public static volatile RawDataRouter instance;

  public Context context;
  public RawDataBuffer flashBuffer;
  public RawDataBuffer liveBuffer;

  public static RawDataRouter getInstance(Context context) {
    if (instance == null) {
      synchronized (RawDataRouter.class) {
        if (instance == null) {
          // The application context keeps the singleton from retaining a shorter-lived Context.
          instance = new RawDataRouter(context.getApplicationContext());
        }
      }
    }

    return instance;
  }

  public RawDataRouter(Context context) {
    this.context = context;
    liveBuffer = new RawDataBuffer(context);
    flashBuffer = new RawDataBuffer(context);
  }

  private void addFlash(RawData rawData) {
    flashBuffer.add(rawData);
  }

  private void addLive(RawData rawData) {
    liveBuffer.add(rawData);
  }

  public void flushFlash() {
    flashBuffer.flush();
  }

  public void flushAll() {
    liveBuffer.flush();
    flashBuffer.flush();
  }

  public void route(RawData rawData) {
    if (rawData.isFlash()) {
      addFlash(rawData);
    } else {
      addLive(rawData);
    }
  }
}
