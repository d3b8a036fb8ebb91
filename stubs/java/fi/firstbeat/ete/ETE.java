// Stand-in for Firstbeat's ETE engine (not Firstbeat's method): every result is computed from the samples fed:
// heart rate from the mean of the last RR intervals, stress/recovery from their RMSSD, respiration from the RR
// oscillation, activity from the deviation of the acceleration magnitude, MET/energy/EPOC from the heart-rate
// reserve, sleep from long quiet periods. Times are seconds of input since SetParameters.
package fi.firstbeat.ete;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ETE {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final double RR_WINDOW_S = 60;
    private static final double MOTION_WINDOW_S = 15;
    private static final double SLEEP_AFTER_QUIET_S = 20 * 60;

    private final long instanceId = NEXT_ID.getAndIncrement();
    private final FBTvars vars = new FBTvars();

    private double time;
    private double gravity;
    private final ArrayDeque<double[]> beats = new ArrayDeque<>();   // {time, rri, valid 1/0}
    private final ArrayDeque<double[]> motion = new ArrayDeque<>();  // {time, |magnitude - gravity|, magnitude}
    private int observedMinHr;
    private int observedMaxHr;
    private double lastResultTime;
    private double energyKcal;
    private double highIntensityS;
    private double epoc;
    private double epocPeak;
    private double quietS;
    private boolean sleeping;
    private int sleepStart;
    private int sleepEnd;
    private int sleepEndCandidate;
    private double sleepQualitySum;
    private int sleepQualityCount;
    private int maxSleepQuality;

    public String ETEVersion() {
        return "ETE stand-in 1.0";
    }

    public long getInstanceId() {
        return instanceId;
    }

    /** Takes the person's parameters and starts a new analysis; 1 = OK. */
    public int SetParameters(FBTvars in, int mode) {
        if (in == null) return 0;
        vars.AC = in.AC;
        vars.gender = in.gender;
        vars.age = in.age;
        vars.height = in.height;
        vars.weight = in.weight;
        vars.maxHr = in.maxHr;
        vars.minHr = in.minHr;
        vars.maxMET = in.maxMET;
        vars.meanMAD = in.meanMAD;
        vars.maxSleepQuality = in.maxSleepQuality;
        time = gravity = lastResultTime = energyKcal = highIntensityS = epoc = epocPeak = quietS = 0;
        beats.clear();
        motion.clear();
        observedMinHr = observedMaxHr = 0;
        sleeping = false;
        sleepStart = sleepEnd = sleepEndCandidate = 0;
        sleepQualitySum = 0;
        sleepQualityCount = 0;
        maxSleepQuality = Math.max(0, in.maxSleepQuality);
        return 1;
    }

    /** Feeds one sample; 1 = OK, 0 = bad input. */
    public int AnalyzerStruct(FBTinput in) {
        if (in == null || in.Fs <= 0 || in.acc == null || in.acc.length < 3) return 0;
        time += 65536.0 / in.Fs;
        double magnitude = Math.sqrt((double) in.acc[0] * in.acc[0] + (double) in.acc[1] * in.acc[1]
                + (double) in.acc[2] * in.acc[2]);
        gravity = motion.isEmpty() ? magnitude : gravity + (magnitude - gravity) * 0.02;
        motion.addLast(new double[]{time, Math.abs(magnitude - gravity), magnitude});
        while (motion.peekFirst()[0] < time - MOTION_WINDOW_S) motion.removeFirst();
        if (in.rri > 0) {
            beats.addLast(new double[]{time, in.rri, isValidBeat(in.rri) ? 1 : 0});
            while (beats.size() > 2 && beats.peekFirst()[0] < time - RR_WINDOW_S) beats.removeFirst();
        }
        return 1;
    }

    /** A beat is valid inside 300..2000 ms and within 25 % of the median of the recent valid beats. */
    private boolean isValidBeat(int rri) {
        if (rri < 300 || rri > 2000) return false;
        List<Double> recent = validRris(9);
        if (recent.size() < 3) return true;
        List<Double> sorted = new ArrayList<>(recent);
        Collections.sort(sorted);
        double median = sorted.get(sorted.size() / 2);
        return Math.abs(rri - median) <= 0.25 * median;
    }

    /** The last (at most max) valid RR intervals, oldest first. */
    private List<Double> validRris(int max) {
        List<Double> rris = new ArrayList<>();
        for (double[] b : beats) if (b[2] == 1) rris.add(b[1]);
        return rris.subList(Math.max(0, rris.size() - max), rris.size());
    }

    /** Fills the results from the input so far; 1 = OK, 0 = not enough beats yet. */
    public int GetResult(ETEresults r) {
        List<Double> rris = validRris(Integer.MAX_VALUE);
        if (r == null || rris.size() < 2) return 0;
        double dt = Math.max(0, time - lastResultTime);
        lastResultTime = time;

        double meanRr = mean(rris.subList(Math.max(0, rris.size() - 10), rris.size()));
        int hr = (int) Math.round(60000 / meanRr);
        observedMinHr = observedMinHr == 0 ? hr : Math.min(observedMinHr, hr);
        observedMaxHr = Math.max(observedMaxHr, hr);
        int restHr = vars.minHr > 0 ? Math.min(vars.minHr, observedMinHr) : observedMinHr;
        int maxHr = Math.max(vars.maxHr > 0 ? vars.maxHr : 220 - vars.age, observedMaxHr);
        double reserve = maxHr > restHr ? clamp((hr - restHr) / (double) (maxHr - restHr), 0, 1) : 0;

        double sumSq = 0;
        for (int i = 1; i < rris.size(); i++) sumSq += Math.pow(rris.get(i) - rris.get(i - 1), 2);
        double rmssd = Math.sqrt(sumSq / (rris.size() - 1));

        double dev = 0, mag = 0;
        for (double[] m : motion) {
            dev += m[1];
            mag += m[2];
        }
        double mad = motion.isEmpty() ? 0 : dev / motion.size();
        double relative = mag > 0 ? mad / (mag / motion.size()) : 0;
        int state = relative < 0.02 ? 1 : relative < 0.1 ? 2 : 3;

        double maxMet = vars.maxMET > 0 ? vars.maxMET / 65536.0
                : Math.max(5, (vars.gender == 2 ? 14.5 : 12.5) - 0.1 * Math.max(0, vars.age - 20));
        double met = 1 + reserve * (maxMet - 1);
        double kcalPerMin = met * 3.5 * Math.max(1, vars.weight) / 200;
        energyKcal += kcalPerMin * dt / 60;
        if (reserve >= 0.5) highIntensityS += dt;
        epoc = reserve > 0.3 ? epoc + (reserve - 0.3) * 10 * dt / 60 : epoc * Math.exp(-dt / 600);
        epocPeak = Math.max(epocPeak, epoc);

        // stress above 0, recovery below 0; none while moving
        int intensity = state >= 2 ? 0 : (int) Math.round(clamp((30 - rmssd) * 100 / 30, -100, 100));

        boolean quiet = state == 1 && hr <= restHr + 10;
        if (quiet) {
            quietS += dt;
            if (!sleeping && quietS >= SLEEP_AFTER_QUIET_S) {
                sleeping = true;
                sleepStart = Math.max(1, (int) Math.round(time - quietS)); // 0 means no sleep
                sleepEnd = 0;
            }
            if (sleeping) {
                sleepEndCandidate = (int) Math.round(time);
                sleepQualitySum += clamp(100 * rmssd / 50, 0, 100);
                sleepQualityCount++;
            }
        } else {
            quietS = 0;
            if (sleeping) {
                sleeping = false;
                sleepEnd = sleepEndCandidate;
            }
        }
        int sleepQuality = sleepQualityCount == 0 ? 0 : (int) Math.round(sleepQualitySum / sleepQualityCount);
        maxSleepQuality = Math.max(maxSleepQuality, sleepQuality);

        int artifacts = 0;
        for (double[] b : beats) if (b[2] == 0) artifacts++;

        r.ETEcorrectedHr = hr;
        r.ETEartifactPercent = Math.round(100f * artifacts / beats.size());
        r.ETEminimalHr = restHr;
        r.ETEmaximalHr = maxHr;
        r.ETEepoc = fixed(epoc);
        r.ETEtrainingLoadPeak = fixed(epocPeak);
        r.ETEtrainingEffect = (int) Math.round(10 * Math.min(5, epocPeak / 20));
        r.ETEenergyExpenditure = fixed(kcalPerMin);
        r.ETEenergyExpenditureCumulative = fixed(energyKcal);
        r.ETEmaximalMET = fixed(maxMet);
        r.ETEmaximalMETminutes = (int) (highIntensityS / 60);
        r.ETErelaxStressIntensity = intensity;
        r.ETEcurrentState = state;
        r.ETEstressBalance = 50 + intensity / 2;
        r.ETErespirationRate = fixed(respirationRate());
        r.ETEactivityScore = (int) Math.round(Math.min(10, relative * 50));
        r.ETEsleepQualityIndex = sleepQuality;
        r.ETEmaxSleepQualityIndex = maxSleepQuality;
        r.ETEsleepStart = sleepStart;
        r.ETEsleepEnd = sleepEnd;
        r.ETEmaximalMETpercentage = (int) Math.round(100 * met / maxMet);
        r.ETEmeanMAD = fixed(mad);
        r.ETEsleepEndCandidate = sleepEndCandidate;
        return 1;
    }

    /** Breaths per minute: peaks of the RR series above its mean over the RR window (needs 15 s). */
    private double respirationRate() {
        List<double[]> valid = new ArrayList<>();
        for (double[] b : beats) if (b[2] == 1) valid.add(b);
        if (valid.size() < 5) return 0;
        double span = valid.get(valid.size() - 1)[0] - valid.get(0)[0];
        if (span < 15) return 0;
        double mean = 0;
        for (double[] b : valid) mean += b[1];
        mean /= valid.size();
        int peaks = 0;
        for (int i = 1; i < valid.size() - 1; i++) {
            double rr = valid.get(i)[1];
            if (rr > mean && rr > valid.get(i - 1)[1] && rr >= valid.get(i + 1)[1]) peaks++;
        }
        return peaks * 60 / span;
    }

    private static double mean(List<Double> values) {
        double sum = 0;
        for (double v : values) sum += v;
        return sum / values.size();
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static int fixed(double v) {
        return (int) Math.round(v * 65536);
    }
}
