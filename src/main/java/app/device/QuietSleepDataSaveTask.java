/*
 * Runs sleep analysis over one batch of raw samples on the sync executor: it builds an analyzer
 * for the callback's account and window, feeds every sample in order, then finishes with the first
 * sample's record time.
 */
package app.device;

import com.brirotro.appsdk.model.RawData;

import app.sleep.analysis.SleepAnalyzer;

import java.util.List;

public class QuietSleepDataSaveTask implements Runnable {
    public final List<RawData> samples;
    public final QuietSleepDataCallback callback;

    public QuietSleepDataSaveTask(QuietSleepDataCallback callback, List<RawData> samples){
        this.callback = callback;
        this.samples = samples;
    }
    @Override
    public void run() {
        SleepAnalyzer sleepAnalyzer = new SleepAnalyzer(
                callback.context,
                callback.account.getAccountId(),
                callback.startTime,
                callback.endTime,
                true);
        sleepAnalyzer.init();

        // Index 0 exists because QuietSleepDataCallback schedules only non-empty lists.
        RawData readCmdFrame = samples.get(0);

        for(RawData rawData: samples){
            sleepAnalyzer.analyzeRaw(rawData);
        }

        sleepAnalyzer.analyzeSleep(readCmdFrame.getRecordTime());
    }
}
