/*
 * Drives the native ETE engine from packets of RR intervals and accelerometer samples, keeping two
 * running millisecond clocks: one for beats and one for motion samples handed over.
 * analyzerData(SampleData) validates, rescales and copies a packet, patching a 5000 ms beat after
 * five packets whose first RRs sum to zero. It then calls the array form, which queues the data
 * and feeds the engine one motion per AnalyzerStruct call, attaching a beat when the motion clock
 * reaches it. checkETEResult then fetches results once per 5000 ms of beat time, caches
 * per-account extremes through ETESP and notifies the listener.
 */
package com.brirotro.sdk.vital.ete;

import android.text.TextUtils;

import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.utils.GSON;

import fi.firstbeat.ete.ETE;
import fi.firstbeat.ete.ETEresults;
import fi.firstbeat.ete.FBTinput;
import fi.firstbeat.ete.FBTvars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ETEManagerImpl implements ETEOperation {

    public final static String TAG = "ETEManagerImpl";
    public ETE ete = new ETE();
    /**
     * Running total in ms of beat intervals handed to the engine; its 5000 ms multiples mark
     * result windows, and reset() does not zero it.
     */
    public long rriSumMs = 0;
    /**
     * Running total in ms of motion samples handed to the engine, compared with rriSumMs to decide
     * when a beat is due; reset() does not zero it either.
     */
    public long accSumMs = 0;
    /**
     * Positive RR intervals and motion samples carried over between calls until the pairing loop
     * consumes them.
     */
    public ArrayList<Integer> pendingRris = new ArrayList<>();
    public ArrayList<Motion> pendingMotions = new ArrayList<>();
    /**
     * Index of the last 5000 ms window of rriSumMs for which a result fetch was tried.
     */
    public long lastResultWindow = 0;

    public ETEDataReceiveListener listener;

    /**
     * Last profile set, kept so init() can reapply it. The pref helpers read accountId from it, so
     * it must be non-null before they run.
     */
    public ETEParameter parameters;
    /**
     * Only written by reset() in this class.
     */
    public int sampleIndex = 0;
    public float timeStep_sec = 1.01f; // best estimate of time between calls
    public long lastTimeMillis = 0; // last data packet timestamp

    /**
     * Builds the engine's FBTvars from a profile, clamping age to 8..110, height to 100..250 and
     * weight to 35..250, so age 5 becomes 8. maxHr starts at 220 minus the clamped age (age 30
     * gives 190). Returns the engine's SetParameters code.
     */
    private int applyParameters(ETEParameter params, int mode) {
        FBTvars vars = new FBTvars();
        vars.AC = 50;
        vars.gender = params.gender;
        int age1 = params.age;
        if (age1 < 8) age1 = 8;
        else if (age1 > 110) age1 = 110;
        vars.age = age1;
        int height1 = params.height;
        if (height1 < 100) height1 = 100;
        else if (height1 > 250) height1 = 250;
        vars.height = height1;
        int weight1 = params.weight;
        if (weight1 < 35) weight1 = 35;
        else if (weight1 > 250) weight1 = 250;
        vars.weight = weight1;
        vars.maxHr = 220 - vars.age;
        // Runs after maxHr is computed, so a cached maximum overrides it, while the computed value
        // serves as the default when none is cached.
        loadPrefsIntoTvars(vars);

        LogUtils.d(TAG, GSON.toJson(vars));

        int i1 = ete.SetParameters(vars, mode);
        return i1;
    }

    /**
     * Returns 1 once the packet is absorbed, 0 when its time is not after the previous packet's,
     * or the first non-1 code from AnalyzerStruct, which abandons the rest of the packet.
     */
    public int analyzerData(long dataTimeStamp, int[] rrList, Motion[] accList, boolean leadOn, boolean flash) {
        LogUtils.d(TAG, GSON.toJson(new FBInputData(ete.getInstanceId(), flash, dataTimeStamp, rrList, accList, leadOn, lastTimeMillis)));

        FBTinput fbIn = new FBTinput();
        // Fs is the packet's sample count times 65536, so each sample lasts 1000*65536/Fs ms; for
        // example, 5 samples give Fs 327680 and 200 ms.
        fbIn.Fs = accList.length * 65536;

        // Each motion slot becomes a zero RR and zero acceleration input, and both clocks advance
        // by the same integer 1000/n ms, so their gap is kept. lastTimeMillis is not updated and
        // queued data stays pending.
        if (!leadOn) {
            // generate pseudo data to keep things going
            for (int i = 0; i < accList.length; i++) {
                fbIn.rri = 0;
                fbIn.acc[0] = fbIn.acc[1] = fbIn.acc[2] = 0;
                rriSumMs += 1000 * 65536 / fbIn.Fs;
                accSumMs += 1000 * 65536 / fbIn.Fs;
                int fta = ete.AnalyzerStruct(fbIn);
                if (fta != 1) {
                    return fta;
                }
            }
        } else if (dataTimeStamp <= lastTimeMillis) {
            // Nothing is queued and no result check runs for a rejected packet; on the first
            // packet lastTimeMillis is 0, so any positive time passes.
            LogUtils.w(TAG, "ETE error: time <= lastMill" + ": time = " + dataTimeStamp + ", lastMill = " + lastTimeMillis);
            return 0;
        } else {
            // the normal case, parse our arrays of RRs and ACCs
            // into segments of a combined PCG, such that FBT gets
            // RR=0 between ACC packets, unless a beat is received

            for (int rri : rrList) {
                // Zero or negative RRs are dropped, so only real beats are queued.
                if (rri > 0) {
                    pendingRris.add((Integer) rri);
                }
            }
            // All motions are queued, including those that cannot yet be paired with a beat.
            pendingMotions.addAll(Arrays.asList(accList));

            // The first packet assumes a 1.01 s step and a gap over 1060 ms keeps the previous
            // step. Otherwise the gap is used, so times 5000 then 6000 give 1.0 s.
            if (lastTimeMillis == 0) {
                lastTimeMillis = dataTimeStamp;
                timeStep_sec = 1.01f;
            } else if ((dataTimeStamp - lastTimeMillis) > 1060) {
                // long time since last call, probably lost connection; keep the previous time step
                lastTimeMillis = dataTimeStamp;
            } else {
                timeStep_sec = (dataTimeStamp - lastTimeMillis) / 1000.0f;
                lastTimeMillis = dataTimeStamp;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            // Pairs queued beats with queued motions until either queue empties. Each beat's
            // interval is added to rriSumMs, motions are fed until accSumMs catches up, and the
            // motion that crosses it carries the beat.
            while (pendingRris.size() > 0 && pendingMotions.size() > 0) {
                // If motion time leads beat time by over 5000 ms, beat time jumps 5000 ms and a
                // 5000 ms interval is appended to the end of the queue.
                if (accSumMs - rriSumMs > 5000) {
                    // error in heart rate, mark a long wait before the beat
                    rriSumMs += 5000;
                    pendingRris.add((Integer) 5000);
                }
                // Counts the head beat tentatively; it stays queued until a motion reaches it.
                rriSumMs += pendingRris.get(0);
                while (accSumMs < rriSumMs) {
                    if (pendingMotions.size() == 0) {
                        // insufficient motion data, back out of beat
                        rriSumMs -= pendingRris.get(0);
                        break;
                    }
                    // pick up independed motions
                    Motion motion = pendingMotions.remove(0);
                    fbIn.acc[0] = motion.getX();
                    fbIn.acc[1] = motion.getY();
                    fbIn.acc[2] = motion.getZ();
                    // update accSum
                    accSumMs += 65536.0f * 1000 * timeStep_sec / fbIn.Fs;
                    // The motion that brings accSumMs level with or past rriSumMs carries the
                    // beat.
                    if (accSumMs >= rriSumMs) {
                        fbIn.rri = pendingRris.remove(0);
                    } else {
                        // insuffient data to setup beat
                        if (pendingMotions.size() == 0 && pendingRris.size() >= 4) {
                            // if more that four beats waiting, just post it to play catchup
                            fbIn.rri = pendingRris.remove(0);
                        } else {
                            fbIn.rri = 0;
                        }
                    }
                    // The trace is collected per fed input and logged once after the loop.
                    sb.append("sumACC ").append(accSumMs).append(", sumRRI ").append(rriSumMs).append(", ").append(GSON.toJson(fbIn)).append("\n");
                    int fta = ete.AnalyzerStruct(fbIn);
                    if (fta != 1) {
                        return fta;
                    }
                }
            }
            LogUtils.d(TAG, sb.toString());
        }

        // The flash argument only appears in the input log; the check always passes false.
        checkETEResult(false, dataTimeStamp);
        return 1;
    }

    /**
     * Fetches only when rriSumMs / 5000 differs from the last window tried; for example, rriSumMs
     * 12300 gives window 2. The window is recorded even when GetResult fails, so the next try
     * waits for the next window. Without a listener, results are neither cached nor delivered.
     */
    public void checkETEResult(boolean flash, long dataTimeStamp) {
        long resultWindowNumber = rriSumMs / 5000L;
        if (resultWindowNumber != lastResultWindow) {
            ETEresults etEresults = new ETEresults();
            int ret = ete.GetResult(etEresults);
            if (ret == 1) {
                if (listener != null) {
                    //SP存最大最小值
                    saveResultsToPrefs(etEresults);
                    ETEResult result = new ETEResult(etEresults, dataTimeStamp);
                    LogUtils.d(TAG, GSON.toJson(new FBOutData(ete.getInstanceId(), flash, result)));
                    listener.onETEResultUpdated(new ETEResult(etEresults, dataTimeStamp));
                } else {
                    LogUtils.w(TAG, "checkETEResult: empty ete listener");
                }
            } else {
                LogUtils.i(TAG, "ETE get result fail, ete.instanceId = " + ete.getInstanceId());
            }

            lastResultWindow = resultWindowNumber;
        }
    }

    /**
     * 同步调用方式（结果为{@link #checkETEResult(boolean, long)}的结果）
     */
    public ETEresults getETEResultSync() {
        // Asks the engine outside the window check, without caching or notifying; returns null
        // unless GetResult returns 1.
        ETEresults results = new ETEresults();
        int ret = ete.GetResult(results);
        return ret == 1 ? results : null;
    }

    @Override
    public String getETEVersion() {
        return ete.ETEVersion();
    }

    /**
     * Clears queued state, then reapplies the last profile so the engine gets it with freshly
     * cached extremes; with no stored profile the engine is left as is.
     */
    public void init() {
        reset();
        if (parameters != null) {
            setETEParameters(parameters);
        }
    }

    @Override
    public void reset() {
        if (pendingRris != null) {
            pendingRris.clear();
        } else {
            pendingRris = new ArrayList<Integer>();
        }
        recentRriWindows.clear();
        if (pendingMotions != null) {
            pendingMotions.clear();
        } else {
            pendingMotions = new ArrayList<Motion>();
        }
        lastResultWindow = 0;

        timeStep_sec = 1.01f; // best estimate of time between calls
        lastTimeMillis = 0; // last data packet timestamp

        sampleIndex = 0;
    }

    @Override
    public int setETEParameters(ETEParameter parameters) {
        // Stored before applyParameters because loadPrefsIntoTvars reads
        // this.parameters.accountId.
        this.parameters = parameters;
        int ret = applyParameters(parameters, 0);
        return ret;
    }

    @Override
    public void registerETEDataReceiveListener(ETEDataReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void unregisterETEDataReceiveListener() {
        this.listener = null;
    }

    public static final int windowSize = 5;
    /**
     * Copied RR arrays of recent packets, trimmed to windowSize and cleared after a patch by
     * analyzerData(SampleData).
     */
    public List<int[]> recentRriWindows = new ArrayList<>();

    /**
     * Log payload of a raw packet plus engine instance and previous timestamp, serialized by GSON
     * before processing.
     */
    public static class FBInputData {
        public long instanceId;
        public boolean flash;
        public long time;
        public int[] rriList;
        public Motion[] accList;
        public boolean leadOn;
        public long lastMill;

        public FBInputData(long instanceId, boolean flash, long time, int[] rris, Motion[] acc, boolean leadOn, long lastMill) {
            this.instanceId = instanceId;
            this.flash = flash;
            this.time = time;
            this.rriList = rris;
            this.accList = acc;
            this.leadOn = leadOn;
            this.lastMill = lastMill;
        }
    }

    /**
     * Log payload pairing an engine instance with the result it delivered.
     */
    public static class FBOutData {
        public boolean flash;
        public long instanceId;
        public ETEResult eteResult;

        public FBOutData(long instanceId, boolean flash, ETEResult eteResult) {
            this.flash = flash;
            this.instanceId = instanceId;
            this.eteResult = eteResult;
        }
    }

    /**
     * Returns 0 if any of acc, rri, accAccuracy, leadOn, time or flash is missing, or if acc or
     * rri is empty. Otherwise it rescales, copies and possibly patches the packet and returns the
     * array overload's code.
     */
    @Override
    public int analyzerData(SampleData sampleData) {
        //网络包 in = {"rri":[361,354,719,762,799],"leadOn":true,"accAccuracy":0,"flash":false,"acc":[{"x":0,"y":0,"z":0},{},{},{},{}],"time":1589868414750}
        com.brirotro.sdk.model.Motion[] acc = (com.brirotro.sdk.model.Motion[]) sampleData.getData("acc");
        int[] rri = (int[]) sampleData.getData("rri");
        Integer accAccuracy = (Integer) sampleData.getData("accAccuracy");
        Boolean leadOn = (Boolean) sampleData.getData("leadOn");
        Long timeStamp = (Long) sampleData.getData("time");
        Boolean flash = (Boolean) sampleData.getData("flash");
        if (ListUtils.isEmpty(acc) || rri == null || rri.length == 0 || accAccuracy == null || leadOn == null || timeStamp == null || flash == null) {
            LogUtils.d(TAG, "invalid data, timestamp: " + timeStamp);
            return 0;
        }
        Motion[] motions = new Motion[acc.length];
        // accAccuracy 512 gives factor 0.5, so x = 10 becomes 20; each axis is rounded to an int.
        float accuracyFactor = (float) accAccuracy / 1024.0F;
        for (int i = 0; i < acc.length; i++) {
            motions[i] = new Motion(Math.round(acc[i].getX() / accuracyFactor),
                    Math.round(acc[i].getY() / accuracyFactor),
                    Math.round(acc[i].getZ() / accuracyFactor));
        }
        // The patch below changes only this copy, never the caller's array; the history holds the
        // same copy.
        int[] rris = new int[rri.length];
        for (int i = 0; i < rris.length; i++) {
            rris[i] = rri[i];
        }

        // if the first rri of each of the last windowSize packets is 0, patch a 5000 ms beat
        recentRriWindows.add(rris);
        while (recentRriWindows.size() > windowSize) {
            recentRriWindows.remove(0);
        }
        // The history fills even when leadOn is false; after a patch it is emptied, so another
        // patch needs five more packets.
        if (recentRriWindows.size() == windowSize && sumFirstRris(recentRriWindows) == 0) {
            rris[0] = 5000;
            recentRriWindows.clear();
            LogUtils.d(TAG, "5 seconds rri is 0, should patch 5000 to current rri array");
        }

        return analyzerData(timeStamp, rris, motions, leadOn, flash);
    }

    /**
     * Sums element 0 of each stored array, skipping nulls. Arrays are never empty because
     * analyzerData rejects an empty rri before adding it.
     */
    private int sumFirstRris(List<int[]> recentRriWindows) {
        int sum = 0;
        for (int i = 0; i < recentRriWindows.size(); i++) {
            int[] recentRris = recentRriWindows.get(i);
            if (recentRris != null) {
                sum += recentRris[0];
            }
        }
        return sum;
    }

    /**
     * Save the Maximum and minimum values to preferences
     *
     * @param results ete results to save
     */
    private void saveResultsToPrefs(ETEresults results) {
        // Keys are accountId plus a suffix, so each account keeps its own extremes, and nothing is
        // saved without an accountId. Values are the engine's raw fields, without the /65536
        // scaling ETEResult applies, and loadPrefsIntoTvars reads them back.
        if (results != null && parameters.accountId != null && !TextUtils.isEmpty(parameters.accountId)) {
            // Defaults apply when no Integer is cached; a minimum HR is stored when none is cached
            // (value 0 or less) or when it is below the cached value.
            int minimalHeartRate = -1, maximalHeartRate = -1, maximalMET = 0, maxSleepQualityIndex = -1;
            Object cacheMinimalHeartRate = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_MIN_HR, 0);
            if (cacheMinimalHeartRate instanceof Integer) {
                minimalHeartRate = (int) cacheMinimalHeartRate;
            }
            Object cacheMaximalHeartRate = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_maximalHr, 0);
            if (cacheMaximalHeartRate instanceof Integer) {
                maximalHeartRate = (int) cacheMaximalHeartRate;
            }
            Object cacheMaximalMET = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_maximalMET, 0);
            if (cacheMaximalMET instanceof Integer) {
                maximalMET = (int) cacheMaximalMET;
            }
            Object cacheMaxSleepQualityIndex = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_maxSleepQualityIndex, 0);
            if (cacheMaxSleepQualityIndex instanceof Integer) {
                maxSleepQualityIndex = (int) cacheMaxSleepQualityIndex;
            }

            // For example, a cached 55 with a result of 52 stores 52, while a result of 28 is
            // ignored.
            if (results.ETEminimalHr >= 30 && results.ETEminimalHr <= 80 && (minimalHeartRate <= 0 || results.ETEminimalHr < minimalHeartRate)) {//最小心率[30-80]
                ETESP.getInstance().put(parameters.accountId + ETESP.ETE_SP_MIN_HR, results.ETEminimalHr);
            }
            // Max HR must lie in 100..240 and exceed the cache; when no Integer is read, the -1
            // default lets any in-range value through.
            if (results.ETEmaximalHr >= 100 && results.ETEmaximalHr <= 240 && results.ETEmaximalHr > maximalHeartRate) {//最大心率[100-240]
                ETESP.getInstance().put(parameters.accountId + ETESP.ETE_SP_maximalHr, results.ETEmaximalHr);
            }
            if (results.ETEmaximalMET != 0 && results.ETEmaximalMET > maximalMET) {
                ETESP.getInstance().put(parameters.accountId + ETESP.ETE_SP_maximalMET, results.ETEmaximalMET);
            }
            // meanMAD has no range or comparison, so any nonzero value overwrites the cache.
            if (results.ETEmeanMAD != 0) {
                ETESP.getInstance().put(parameters.accountId + ETESP.ETE_SP_meanMAD, results.ETEmeanMAD);
            }
            // Stored only above the cached value; when no Integer is read, the -1 default lets
            // even 0 through.
            if (results.ETEmaxSleepQualityIndex >= 0 && results.ETEmaxSleepQualityIndex <= 100 && results.ETEmaxSleepQualityIndex > maxSleepQualityIndex) {//maxSleepQualityIndex[0-100]
                ETESP.getInstance().put(parameters.accountId + ETESP.ETE_SP_maxSleepQualityIndex, results.ETEmaxSleepQualityIndex);
            }
        }
    }

    /**
     * Load the Maximum and minimum values from sp into the vars
     *
     * @param vars parameters passed to the ete engine
     */
    private void loadPrefsIntoTvars(FBTvars vars) {
        // Only values read back as Integer are copied. maxHr's default is its computed value, so
        // an account with no cached maximum keeps 220 minus age.
        if (vars != null && parameters.accountId != null && !TextUtils.isEmpty(parameters.accountId)) {
            Object cacheMinimalHeartRate = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_MIN_HR, 0);
            if (cacheMinimalHeartRate instanceof Integer) {
                vars.minHr = (int) cacheMinimalHeartRate;
            }
            Object cacheMaximalHeartRate = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_maximalHr, vars.maxHr);
            if (cacheMaximalHeartRate instanceof Integer) {
                vars.maxHr = (int) cacheMaximalHeartRate;
            }
            Object cacheMaximalMET = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_maximalMET, 0);
            if (cacheMaximalMET instanceof Integer) {
                vars.maxMET = (int) cacheMaximalMET;
            }
            Object cacheMeanMAD = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_meanMAD, 0);
            if (cacheMeanMAD instanceof Integer) {
                vars.meanMAD = (int) cacheMeanMAD;
            }
            Object cacheMaxSleepQualityIndex = ETESP.getInstance().get(parameters.accountId + ETESP.ETE_SP_maxSleepQualityIndex, 0);
            if (cacheMaxSleepQualityIndex instanceof Integer) {
                vars.maxSleepQuality = (int) cacheMaxSleepQualityIndex;
            }
        }
    }
}
