/*
 * Carries the processed wellness values for one event, adding its own fields to whatever the Event
 * base type provides. All fields are public and each has a plain getter and setter, so reads and
 * writes through either path touch the same storage. No field is computed from another here:
 * cumulative, peak, minimum and maximum values are simply stored as supplied, and a new instance
 * starts with zeros and false flags.
 */
package com.brirotro.sdk.repository.model.event;

import com.brirotro.sdk.repository.model.Event;

public class WellnessProcessed extends Event {
    /**
     * State code kept as a bare int; no constants or range check are defined in this type.
     */
    public int currentState;
    /**
     * sleepQualityIndex is not clamped to maxSleepQualityIndex; the two are set separately and may
     * disagree.
     */
    public int sleepQualityIndex;
    public int maxSleepQualityIndex;
    /**
     * The three sleep flags are independent booleans; nothing prevents sleepStart and sleepEnd
     * from both being true, so consumers must decide how to read such combinations.
     */
    public boolean sleepStart;
    public boolean sleepEnd;
    public boolean sleepEndCandidate;

    public int stressBalance;
    public int meanMAD;

    public int relaxStressIntensity;

    public int activityScore;
    /**
     * Heart rate fields are ints with no enforced order between minimalHr, correctedHr and
     * maximalHr.
     */
    public int correctedHr;
    public int maximalHr;
    public int minimalHr;
    public int energyExpenditure;
    /**
     * The cumulative energy value is not accumulated from energyExpenditure by this class; the
     * caller must supply the running total itself.
     */
    public int energyExpenditureCumulative;
    /**
     * Stored as an int, so a percentage keeps no fractional part, and no 0 to 100 bound is
     * checked.
     */
    public int artifactPercent;

    public int trainingLoadPeak;
    public int trainingEffect;
    public int epoc;
    /**
     * The MET percentage and minutes are ints while maximalMET further down is a double.
     */
    public int maximalMETpercentage;
    public int maximalMETminutes;
    public int respirationRate;

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public boolean isSleepEnd() {
        return sleepEnd;
    }

    public void setSleepEnd(boolean sleepEnd) {
        this.sleepEnd = sleepEnd;
    }

    public boolean isSleepEndCandidate() {
        return sleepEndCandidate;
    }

    public void setSleepEndCandidate(boolean sleepEndCandidate) {
        this.sleepEndCandidate = sleepEndCandidate;
    }

    public int getStressBalance() {
        return stressBalance;
    }

    public void setStressBalance(int stressBalance) {
        this.stressBalance = stressBalance;
    }

    public int getMeanMAD() {
        return meanMAD;
    }

    public void setMeanMAD(int meanMAD) {
        this.meanMAD = meanMAD;
    }

    public int getRelaxStressIntensity() {
        return relaxStressIntensity;
    }

    public void setRelaxStressIntensity(int relaxStressIntensity) {
        this.relaxStressIntensity = relaxStressIntensity;
    }

    public int getSleepQualityIndex() {
        return sleepQualityIndex;
    }

    public void setSleepQualityIndex(int sleepQualityIndex) {
        this.sleepQualityIndex = sleepQualityIndex;
    }

    public int getMaxSleepQualityIndex() {
        return maxSleepQualityIndex;
    }

    public void setMaxSleepQualityIndex(int maxSleepQualityIndex) {
        this.maxSleepQualityIndex = maxSleepQualityIndex;
    }

    public boolean isSleepStart() {
        return sleepStart;
    }

    public void setSleepStart(boolean sleepStart) {
        this.sleepStart = sleepStart;
    }

    public int getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(int activityScore) {
        this.activityScore = activityScore;
    }

    public int getCorrectedHr() {
        return correctedHr;
    }

    public void setCorrectedHr(int correctedHr) {
        this.correctedHr = correctedHr;
    }

    public int getMaximalHr() {
        return maximalHr;
    }

    public void setMaximalHr(int maximalHr) {
        this.maximalHr = maximalHr;
    }

    public int getMinimalHr() {
        return minimalHr;
    }

    public void setMinimalHr(int minimalHr) {
        this.minimalHr = minimalHr;
    }

    public int getEnergyExpenditure() {
        return energyExpenditure;
    }

    public void setEnergyExpenditure(int energyExpenditure) {
        this.energyExpenditure = energyExpenditure;
    }

    public int getEnergyExpenditureCumulative() {
        return energyExpenditureCumulative;
    }

    public void setEnergyExpenditureCumulative(int energyExpenditureCumulative) {
        this.energyExpenditureCumulative = energyExpenditureCumulative;
    }

    public int getArtifactPercent() {
        return artifactPercent;
    }

    public void setArtifactPercent(int artifactPercent) {
        this.artifactPercent = artifactPercent;
    }

    public int getTrainingLoadPeak() {
        return trainingLoadPeak;
    }

    public void setTrainingLoadPeak(int trainingLoadPeak) {
        this.trainingLoadPeak = trainingLoadPeak;
    }

    public int getTrainingEffect() {
        return trainingEffect;
    }

    public void setTrainingEffect(int trainingEffect) {
        this.trainingEffect = trainingEffect;
    }

    public int getEpoc() {
        return epoc;
    }

    public void setEpoc(int epoc) {
        this.epoc = epoc;
    }

    public int getMaximalMETpercentage() {
        return maximalMETpercentage;
    }

    public void setMaximalMETpercentage(int maximalMETpercentage) {
        this.maximalMETpercentage = maximalMETpercentage;
    }

    public int getMaximalMETminutes() {
        return maximalMETminutes;
    }

    public void setMaximalMETminutes(int maximalMETminutes) {
        this.maximalMETminutes = maximalMETminutes;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }


    /**
     * Declared after the accessors yet defaults to 0.0 like the other fields, since Java field
     * order only affects the order of initialisers.
     */
    public double maximalMET;

    public double getMaximalMET() {
        return maximalMET;
    }

    /**
     * Stores the value as given, including NaN or negative values, with no rounding to match the
     * int MET fields.
     */
    public void setMaximalMET(double maximalMET) {
        this.maximalMET = maximalMET;
    }

}
