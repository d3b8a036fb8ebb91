/*
 * Decides whether a time gap between two packets counts as package loss, remembering the start of
 * the previous mid-sized gap in lastDisTime.
 */
package app.vital.packagelost;

import com.brirotro.sdk.common.utils.log.LogUtils;

public class PackageValidator {

    public Long lastDisTime = null;

    public boolean checkPackageLoss(long curTime, long preTime) {
        long timeDelta = curTime - preTime;
        if (timeDelta < 500) {
            return true;
        }
        // Under 1500 ms is not a loss.
        if (timeDelta < 1500) {
            return false;
        }
        if (timeDelta >= 2500) {
            return true;
        }
        // Gaps of 1500 to 2499 count only when a previous such gap started less than 31000 before
        // curTime: pre 10000, cur 12000 stores 10000 and returns false; later pre 30000, cur 32000
        // gives 22000, so true.
        if (lastDisTime == null) {
            this.lastDisTime = preTime;
            return false;
        }
        long diff = curTime - lastDisTime;
        lastDisTime = preTime;
        if (diff < 31000) {
            // two discontinuities close together count as package loss
            LogUtils.w("PackageValidator: Two consecutive occurrences within 60s, preTime = " + preTime + ", curTime = " + curTime + ", preDisContiniousTime = " + lastDisTime);
            return true;
        } else {
            return false;
        }
    }
}
