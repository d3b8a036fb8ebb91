/*
 * Message pairing an action string, such as one of the four action constants, with detail text;
 * both fields are public and mutable.
 */
package ble.ota;

public class OtaMessage {
    public static final String START_ACTION = "OTA_START";
    public static final String COMPLETE_ACTION = "OTA_COMPLETE";
    public static final String CANCEL_ACTION = "OTA_CANCEL";
    public static final String ERROR_ACTION = "OTA_ERROR";
    public String action;
    public String detail;
    public OtaMessage(String action, String detail){
        this.action = action;
        this.detail = detail;
    }
}
