/*
 * Adds six string keys to those inherited from SampleData.DataKey; each value is its constant's
 * name in lowercase.
 */
package sensor.parser;

import com.brirotro.sdk.model.SampleData;

public interface DataKeys extends SampleData.DataKey{
// 转换过程中使用的KEY
    String SECONDS = "seconds";
    String MILLIS = "millis";
    String CRC16_FW = "crc16_fw";
    String CRC16_BYTES = "crc16_bytes";

    String ACC_LENGTH = "acc_length";
    String ACC_TIMES = "acc_times";
}
