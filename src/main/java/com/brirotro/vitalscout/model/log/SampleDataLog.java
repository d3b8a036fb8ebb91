/*
 * Flattens one sensor sample into a plain record of strings, numbers and int arrays. The
 * constructor reads each value from the sample by key and casts it, turns the motion array into
 * rows of x, y and z, and maps the two Boolean flags to 0 or 1. It also stamps the moment the
 * record was built. The getters and setters then expose every field as it stands.
 */
package com.brirotro.vitalscout.model.log;

import android.support.annotation.Nullable;

import app.common.TimeUtils2;

import com.brirotro.appsdk.model.Account;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

public class SampleDataLog {
    /**
     * Starts as "VV310" for every record, and only setDeviceType changes it.
     */
    public String deviceType = "VV310";
    public Long   accountId; //是否要登录,没登陆用户可提交数据吗?
    public String deviceId;
    public String deviceName;
    public int[]  rri;
    public int[]  rwl;
    /**
     * Holds one row per motion reading, each row being x, y and z in that order, so three readings
     * give a 3 by 3 array.
     */
    public int[][] acc;
    public Long recordTime;
    public Long receiveTime;
    public Integer accAccuracy;
    public Integer leadOn;
    public Integer flash;

    /**
     * Each cast assumes its key holds that type, and a value of another type throws
     * ClassCastException. The "acc" array must not be null, since its length is read without a
     * check.
     */
    public SampleDataLog(@Nullable Account account,Device device,SampleData sampleData) {
        if (account==null){
            this.accountId = null;
        }else {
            this.accountId= account.getAccountId();
        }
        this.deviceId = device.getId();
        this.deviceName = device.getName();
        this.rri = (int[]) sampleData.getData("rri");
        this.rwl = (int[]) sampleData.getData("rwl");
        // Each Motion is copied into a new int row, so acc keeps no reference to the Motion
        // objects.
        Motion[] motions = (Motion[])sampleData.getData("acc");
        acc = new int[motions.length][3];
        for(int i=0; i<motions.length; i++){
            Motion motion = motions[i];
            acc[i][0] = motion.getX();
            acc[i][1] = motion.getY();
            acc[i][2] = motion.getZ();
        }
        Boolean tempLeadOn = (Boolean) sampleData.getData("leadOn");
        Boolean tempFlash = (Boolean) sampleData.getData("flash");
        // leadOn and flash store the Boolean's value: true gives 1, while a present false
        // or a missing key gives 0.
        if (tempLeadOn==null){
            this.leadOn = 0;
        }else {
            this.leadOn = tempLeadOn ? 1 : 0;
        }
        if (tempFlash==null){
            this.flash = 0;
        }else {
            this.flash = tempFlash ? 1 : 0;
        }
        // recordTime is the time carried inside the sample, while receiveTime is read from the
        // clock here, so the two record different moments for the same sample.
        this.recordTime = (Long) sampleData.getData("time");
        this.receiveTime = TimeUtils2.getCurrentTime();
        // Cast straight from the boxed value, so a null value leaves accAccuracy null rather than
        // 0, unlike leadOn and flash.
        this.accAccuracy =  (Integer) sampleData.getData("accAccuracy");

    }

    public int[][] getAcc() {
        return acc;
    }

    public Integer getAccAccuracy() {
        return accAccuracy;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Integer getFlash() {
        return flash;
    }

    public Integer getLeadOn() {
        return leadOn;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public int[] getRri() {
        return rri;
    }

    public int[] getRwl() {
        return rwl;
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits to it show in this record; the
     * array getters likewise return the live arrays.
     */
    public void setAcc(int[][] acc) {
        this.acc = acc;
    }

    public void setAccAccuracy(Integer accAccuracy) {
        this.accAccuracy = accAccuracy;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFlash(Integer flash) {
        this.flash = flash;
    }

    public void setLeadOn(Integer leadOn) {
        this.leadOn = leadOn;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRri(int[] rri) {
        this.rri = rri;
    }

    public void setRwl(int[] rwl) {
        this.rwl = rwl;
    }

}
