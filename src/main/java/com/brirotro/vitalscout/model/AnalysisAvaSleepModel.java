/*
 * Accumulates sleep markers across ProcessedHealthData records, keeping the largest sleep start,
 * end and candidate seen, and passes quality indexes to an AnalysisModel with each record's time.
 */
package com.brirotro.vitalscout.model;

import com.brirotro.appsdk.model.ProcessedHealthData;

public class AnalysisAvaSleepModel {
    public int sleepStart;
    public int sleepEnd;
    public int sleepCandidate;
    public AnalysisModel sleepQualityIndex = new AnalysisModel();

    public void add(ProcessedHealthData data) {
        sleepStart = Math.max(sleepStart, data.getSleepStart());
        sleepEnd = Math.max(sleepEnd, data.getSleepEnd());
        sleepCandidate = Math.max(sleepCandidate, data.getSleepCandidate());
        // Zero or negative quality indexes are skipped, so they add nothing to the average, count
        // or extremes.
        if (data.getSleepQualityIndex() > 0)
            sleepQualityIndex.add((double) data.getSleepQualityIndex(), data.getRecordTime());
    }

    public void reset() {
        sleepStart = 0;
        sleepEnd = 0;
        sleepCandidate = 0;
        sleepQualityIndex.reset();
    }
}
