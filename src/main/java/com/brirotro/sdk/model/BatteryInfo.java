package com.brirotro.sdk.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

/**
 * Level runs 1 (best) to 5 (worst), so the capability checks compare with <= and >= in opposite
 * directions.
 */
@Keep
public class BatteryInfo implements Serializable {
    public enum ChargeStatus {
        INCHARGING_NOT_COMPLETE,
        INCHARGING_COMPLETE,
        NOT_INCHARGING,
        UNKNOW,
    }

    public static final long serialVersionUID = 2856538838259227820L;
    /**
     * @see ChargeStatus
     */
    public ChargeStatus status;// 0,1,2 , in charging not complete  , in charging complete , not in charging
    /**
     * @see #getLevelString(int)
     */
    public int level;// 1,2,3,4,5

    public int voltage;// mv
    public int rawVoltage;
    public int percent = 0;// percent
    public String notifyStr;

    public Integer temperature;

    public BatteryInfo(byte status, byte level, int voltage){
        init(status, level, voltage);
    }

    public BatteryInfo(byte status, byte level, byte[] voltageBytes) {
        init(status, level, parseVoltage(voltageBytes));
    }

    private void init(byte status, byte level, int voltage) {
        this.status = parseStatus(status);
        // Must follow status parsing, because a complete charge forces level 1.
        this.level = parseLevel(this.status, level);

        // voltage and rawVoltage start equal; only voltage changes later through setVoltage().
        int rawVoltage = voltage;
        this.voltage = rawVoltage;
        this.rawVoltage = rawVoltage;

        // Built once here; later setLevel() or setStatus() calls leave it stale unless
        // setNotifyStr() is used.
        this.notifyStr = this.getLevelString(this.level) + ", " + this.getStatusString(this.status) + ", " + this.getLevelDiscription(this.level);
    }

    public static int parseTemerature(byte temperature){
        // Reads the byte as unsigned, so 0xF0 gives 240 instead of -16.
        return (temperature & 0xff);
    }

    /**
     * Parse battery level.
     * 
     * @param status
     *            battery status.
     *            {@link BatteryInfo.ChargeStatus#INCHARGING_COMPLETE}.
     * @param level
     *            origin level value.
     * 
     * @return battery level (1 ~ 5).
     * 
     */
    public static int parseLevel(ChargeStatus status, int level) {
        // While fully charged the reported level byte is ignored and the best level is used.
        if (status == ChargeStatus.INCHARGING_COMPLETE) {
            return 1;
        }
        // No range check: a byte of 0 or above 5 is kept as is, and then has empty level strings.
        return (level & 0xff);
    }

    /**
     * Parse battery status.
     * 
     * @param statusOrigin
     *            origin status byte.
     * 
     * @return battery status.
     * 
     */
    public static ChargeStatus parseStatus(byte statusOrigin) {
        // Any byte other than 0, 1 or 2 maps to UNKNOW rather than failing.
        int status = statusOrigin & 0xff;
        switch (status) {
        case 0x00:
            return ChargeStatus.INCHARGING_NOT_COMPLETE;
        case 0x01:
            return ChargeStatus.INCHARGING_COMPLETE;
        case 0x02:
            return ChargeStatus.NOT_INCHARGING;
        }
        return ChargeStatus.UNKNOW;
    }

    public static int parseVoltage(int voltageOrigin) {
        return voltageOrigin;
    }

    public static int parseVoltage(byte[] btVoltage) {
        // Big-endian unsigned 16-bit: bytes {0x0E, 0xCE} give 0x0ECE = 3790 mV. Needs at least two
        // bytes, else ArrayIndexOutOfBoundsException.
        return (((btVoltage[0] & 0xff) << 8) | (btVoltage[1] & 0xff));
    }

    public static int parseVoltage(byte voltageHigh, byte voltageLow) {
        return parseVoltage(new byte[] {voltageHigh, voltageLow});
    }

    /**
     * Check whether device can perform ADC/ACC sampling.
     * 
     * @return {@code true} if device can perform ADC/ACC sampling,
     *         {@code false} otherwise.
     * 
     * @see #needWarming()
     * @see #canOTA()
     * @see #canBleTransmission()
     */
    public boolean canSampling() {
        // True for levels 1 to 3, matching the descriptions for those levels; an out-of-range
        // level of 0 also passes.
        return level <= 3;
    }

    /**
     * Check whether device can perform OTA.
     * 
     * @return {@code true} if device can perform OTA, {@code false} otherwise.
     * 
     * <p>
     * OTA voltage - 3790.
     * </p>
     * 
     * @see #needWarming()
     * @see #canSampling()
     * @see #canBleTransmission()
     */
    public boolean canOTA() {
        // Checks the voltage, not the level, so it can disagree with the level description.
        return voltage >= 3790;
    }

    /**
     * Check whether device can perform BLE transmission.
     * 
     * @return {@code true} if device can perform BLE transmission,
     *         {@code false} otherwise.
     * 
     * @see #needWarming()
     * @see #canOTA()
     * @see #canSampling()
     */
    public boolean canBleTransmission() {
        return level <= 4;
    }

    /**
     * Check whether the low battery warning need to be displayed.
     * 
     * @return {@code true} if needs to display, {@code false} otherwise.
     * 
     * @see #canOTA()
     * @see #canBleTransmission()
     */
    public boolean needWarming() {
        // Levels 3, 4 and 5 show the warning.
        return level >= 3;
    }

    /**
     * Get charge status.
     * 
     * @return charge status.
     * 
     * @see #getStatusString(ChargeStatus)
     */
    public ChargeStatus getStatus() {
        return status;
    }

    /**
     * Return charge status description.
     * 
     * @param status
     *            charge status.
     * 
     * @return charge status description.
     * 
     * @see #getStatus()
     */
    public String getStatusString(ChargeStatus status) {
        switch (status) {
            case INCHARGING_NOT_COMPLETE:
                return "in charging, not complete";
            case INCHARGING_COMPLETE:
                return "in charging, complete";
            case NOT_INCHARGING:
                return "not in charging";
            default:
                // UNKNOW yields an empty string; a null status throws NullPointerException in this
                // switch.
                return "";
        }
    }

    /**
     * Get battery level (1 ~ 5).
     * 
     * @return battery level (1 ~ 5).
     * 
     * @see #getLevelDiscription(int)
     * @see #getLevelString(int)
     */
    public int getLevel() {
        return level;
    }

    /**
     * Set battery level.
     * 
     * @param level
     *            battery level (1 ~ 5).
     * 
     * @see #getLevel()
     */
    public void setLevel(int level) {
        // Does not refresh notifyStr.
        this.level = level;
    }

    /**
     * Return battery level value description.
     * 
     * @param level
     *            battery level (1 ~ 5).
     * 
     * @return battery level value description.
     * 
     * @see #getLevel()
     * @see #getLevelString(int)
     */
    public String getLevelDiscription(int level) {
        switch (level) {
            case 1:
                return "Can OTA, can ADC/ACC sampling, can BLE transmission";
            case 2:
                return "Cannot OTA, can ADC/ACC sampling, can BLE transmission, no low battery warning";
            case 3:
                return "Cannot OTA, can ADC/ACC sampling, can BLE transmission, low battery warning";
            case 4:
                return "Cannot OTA, cannot ADC/ACC sampling, can BLE transmission, low battery warning";
            case 5:
                return "Cannot do anything, low battery warning";
            default:
                return "";
        }
    }

    /**
     * Return battery level string.
     * 
     * @param level
     *            battery level (1 ~ 5).
     * 
     * @return battery level string.
     * 
     * @see #getLevel()
     * @see #getLevelDiscription(int)
     */
    public String getLevelString(int level) {
        switch (level) {
            case 1:
                // Text for the range of the level; thresholds V0 to V3 are named only, their
                // values are not here.
                return "V3≤V";
            case 2:
                return "V2≤V<V3";
            case 3:
                return "V1≤V<V2";
            case 4:
                return "V0≤V<V1";
            case 5:
                return "V≤V0";
            default:
                return "";
        }
    }

    /**
     * Set battery voltage.
     * 
     * @param voltage
     *            battery voltage.
     * 
     * @see #getVoltage()
     */
    public void setVoltage(int voltage) {
        // Leaves rawVoltage at the value given at construction.
        this.voltage = voltage;
    }

    /**
     * Get battery voltage.
     * 
     * @return battery voltage.
     * 
     * @see #setVoltage(int)
     */
    public int getVoltage() {
        return voltage;
    }

    /**
     * Set battery charge tatus.
     * 
     * @param status
     *            charge status.
     * 
     * @see #getStatus()
     */
    public void setStatus(ChargeStatus status) {
        this.status = status;
    }

    /**
     * Set percentage.
     * 
     * @param percent
     *            percent.
     * 
     * @see #getPercent()
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Get percentage.
     * 
     * @return percent.
     * 
     * @see #setPercent(int)
     */
    public int getPercent() {
        return percent;
    }

    /**
     * Set notification string.
     * 
     * @param notifyStr
     *            notification string.
     * 
     * @see #getNotifyStr()
     */
    public void setNotifyStr(String notifyStr) {
        this.notifyStr = notifyStr;
    }

    /**
     * Get notification string.
     * 
     * @return notification string.
     * 
     * @see #setNotifyStr(String)
     */
    public String getNotifyStr() {
        return notifyStr;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" + 
                "status=" + status + 
                ", level=" + level + "("+ getLevelString(level) +"), " + 
                getLevelDiscription(level) +
                ", rawVoltage=" + rawVoltage + (temperature == null ? "" : ", temperature="+temperature) +
                ", percent=" + percent + 
                ", voltage=" + voltage + '}';
    }
    public String toShortString() {
        return "BatteryInfo{" +
                "status=" + status +
                ", level=" + level + "("+ getLevelString(level) +")" +
                ", rawVoltage=" + rawVoltage + (temperature == null ? "" : ", temperature="+temperature) +
                ", percent=" + percent +
                ", voltage=" + voltage + '}';
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a BatteryInfo.
        if (o == null || BatteryInfo.class != o.getClass()) return false;
        BatteryInfo that = (BatteryInfo) o;
        // temperature is left out of equality and hashing, so two objects that differ only in
        // temperature are equal.
        return level == that.level &&
                voltage == that.voltage &&
                rawVoltage == that.rawVoltage &&
                percent == that.percent &&
                status == that.status &&
                Objects.equals(notifyStr, that.notifyStr);
    }

    @Override
    public int hashCode() {

        return Objects.hash(status, level, voltage, rawVoltage, percent, notifyStr);
    }

}
