/*
 * Callback that receives sleep ranges as a list of groups, annotated non-null.
 */
package app.callback;

import android.support.annotation.NonNull;

import com.brirotro.appsdk.model.SleepRangeData;

import java.util.List;

public interface SleepRangeGroupListener {

    void onSleepGroupsChanged(@NonNull List<List<SleepRangeData>> groups);
}
