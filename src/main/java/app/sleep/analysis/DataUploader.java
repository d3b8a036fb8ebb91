/*
 * Pushes unsynced raw and processed records from ProcessedDataStore to the upload service on a
 * repeating timer. Each tick runs uploadRaw, then uploadProcessed. Each method queries the store
 * for the current account's unsynced rows. When the query callback gets a non-empty list, it keeps
 * that list in a field, uploads it, and marks that same list as synced on success. Callbacks are
 * created once and then reused. Error callbacks do nothing, so failed rows are not marked and a
 * later query can return them again.
 */
package app.sleep.analysis;

import android.content.Context;
import android.support.annotation.NonNull;

import app.account.data.ProcessedDataStore;
import app.network.api.DataUploadServiceImpl;
import app.base.error.ApiError;
import app.base.callback.DataCallback;
import app.base.callback.UploadCallback;
import app.account.AccountManager;

import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.RawData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataUploader {
  public static volatile DataUploader instance;

  public Context context;

  /**
   * Null while stopped; startTimer creates it and stopTimer cancels and clears it.
   */
  public Timer timer;

  public UploadCallback rawDataListener;
  public UploadCallback processedListener;

  public DataCallback<RawData> rawDataStore;
  public DataCallback<ProcessedHealthData> processedStore;

  /**
   * Holds the batch last passed to the upload service, so the success callback marks those rows as
   * synced.
   */
  public List<ProcessedHealthData> processedData;
  public List<RawData> rawData;

  public static DataUploader getInstance(Context context) {
    if (instance == null) {
      synchronized (DataUploader.class) {
        if (instance == null) {
          instance = new DataUploader(context.getApplicationContext());
        }
      }
    }

    return instance;
  }

  public DataUploader(Context context) {
    this.context = context;
  }

  /**
   * Nulling the field lets startTimer build a new Timer, because a cancelled java.util.Timer
   * rejects new tasks.
   */
  public void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * The first run comes after 10 s, then every 60 s. Each call adds another repeating task to the
   * existing timer.
   */
  public void startTimer() {
    if (timer == null) {
      timer = new Timer("VsUploadData");
    }

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        uploadRaw(context);
        uploadProcessed(context);
      }
    }, 10000, 60000);
  }

  /**
   * Builds the two callbacks on first use, then asks the store for unsynced processed rows. The
   * query result flows into processedStore, then to the upload service, then to processedListener.
   */
  public void uploadProcessed(Context context) {
    if (processedListener == null) {
      processedListener = new UploadCallback() {
        @Override
        public void onSuccess() {
          ProcessedDataStore.getInstance(context).markProcessedSynced(processedData, null);
        }

        @Override
        public void onError(ApiError error) {

        }
      };
    }

    if (processedStore == null) {
      processedStore = new DataCallback<ProcessedHealthData>() {
        @Override
        public void onSuccess(@NonNull List<ProcessedHealthData> data) {
          // An empty query result makes no upload call, so processedData keeps the previous batch.
          if (data.isEmpty()) {
            return;
          }

          processedData = data;
          DataUploadServiceImpl.getInstance(context).uploadProcessedData(null, processedData, processedListener);
        }

        @Override
        public void onError(ApiError error) {

        }
      };
    }

    // Without a signed-in account nothing is queried; the callbacks stay built for the next tick.
    if (AccountManager.loadAccount(context) == null) {
      return;
    }

    long accountID = AccountManager.loadAccount(context).getAccountId();

    // A start time of 0 means the query starts from epoch millisecond zero.
    long startTime = 0;

    ProcessedDataStore.getInstance(context).queryUnsyncedProcessedData(
            accountID, startTime, 60, processedStore);
  }

  /**
   * Raw-data counterpart of uploadProcessed, with its own callbacks and the rawData field; it
   * passes 100 instead of 60 to the query.
   */
  public void uploadRaw(Context context) {
    if (rawDataListener == null) {
      rawDataListener = new UploadCallback() {
        @Override
        public void onSuccess() {
          ProcessedDataStore.getInstance(context).markRawSynced(rawData, null);
        }

        @Override
        public void onError(ApiError error) {

        }
      };
    }

    if (rawDataStore == null) {
      rawDataStore = new DataCallback<RawData>() {
        @Override
        public void onSuccess(@NonNull List<RawData> data) {
          // An empty result skips the upload, so rawData keeps the earlier batch.
          if (data.isEmpty()) {
            return;
          }

          rawData = data;
          DataUploadServiceImpl.getInstance(context).uploadRawData(null, rawData, rawDataListener);
        }

        @Override
        public void onError(ApiError error) {

        }
      };
    }

    if (AccountManager.loadAccount(context) == null) {
      return;
    }

    long accountID = AccountManager.loadAccount(context).getAccountId();
    long startTime = 0;

    ProcessedDataStore.getInstance(context).queryUnsyncedRawData(
            accountID, startTime, 100, rawDataStore);
  }
}
