package app.device.parser;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.dataparser.battery.Battery;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.BatteryInfo.ChargeStatus;
import com.brirotro.sdk.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BatteryParser {

    public Device device;
    //data listener
    public DataReceiveListener listener;
    //last voltage
    public volatile int lastVoltage = 0;
    public volatile ChargeStatus lastChargeStatus;
    public volatile BatteryInfo lastBatteryInfo;

    public String lastRawData = "";
    /**
     * smoothing window for voltage
     */
    public final ArrayList<Double> voltageWindow = new ArrayList<Double>();

    public BatteryParser(Device device, DataReceiveListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public void handleData(byte[] data) {
        // Only 10-byte frames are parsed; the voltage sits big-endian in bytes 5 and 6.
        if (data == null || data.length != 10) {
            return;
        }

        String rawData = ByteUtils.getRawData(data);
        // Logs only when the frame differs from the previous one, to avoid repeating identical
        // battery frames.
        if (!rawData.equals(lastRawData)) {
            LogUtils.w("battery data▌: " + ByteUtils.getRawData(data));
            lastRawData = rawData;
        }

        int raw = (data[5] & 0xFF) << 8 | data[6] & 0xFF;
        // Checked against the last reported or rejected voltage before smoothing, so a rejected
        // spike never enters the window.
        if (!isVoltageStable(raw)) {
            LogUtils.e("invalid voltage : " + raw);
            lastVoltage = raw;
            return;
        }

        BatteryInfo batteryInfo = createBatteryInfo(data[3], data[4], new byte[]{data[5], data[6]});
        if (batteryInfo == null) {
            return;
        }

        // add to smoothed window
        if (voltageWindow.size() == 0) {
            // first fill window with current voltage
            for (int i = 0; i < 20; i++) {
                voltageWindow.add((double) raw);
            }
        } else {
            voltageWindow.add((double) raw);
        }
        while (voltageWindow.size() > 20) {
            voltageWindow.remove(0);
        }

        // apply smoothed voltage
        int voltage = (int) averageVoltage(voltageWindow);
        // The window average, not the raw frame value, is what gets clamped and reported;
        // createBatteryInfo's voltage is overwritten here.
        applyVoltage(batteryInfo, voltage);

        // notify listeners
        notifyListener(listener, batteryInfo);
    }

    /**
     * Build from binary message
     */
    public BatteryInfo createBatteryInfo(byte cmd1, byte cmd2, byte[] b) {
        BatteryInfo batteryInfo = null;
        try {
            int vo = b[0] & 0xFF;
            vo <<= 8;
            int voltage = vo | b[1] & 0xFF;
            batteryInfo = new BatteryInfo(cmd1, cmd2, voltage);
            applyChargeStatus(batteryInfo);
            // Stored before notification so applyChargeStatus on the next frame sees this frame's
            // adjusted status.
            lastChargeStatus = batteryInfo.getStatus();

            return batteryInfo;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return batteryInfo;
    }


    /**
     * Stores the latest voltage and status, and notifies the listener if the info changed.
     */
    private void notifyListener(DataReceiveListener listener, BatteryInfo batteryInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("data", batteryInfo);

        lastVoltage = batteryInfo.getVoltage();
        lastChargeStatus = batteryInfo.getStatus();

        // The listener fires only when the info differs from the last one delivered, by
        // BatteryInfo.equals.
        if (lastBatteryInfo == null || !lastBatteryInfo.equals(batteryInfo)) {
            VitalLog.printI("handleDataReceived -- onBatteryChange:" + map);
            lastBatteryInfo = batteryInfo;
            if (listener != null) {
                listener.onBatteryChange(device, map);
            }
        }
    }

    private boolean isVoltageStable(int raw) {
        // if has never read battery voltage, return stable for first
        if (lastVoltage == 0) {
            return true;
        }

        // compares voltage difference by percentage, if not below the threshold
        // then report error for unstable
        int lastPercent = (int) (Battery.getPercent(1.0 * lastVoltage / 1000) * 100);
        int currPercent = (int) (Battery.getPercent(1.0 * raw / 1000) * 100);

        // a jump of 15 percent or more is rejected
        int stepPercent = 15;
        // Compared in whole percent, so a drop from 80 to 66 passes and 80 to 65 is rejected.
        if (Math.abs(lastPercent - currPercent) < stepPercent) {
            return true;
        }

        return false;
    }

    /**
     * build battery info only.
     */
    public BatteryInfo buildBatteryInfo(byte cmd1, byte cmd2, byte[] b) {
        return createBatteryInfo(cmd1, cmd2, b);
    }

    /**
     * charging status
     *
     * @param batteryInfo
     */
    private void applyChargeStatus(BatteryInfo batteryInfo) {
        ChargeStatus status = batteryInfo.getStatus();
        if (batteryInfo.getStatus() == ChargeStatus.NOT_INCHARGING) {

        } else if (batteryInfo.getStatus() == ChargeStatus.INCHARGING_COMPLETE) {
            // a complete status below the maximum voltage is reported as 'charging but not complete'
            if (batteryInfo.getVoltage() < Battery.VOLTAGE_MAX * 1000) {
                status = ChargeStatus.INCHARGING_NOT_COMPLETE;
            } else {
                status = ChargeStatus.INCHARGING_COMPLETE;
            }
        } else if (lastChargeStatus == ChargeStatus.INCHARGING_COMPLETE) {
            // we have received charging_complete before, if voltage reached the maximum
            // force to report status as charging complete
            if (batteryInfo.getVoltage() >= Battery.VOLTAGE_MAX * 1000) {
                status = ChargeStatus.INCHARGING_COMPLETE;
            }
        }

        batteryInfo.setStatus(status);
    }


    /**
     * sanitize voltage within limits and reuse last voltage if not changed
     *
     * @param batteryInfo
     */
    private void applyVoltage(BatteryInfo batteryInfo, int raw) {
        int voltage = raw;

        // check if battery voltage in the valid range, clamp if not
        if (voltage < Battery.VOLTAGE_MIN * 1000 || voltage > Battery.VOLTAGE_MAX * 1000) {
            LogUtils.w("out of battery voltage range: raw = " + raw);
            voltage = (int) Math.max(Battery.VOLTAGE_MIN * 1000, Math.min(voltage, Battery.VOLTAGE_MAX * 1000));
        }

        // save last voltage
        int last = lastVoltage;

        // reuse previous_voltage:
        //   1. when not in charge, only report smaller value
        //   2. when in charge, only report larger value
        if (last != 0) {
            if (batteryInfo.getStatus() == ChargeStatus.NOT_INCHARGING) {
                if (voltage >= last) {
                    voltage = last;
                }
            } else {
                if (voltage <= last) {
                    voltage = last;
                }
            }
        }

        // Percent is taken from the clamped, direction-limited voltage so it matches the voltage
        // reported.
        batteryInfo.setPercent((int) (Battery.getPercent(1.0 * voltage / 1000) * 100));
        batteryInfo.setVoltage(voltage);
    }

    private double averageVoltage(ArrayList<Double> voltageWindow) {
        double sum = 0.0;
        for (Double i : voltageWindow) {
            sum += i;
        }
        return sum / voltageWindow.size();
    }

    public void reset() {
        lastVoltage = 0;
        // After reset the next frame passes the jump check and starts a fresh window.
        lastChargeStatus = ChargeStatus.NOT_INCHARGING;
        voltageWindow.clear();
    }

    // callback for charge status changes
    public interface BatteryChangeListener {
        void onChanged(ChargeStatus status, BatteryInfo batteryInfo);
    }

}
