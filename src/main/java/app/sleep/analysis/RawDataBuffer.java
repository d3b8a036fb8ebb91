/*
 * Groups consecutive raw samples into batches and saves each batch with
 * ProcessedDataStore.saveRawDataList, retrying on error. add closes the current batch when the gap
 * from the previous sample exceeds 2 s or the batch already holds more than 60 samples. flush
 * wraps the list in a RawDataBatch and starts a new list.
 */
package app.sleep.analysis;

import android.content.Context;

import app.account.data.ProcessedDataStore;
import app.base.error.ApiError;
import app.base.callback.UploadCallback;

import com.brirotro.appsdk.model.RawData;

import java.util.ArrayList;
import java.util.List;

public class RawDataBuffer {

  public Context context;
  public List<RawData> samples = new ArrayList<>();
  /**
   * Record time of the previous sample; null until the first add.
   */
  public Long lastTime = null;

  public RawDataBuffer(Context context) {
    this.context = context;
  }

  public void add(RawData sample) {
    if (lastTime == null) {
      lastTime = sample.getRecordTime();
    }

    // Example: lastTime 10000 and a new sample at 12500 gives 2500, which is over 2000, so the old
    // batch is flushed and this sample starts a new one; a gap of exactly 2000 stays in the batch.
    Long interval = sample.getRecordTime() - lastTime;

    if (interval > 2000) {
      flush();
    }

    // Checked before adding, so a batch reaches 61 samples: the 62nd add flushes those 61.
    if (samples.size() > 60) {
      flush();
    }

    samples.add(sample);

    // The gap is measured between neighbouring samples, not from the batch start.
    lastTime = sample.getRecordTime();
  }

  public void flush() {
    if (samples.isEmpty()) {
      return;
    }

    RawDataBatch batch = new RawDataBatch(samples);
    upload(batch);

    // A new list instead of clear(), because the batch still refers to the old list while saves
    // and retries run.
    samples = new ArrayList<>();
  }

  private void upload(RawDataBatch batch) {
    if (batch.getRawData().isEmpty()) {
      return;
    }

    // There are three attempts at most: with counts 0, 1 and 2; after the third error the count is
    // 3 and the batch is dropped.
    if (batch.getRetryCount() >= 3) {
      return;
    }

    UploadCallback uploadCallback = new UploadCallback() {
      @Override
      public void onError(ApiError error) {
        // Retries at once from the error callback, with no delay.
        batch.retryCount++;
        upload(batch);
      }

      @Override
      public void onSuccess() {
      }
    };

    ProcessedDataStore.getInstance(context).saveRawDataList(batch.getRawData(), uploadCallback);
  }

  public class RawDataBatch {
    public int retryCount = 0;
    public List<RawData> rawData;

    public RawDataBatch(List<RawData> rawData) {
      this.rawData = rawData;
      this.retryCount = 0;
    }

    public List<RawData> getRawData() {
      return rawData;
    }

    public void setRawData(List<RawData> rawData) {
      this.rawData = rawData;
    }

    public int getRetryCount() {
      return retryCount;
    }

    public void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
    }
  }
}
