// Stand-in for Firstbeat ETE's ETEresults: the result fields ETE.GetResult fills (several in 16.16 fixed point,
// the training effect in tenths, see com.brirotro.sdk.vital.ete.ETEResult).
package fi.firstbeat.ete;

public class ETEresults {
    public int ETEcorrectedHr;
    public int ETEartifactPercent;
    public int ETEminimalHr;
    public int ETEmaximalHr;
    public int ETEepoc;
    public int ETEtrainingLoadPeak;
    public int ETEtrainingEffect;
    public int ETEenergyExpenditure;
    public int ETEenergyExpenditureCumulative;
    public int ETEmaximalMET;
    public int ETEmaximalMETminutes;
    public int ETErelaxStressIntensity;
    public int ETEcurrentState;
    public int ETEstressBalance;
    public int ETErespirationRate;
    public int ETEactivityScore;
    public int ETEsleepQualityIndex;
    public int ETEmaxSleepQualityIndex;
    public int ETEsleepStart;
    public int ETEsleepEnd;
    public int ETEmaximalMETpercentage;
    public int ETEmeanMAD;
    public int ETEsleepEndCandidate;
}
