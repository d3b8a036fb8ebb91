/*
 * Builds a list of sleep intervals from a stream of ProcessedHealthData records. add tracks one
 * open interval. It opens at the first positive sleep start and extends its end to the larger of
 * sleep end and sleep candidate. It closes when that end falls or when a record carries no sleep.
 * A closed interval merges into an overlapping stored one or is appended. After the last record,
 * onCompleted must run to close an interval still open. getSleepTime sums the stored lengths, and
 * data keeps the latest record.
 */
package com.brirotro.vitalscout.model;

import com.brirotro.appsdk.model.ProcessedHealthData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AnalysisSleepModel {
    public Integer start;
    public Integer end;
    public ArrayList<SleepModel> listSleepAre = new ArrayList<>();
    public ProcessedHealthData data;
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Merges into the first stored interval that has an endpoint inside the given range and
     * returns true; a stored interval that wholly contains the range also matches.
     */
    private boolean checkCover(int start, int end) {
        for (int i = 0; i < listSleepAre.size(); i++) {
            SleepModel sleepModel = listSleepAre.get(i);
            if ((sleepModel.getStart() >= start && sleepModel.getStart() <= end) || (sleepModel.getEnd() >= start && sleepModel.getEnd() <= end)
                    || (sleepModel.getStart() <= start && sleepModel.getEnd() >= end)) { //If cover
                // For example, stored [100, 200] and range [150, 300] become [100, 300]; only the
                // first match changes, so stored intervals are never merged with each other.
                int sleepStart = Math.min(sleepModel.getStart(), start);
                int sleepEnd = Integer.max(sleepModel.getEnd(), end);
                sleepModel.setStart(sleepStart);
                sleepModel.setEnd(sleepEnd);
                return true;
            }
        }
        return false;
    }

    public void add(ProcessedHealthData data) {
        if (this.start == null) {
            if (data.getSleepStart() > 0)
                this.start = data.getSleepStart();
        }
        // The candidate can carry the end forward while no final sleep end is given.
        int currentEnd = Math.max(data.getSleepEnd(), data.getSleepCandidate());
        // A falling end closes the open interval. This record's own start is not used, because
        // start was already set and so was not replaced above.
        if (end != null && currentEnd < end) {
            if (!checkCover(start, end)) {
                listSleepAre.add(new SleepModel(start, end));
            }
            this.start = null;
            this.end = null;
        } else {
            // For ends 10, 20 and then 15, end becomes 10, then 20, and the third record closes
            // the interval at 20.
            if (data.getSleepStart() > 0 && currentEnd > 0) {
                end = currentEnd;

            } else {
                // A record without a positive start or end closes the open interval only when both
                // bounds are set.
                if (this.start != null && this.end != null) {
                    if (!checkCover(start, end)) {
                        listSleepAre.add(new SleepModel(start, end));
                    }
                    this.start = null;
                    end = null;
                }
            }
        }
        this.data = data;

    }

    public ArrayList<SleepModel> getListSleepAre() {
        return listSleepAre;
    }

    /**
     * Sums end minus start in the units of the record values; an interval still open counts only
     * after onCompleted stores it.
     */
    public long getSleepTime() {
        int sleepTime = 0;
        for (SleepModel sleepModel : listSleepAre) {
            sleepTime += sleepModel.getEnd() - sleepModel.getStart();
        }
        return sleepTime;
    }

    public void onCompleted() {

        if (this.start != null && this.end != null) {

            if (!checkCover(start, end)) {

                listSleepAre.add(new SleepModel(start, end));
            }
            this.start = null;
            this.end = null;
        }

    }

    public void reset() {
        listSleepAre.clear();
        start = null;
        end = null;
        data=null;
    }

    public class SleepModel {
        public int start;
        public int end;

        public SleepModel(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

}
