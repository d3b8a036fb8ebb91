/*
 * Forwards each ETEOperation call to an ETEManagerImpl it creates for itself. If creating it
 * throws an Exception, impl stays null and each method falls back: setETEParameters returns -1,
 * analyzerData returns 0, the version and sync result are null, and the other methods skip the
 * impl. The array overloads of analyzerData rescale accelerometer samples here before calling the
 * impl's five-argument form. The SampleData overload leaves validation and rescaling to the impl.
 */
package com.brirotro.sdk.vital.ete;

import android.content.Context;

import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

public class ETEManager implements ETEOperation {

    public final static String TAG = "ETEManagerProxy";

    public ETEManagerImpl impl;

    {
        // Instance initializer, run before the constructor body; a swallowed Exception leaves impl
        // null.
        try {
            impl = new ETEManagerImpl();
        } catch (Exception e) {

        }
    }

    public ETEManager() {

    }


    public void init(Context ctx) {
        // ETESP gets the context before impl.init(), which may reapply a stored profile and read
        // cached values through it.
        ETESP.getInstance().init(ctx);
        if (impl != null) {
            impl.init();
        }
    }

    @Override
    public void reset() {
        if (impl != null) {
            impl.reset();
        }
    }

    @Override
    public int setETEParameters(ETEParameter parameters) {
        if (impl != null) {
            return impl.setETEParameters(parameters);
        } else {
            // -1 lies outside ETECode's FAILURE and SUCCESS values.
            return -1;
        }
    }

    @Override
    public void registerETEDataReceiveListener(ETEDataReceiveListener listener) {
        if (impl != null) {
            impl.registerETEDataReceiveListener(listener);
        }
    }

    @Override
    public void unregisterETEDataReceiveListener() {
        if (impl != null) {
            impl.unregisterETEDataReceiveListener();
        }
    }

    @Override
    public int analyzerData(SampleData sampleData) {
        if (impl != null) {
            return impl.analyzerData(sampleData);
        } else {
            return 0;
        }
    }

    @Deprecated
    public void initParameter() {
        reset();
    }

    @Deprecated
    public int analyzerData(long dataTimeStamp, int rrList[], Motion accList[], boolean leadOn) {
        if (impl != null) {
            // Uses flash false and accAccuracy 32, so the factor is 32/1024 = 0.03125 and each
            // axis is multiplied by 32 (x = 3 becomes 96).
            return analyzerData(dataTimeStamp, rrList, accList, leadOn, false, 32);
        } else {
            return 0;
        }
    }

    /**
     * analyzer data, acc values are rescaled by accAccuracy / 1024 before analysis
     *
     * @return result code
     * @see ETECode
     */
    public int analyzerData(long dataTimeStamp, int[] rrList, Motion[] accList, boolean leadOn, boolean flash, int accAccuracy) {

        // Fresh Motion objects leave the caller's array untouched. Dividing by accAccuracy/1024
        // scales by 1024/accAccuracy, so 512 turns x = 10 into 20, rounded to int.
        Motion motions[] = new Motion[accList.length];
        float accuracyFactor = (float) accAccuracy / 1024.0F;
        for (int i = 0; i < motions.length; i++) {
            motions[i] = new Motion(Math.round(accList[i].getX() / accuracyFactor),
                    Math.round(accList[i].getY() / accuracyFactor),
                    Math.round(accList[i].getZ() / accuracyFactor));
        }

        // Unlike the SampleData path, this overload does no field validation and no five-packet
        // zero-RR patch.
        int ret = 0;
        if (impl != null) {
            ret = impl.analyzerData(dataTimeStamp, rrList, motions, leadOn, flash);
        }
        return ret;
    }

    /**
     * trigger a result check on the implementation
     */
    private void triggerResultCheck(boolean flash, long dataTimeStamp) {
        if (impl != null) {
            impl.checkETEResult(flash, dataTimeStamp);
        }
    }

    /**
     * 同步调用方式（结果为当前的ETE结果）
     *
     * @return get result after this analyse
     */
    public ETEResult getResultSync(long timeStamp) {
        // Returns null without an impl, and the result may carry
        // null engine results if GetResult fails.
        if (impl == null) {
            return null;
        }
        // Queries the engine directly rather than on the five-second window, and stamps the given
        // time on the result.
        return new ETEResult(impl.getETEResultSync(), timeStamp);
    }

    @Override
    public String getETEVersion() {
        if (impl != null) {
            return impl.getETEVersion();
        } else {
            return null;
        }
    }
}
