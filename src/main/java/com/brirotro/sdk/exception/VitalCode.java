/*
 * Declares error codes as int constants on an interface that extends BleCode, so code using
 * VitalCode sees both sets of codes. Patch failures run in decimal from 4001 to 4026, the
 * parameter error is 5000, and a separate hex group starts at 0x1001. Within this interface no two
 * constants share a value.
 */
package com.brirotro.sdk.exception;

import com.brirotro.sdk.common.ble.exception.BleCode;

public interface VitalCode extends BleCode {

	// Vital patch
    public int PARAMETER_ERROR = 5000;

    // Vital patch
    public int PATCH_DATA_ERROR                        	 = 4001;
    public int PATCH_DATA_PARSE_ERROR                  	 = 4002;
    public int PATCH_ON_CHARGER                        	 = 4003;
    public int PATCH_LOW_BATTERY                       	 = 4004;
    public int PATCH_RF_TEST_PIN_DISABLE               	 = 4005;
    public int PATCH_NO_FLASH_DATA                     	 = 4006;
    public int PATCH_UPLOADING_FLASH                   	 = 4007;
    public int PATCH_SWITCHING_MODE                    	 = 4008;
    public int PATCH_CONNECTED_PARAMETER_UPDATED_FAIL    = 4009;
    public int PATCH_NO_UPLOADING_FLASH_OPERATION        = 4010;
    public int PATCH_ANOTHER_COMMAND_IN_PROGRESS         = 4011;
    public int PATCH_INPUT_PARAMETER_FAIL                = 4012;
    public int PATCH_UNKNOWN_FAILURE                     = 4013;
    /**
     * From here the names lose the PATCH_ prefix, but the numbering carries on from the same 4001
     * series.
     */
    public int NOT_SET_CLOCK                        	 = 4014;
    public int SELF_TEST_FAIL                       	 = 4015;
    public int CHECK_SUM_FAIL                       	 = 4016;
    public int ALREADY_START_SAMPLING                    = 4017;
    public int ALREADY_STOP_SAMPLING                     = 4018;
    public int UNKNOWN_SF_MODE                           = 4019;
    public int ALREADY_CURRENT_SF_MODE                   = 4020;
    public int ALREADY_WRITE_SN                          = 4021;
    public int ALREADY_WRITE_HW                          = 4022;
    public int ALREADY_WRITE_SECURITY                    = 4023;
    public int UNSUPPORT_COMMAND                         = 4024;
    public int OTA_FAILED                                = 4025;
    public int INVALID_COMMAND                           = 4026;

    /**
     * In decimal this group is 4097, 4101, 4102, 4103 and 4104, above 4026, so it cannot collide
     * with the series before it; 0x1002 to 0x1004 are not assigned here.
     */
    public int COMMAND_TIMEOUT 								= 0x1001;
    public int PATCH_FLASH_TEST_ERROR                   	= 0x1005;
    public int PATCH_ACC_TEST_ERROR                     	= 0x1006;
    public int PATCH_SAPMLING_LEAD_OFF                 		= 0x1007;
    public int PATCH_SAPMLING_IN_CHARGING               	= 0x1008;

}
