/*
 * Callback that receives a flat list of sleep ranges, which may be null.
 */
package app.callback;

import android.support.annotation.Nullable;

import com.brirotro.appsdk.model.SleepRangeData;

import java.util.List;

public interface SleepRangeListener {

    void onSleepRangesChanged(@Nullable List<SleepRangeData> sleepRanges);
}
