/*
 * Analyzes one batch of raw samples on the sync executor, feeding each sample to a fresh analyzer
 * and finishing with the first sample's record time, then releases the sync flag taken by
 * SleepDataSync.syncSleepData.
 */
package app.device;

import com.brirotro.appsdk.model.RawData;

import app.sleep.analysis.SleepAnalyzer;

import java.util.List;

public class SleepDataSaveTask implements Runnable {
    public final List<RawData> samples;
    public final SleepDataCallback callback;

    public SleepDataSaveTask(SleepDataCallback callback, List<RawData> samples){
        this.callback = callback;
        this.samples = samples;
    }
    @Override
    public void run() {
        // The final false differs from the quiet path, which passes true.
        SleepAnalyzer sleepAnalyzer = new SleepAnalyzer(
                callback.context,
                callback.account.getAccountId(),
                callback.startTime,
                callback.endTime,
                false);
        try {
            sleepAnalyzer.init();

            // The list holds at least one sample, since SleepDataCallback clears the flag and
            // returns on empty results.
            RawData readCmdFrame = samples.get(0);

            for(RawData rawData: samples){
                sleepAnalyzer.analyzeRaw(rawData);
            }

            sleepAnalyzer.analyzeSleep(readCmdFrame.getRecordTime());
        } finally {
            // This runs whether or not the analysis threw, so the flag is always released.
            SleepDataSync.setSyncing(false);
        }
    }
}
