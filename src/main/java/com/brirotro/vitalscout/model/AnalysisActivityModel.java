/*
 * Groups three AnalysisModel accumulators that are created once with the instance and are cleared
 * in place together by reset.
 */
package com.brirotro.vitalscout.model;

public class AnalysisActivityModel {
    public AnalysisModel currentState = new AnalysisModel();
    public AnalysisModel energyExpenditure = new AnalysisModel();
    public AnalysisModel maximalMETpercentage = new AnalysisModel();

    public void reset() {
        currentState.reset();
        energyExpenditure.reset();
        maximalMETpercentage.reset();
    }
}
