/*
 * Holds one snapshot of engine output in caller units together with the packet time it belongs to.
 * The two-argument constructor copies each field of the engine's ETEresults, dividing several raw
 * values by 65536 or 10 and leaving counts, states and indices unscaled. It backs listener
 * delivery, the result log and synchronous queries. The class is Serializable with public fields
 * that callers read directly, and toString prints them all.
 */
package com.brirotro.sdk.vital.ete;

import fi.firstbeat.ete.ETEresults;

import java.io.Serializable;

/**
 * Collects the result data from the processing. See {@link ETEManager#getResultSync(long)}.
 */
public class ETEResult implements Serializable {
    public final static long serialVersionUID = -8101383555809943918L;
    /**
     * Leaves every metric at 0 and dataTimeStamp at its -1 default.
     */
    public ETEResult() {

    }

    /**
     * The data time stamp
     */
    public long dataTimeStamp = -1;

    /**
     * Corrected instant heart rate, bpm.
     */
    public int ETEcorrectedHr;

    /**
     * Average percentage of artifacts in the beats length calculation, %
     */
    public int ETEartifactPercent;

    /**
     * Estimated minimal heart rate, bpm
     */
    public int ETEminimalHr;

    /**
     * Estimated maximal heart rate, bpm
     */
    public int ETEmaximalHr;

    /**
     * Estimated excess post-exercise oxygen consumption, ml/kg
     */
    public float ETEepoc;

    /**
     * Training load peak, ml/kg/min
     */
    public float ETEtrainingLoadPeak;

    /**
     * Training effect, [0-5]
     */
    public float ETEtrainingEffect;

    /**
     * Instant energy expenditure, kcal/min
     */
    public float ETEenergyExpenditure;

    /**
     * Cumulative energy expenditure, kcal
     */
    public int ETEenergyExpenditureCumulative;

    /**
     * Estimated maximal MET, MET
     */
    public float ETEmaximalMET;

    /**
     * Estimated maximal MET, minutes
     */
    public int ETEmaximalMETminutes;

    /**
     * Relax stress intensity, [0-458752]
     */
    public int ETErelaxStressIntensity;

    /**
     * Activity detection value, [1-3]
     */
    public int ETEcurrentState;

    /**
     * Emotional stress indicator, [0-100]
     */
    public int ETEstressBalance;

    /**
     * 内部使用，客户不需要。
     */
    public int ETErespirationRate;

    /**
     * Activity score index, [0-10]
     */
    public int ETEactivityScore;

    /**
     * Sleep quality index, [0-100]
     */
    public int ETEsleepQualityIndex;

    /**
     * 过程中折返的最大睡眠质量指数，使用过程中取最高值，返回给用户。
     */
    public int ETEmaxSleepQualityIndex;

    /**
     * Sleep start time, s
     */
    public int ETEsleepStart;

    /**
     * Sleep end time, s
     */
    public int ETEsleepEnd;

    /**
     * 最大MET百分比
     */
    public int ETEmaximalMETpercentage;

    /**
     * 运动强度
     */
    public int ETEmeanMAD;

    /**
     * 睡眠结束候选者，用于精准判断睡眠结束
     */
    public int ETEsleepEndCandidate;


    /**
     * {@link ETEresults}数据拷贝
     *
     * @param results native ete results
     */
    public ETEResult(ETEresults results, long dataTimeStamp) {
        // results must be non-null, since every field is read from it without a check.
        this.dataTimeStamp = dataTimeStamp;

        this.ETEcorrectedHr = results.ETEcorrectedHr;
        this.ETEartifactPercent = results.ETEartifactPercent;
        this.ETEminimalHr = results.ETEminimalHr;
        this.ETEmaximalHr = results.ETEmaximalHr;
        // Float fields divide as floats and keep the fraction, so a raw 98304 gives 1.5.
        this.ETEepoc = (float) results.ETEepoc / 65536;
        this.ETEtrainingLoadPeak = (float) results.ETEtrainingLoadPeak / 65536;
        // Training effect is held in tenths, so raw 35 gives 3.5.
        this.ETEtrainingEffect = (float) results.ETEtrainingEffect / 10;
        this.ETEenergyExpenditure = (float) results.ETEenergyExpenditure / 65536;
        // Integer division truncates, so raw 98304 gives 1 and the 0.5 is dropped.
        this.ETEenergyExpenditureCumulative = results.ETEenergyExpenditureCumulative / 65536;
        this.ETEmaximalMET = (float) results.ETEmaximalMET / 65536;
        // Counts, states and indices are copied unscaled.
        this.ETEmaximalMETminutes = results.ETEmaximalMETminutes;
        this.ETErelaxStressIntensity = results.ETErelaxStressIntensity;
        this.ETEcurrentState = results.ETEcurrentState;
        this.ETEstressBalance = results.ETEstressBalance;
        // Respiration rate, and meanMAD below, also use truncating integer division by 65536.
        this.ETErespirationRate = results.ETErespirationRate / 65536;
        this.ETEactivityScore = results.ETEactivityScore;
        this.ETEsleepQualityIndex = results.ETEsleepQualityIndex;
        this.ETEmaxSleepQualityIndex = results.ETEmaxSleepQualityIndex;
        this.ETEsleepStart = results.ETEsleepStart;
        this.ETEsleepEnd = results.ETEsleepEnd;
        this.ETEmaximalMETpercentage = results.ETEmaximalMETpercentage;
        this.ETEmeanMAD = results.ETEmeanMAD / 65536;
        this.ETEsleepEndCandidate = results.ETEsleepEndCandidate;
    }

    /**
     * Lists every field in declaration order, starting with dataTimeStamp.
     */
    @Override
    public String toString() {
        return "ETEResult{" +
                "dataTimeStamp=" + dataTimeStamp +
                ", ETEcorrectedHr=" + ETEcorrectedHr +
                ", ETEartifactPercent=" + ETEartifactPercent +
                ", ETEminimalHr=" + ETEminimalHr +
                ", ETEmaximalHr=" + ETEmaximalHr +
                ", ETEepoc=" + ETEepoc +
                ", ETEtrainingLoadPeak=" + ETEtrainingLoadPeak +
                ", ETEtrainingEffect=" + ETEtrainingEffect +
                ", ETEenergyExpenditure=" + ETEenergyExpenditure +
                ", ETEenergyExpenditureCumulative=" + ETEenergyExpenditureCumulative +
                ", ETEmaximalMET=" + ETEmaximalMET +
                ", ETEmaximalMETminutes=" + ETEmaximalMETminutes +
                ", ETErelaxStressIntensity=" + ETErelaxStressIntensity +
                ", ETEcurrentState=" + ETEcurrentState +
                ", ETEstressBalance=" + ETEstressBalance +
                ", ETErespirationRate=" + ETErespirationRate +
                ", ETEactivityScore=" + ETEactivityScore +
                ", ETEsleepQualityIndex=" + ETEsleepQualityIndex +
                ", ETEmaxSleepQualityIndex=" + ETEmaxSleepQualityIndex +
                ", ETEsleepStart=" + ETEsleepStart +
                ", ETEsleepEnd=" + ETEsleepEnd +
                ", ETEmaximalMETpercentage=" + ETEmaximalMETpercentage +
                ", ETEmeanMAD=" + ETEmeanMAD +
                ", ETEsleepEndCandidate=" + ETEsleepEndCandidate +
                '}';
    }
}
