/*
 * Smooths battery readings from 10-byte packets and reports them to a DataReceiveListener.
 * handlePacket first drops a reading whose percentage differs by 15 points or more from
 * preVoltage. It then decodes the packet through parseBatteryInfo and averages the last 20
 * accepted voltages. clampVoltage next lets the average move in one direction only, according to
 * the charge status, and notifyBattery forwards the result. preVoltage, chargeStatus,
 * lastbatteryInfo and voltageList carry state from one packet to the next, and reset() clears all
 * four for a new session.
 */
package app.ecg.protocol;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.dataparser.battery.Battery;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BatteryMonitor {

    public Device device;
    public DataReceiveListener listener;
    /**
     * Holds up to 20 accepted raw voltages, oldest first, which are averaged to produce the
     * reported voltage.
     */
    public ArrayList<Double> voltageList = new ArrayList<>();
    /**
     * Last voltage reported or rejected. 0 means there is no baseline yet, which turns off both
     * the stability check and the one-way clamp.
     */
    public volatile int preVoltage = 0;

    public interface BatteryListener {
        void onBatteryUpdate(BatteryInfo.ChargeStatus chargeStatus, BatteryInfo batteryInfo);
    }

    public BatteryMonitor(Device device, DataReceiveListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public void handlePacket(byte[] packet) {
        // Packets of any other length are ignored without a log. Byte 3 is the status, byte 4 the
        // level, bytes 5-6 the voltage and byte 7 the temperature.
        if (packet != null && packet.length == 10) {
            BatteryInfo.ChargeStatus chargeStatus = BatteryInfo.parseStatus(packet[3]);
            BatteryInfo.parseLevel(chargeStatus, packet[4]);
            int voltage = BatteryInfo.parseVoltage(packet[5], packet[6]);
            BrirotroLibrary.calculatePercentage(voltage, chargeStatus);
            // Compares against the last reported or rejected voltage under the new status. Once
            // rejected, a reading never enters the average.
            if (!isPercentStable(voltage, chargeStatus)) {
                LogUtils.e("invalid voltage : " +voltage + ", preVoltage = " + preVoltage);
                preVoltage = voltage;
                return;
            }
            // Passes bytes 5 to 7 so that parseBatteryInfo also reads the temperature from the
            // third byte.
            BatteryInfo batteryInfo = parseBatteryInfo(packet[3], packet[4], new byte[]{packet[5], packet[6], packet[7]});
            // Null means decoding threw; that reading then stays out of the average.
            if (batteryInfo == null) return;

            // The first accepted reading fills all 20 slots so the average starts at it instead of
            // ramping up. For example, 3900 gives 3900, and a following 4000 gives
            // (19*3900+4000)/20 = 3905.
            if (voltageList.size() == 0) {
                for (int i = 0; i < 20; i++) {
                    voltageList.add((double) voltage);
                }
            } else {
                voltageList.add((double) voltage);
            }

            // Keeps only the 20 newest readings once the list has been seeded.
            while (voltageList.size() > 20) {
                voltageList.remove(0);
            }


            // The cast truncates, so an average of 3905.95 is reported as 3905.
            voltage = (int) average(voltageList);
            voltage = clampVoltage(batteryInfo, voltage);
            batteryInfo.setVoltage(voltage);
            // The percent is recomputed from the smoothed, clamped voltage under the status that
            // resolveStatus may have adjusted.
            batteryInfo.setPercent(BrirotroLibrary.calculatePercentage(voltage, batteryInfo.getStatus()));
            notifyBattery(device, listener, batteryInfo);
        }
    }

    /**
     * Updates preVoltage and chargeStatus on every call, but calls the listener only when the info
     * is not equal to the last one sent.
     */
    private void notifyBattery(Device device, DataReceiveListener listener, BatteryInfo batteryInfo) {
        Map data = new HashMap();
        data.put("data", batteryInfo);
        preVoltage = batteryInfo.getVoltage();
        chargeStatus = batteryInfo.getStatus();

        if (lastbatteryInfo == null || !lastbatteryInfo.equals(batteryInfo)) {
            VitalLog.printI("handleDataReceived" + " -- " + "onBatteryChange" + ":" + data);
            lastbatteryInfo = batteryInfo;
            if (listener != null) {
                listener.onBatteryChange(device, data);
            }
        }
    }

    /**
     * Applies the same 15-point rule as isPercentStable, but uses Battery.getPercent on the
     * voltage divided by 1000, scaled by 100 and truncated before comparing.
     */
    private boolean isVoltageStable(int voltage) {
        if (preVoltage == 0) {
            return true;
        }
        double percentPre = Battery.getPercent(preVoltage / 1000d);
        double percentNow = Battery.getPercent(voltage / 1000d);
        return Math.abs((int) (percentPre * 100) - (int) (percentNow * 100)) < 15;
    }

    /**
     * Converts both voltages under the new status. For example, a previous 70% and a current 54%
     * differ by 16 points, so the reading is reported as unstable.
     */
    private boolean isPercentStable(int voltage, BatteryInfo.ChargeStatus chargeStatus) {
        if (preVoltage == 0) {
            return true;
        }
        int percentPre = BrirotroLibrary.calculatePercentage(preVoltage, chargeStatus);
        int percentNow = BrirotroLibrary.calculatePercentage(voltage, chargeStatus);
        return Math.abs(percentPre - percentNow) < 15;
    }

    public BatteryInfo decodeBatteryInfo(byte status, byte level, byte[] voltage) {
        return parseBatteryInfo(status, level, voltage);
    }

    /**
     * The array's first two bytes are the voltage and an optional third is the temperature. Any
     * exception, including one from an array shorter than 2, is logged and null is returned. On
     * success chargeStatus is also updated, and the next resolveStatus call reads it.
     */
    public BatteryInfo parseBatteryInfo(byte status, byte level, byte[] voltage) {
        BatteryInfo batteryInfo = null;
        try {
            BatteryInfo.ChargeStatus parsedStatus = BatteryInfo.parseStatus(status);
            BatteryInfo.parseLevel(parsedStatus, level);
            int v = BatteryInfo.parseVoltage(voltage[0], voltage[1]);
            batteryInfo = new BatteryInfo(status, level, voltage);
            if (voltage.length == 3) {
                batteryInfo.setTemperature(BatteryInfo.parseTemerature(voltage[2]));
            }
            BatteryInfo.ChargeStatus chargeStatus = resolveStatus(parsedStatus, v);
            batteryInfo.setStatus(chargeStatus);
            batteryInfo.setVoltage(v);
            batteryInfo.setPercent(BrirotroLibrary.calculatePercentage(v, batteryInfo.getStatus()));
            this.chargeStatus = batteryInfo.getStatus();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return batteryInfo;
    }

    /**
     * NOT_INCHARGING always passes through. Any other status is replaced by INCHARGING_COMPLETE
     * when the previous status was complete and the voltage is at least VOLTAGE_MAX*1000, so a
     * full battery stays complete.
     */
    private BatteryInfo.ChargeStatus resolveStatus(BatteryInfo.ChargeStatus newStatus, int v) {
        if (newStatus == BatteryInfo.ChargeStatus.NOT_INCHARGING) {
            newStatus = BatteryInfo.ChargeStatus.NOT_INCHARGING;
        } else if (chargeStatus == BatteryInfo.ChargeStatus.INCHARGING_COMPLETE
                && v >= Battery.VOLTAGE_MAX * 1000) {
            newStatus = BatteryInfo.ChargeStatus.INCHARGING_COMPLETE;
        }
        return newStatus;
    }

    /**
     * Last info sent to the listener. It suppresses repeat notifications until reset() sets it
     * back to null.
     */
    public volatile BatteryInfo lastbatteryInfo;


    /**
     * First limits the voltage to VOLTAGE_MIN*1000..VOLTAGE_MAX*1000, then holds it at preVoltage
     * if it moved the wrong way. For example, while discharging with preVoltage 3900, an average
     * of 3950 returns 3900.
     */
    private int clampVoltage(BatteryInfo batteryInfo, int voltage) {
        if (voltage < Battery.VOLTAGE_MIN * 1000 || voltage > Battery.VOLTAGE_MAX * 1000) {
            voltage = (int) Math.max(Battery.VOLTAGE_MIN * 1000, Math.min(voltage, Battery.VOLTAGE_MAX * 1000));
        }

        int v = voltage;
        if (preVoltage != 0) {
            if (batteryInfo.getStatus() == BatteryInfo.ChargeStatus.NOT_INCHARGING) {
                // while discharging the voltage must not rise
                if (voltage >= preVoltage) {
                    v = preVoltage;
                } else {
                    v = voltage;
                }
            } else {
                // while charging the voltage must not fall
                if (voltage <= preVoltage) {
                    v = preVoltage;
                } else {
                    v = voltage;
                }
            }
        }
        return v;
    }

    private double average(ArrayList<Double> data) {
        double sum = 0;
        for (Double v : data) {
            sum += v;
        }
        double res = sum / data.size();
        return res;
    }

    /**
     * After this, the next packet skips the stability check, reseeds the 20-reading average and is
     * always notified.
     */
    public void reset() {
        preVoltage = 0;
        chargeStatus = BatteryInfo.ChargeStatus.NOT_INCHARGING;
        lastbatteryInfo = null;
        voltageList.clear();
    }

    /**
     * Status from the last parse or notification, read by resolveStatus. It stays null until
     * reset() or the first successful parse.
     */
    public volatile BatteryInfo.ChargeStatus chargeStatus;

    public void release() {

    }
}
