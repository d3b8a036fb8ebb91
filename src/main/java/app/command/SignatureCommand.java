/*
 * Sends caller-supplied text to the device and collects a signature that comes back over several
 * reply packets. writeCommand gates the request on device type and firmware version, and
 * buildPayload frames the text into 20-entry packets and joins them. parseResponse appends reply
 * data to signatureBuffer until the packet with index 3 arrives. verifySignature then checks a sum
 * and completes with the text under "signature".
 */
package app.command;

import android.support.annotation.NonNull;

import app.ble.device.BaseCommand;
import app.ble.device.DeviceInfoReader;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.common.utils.ArrayUtils;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureCommand extends BaseCommand {

    public static final String SOURCE_KEY = "source";
    public static final int SIGNATURE_COMMAND_ID = 0x37;

    /**
     * Starts null and is only ever appended to, so data from every accepted reply packet on this
     * instance accumulates here.
     */
    public byte[] signatureBuffer = null;
    public String sourceText;

    public SignatureCommand(@NonNull Device device,
                            @NonNull CommandRequest request,
                            @NonNull Callback callback) {
        super(device, request, callback);
    }

    private void verifySignature(byte[] signatureBuffer, int checkNumber) {
        int[] unsignedData = new int[signatureBuffer.length];
        for (int i = 0; i < signatureBuffer.length; i++) {
            unsignedData[i] = ByteUtils.byte2SignedInt(signatureBuffer[i]);
        }

        // The inherited sumBytes result over the converted values must equal the big-endian
        // checksum from the last packet; on a mismatch the raw buffer is reported as a parse error
        // and nothing completes.
        int sum = sumBytes(unsignedData, 0, unsignedData.length - 1);
        if (sum != checkNumber) {
            onParseError(signatureBuffer);
            return;
        }

        Map<String, Object> data = new HashMap<>();

        StringBuilder signatureString = new StringBuilder();
        // Zero bytes are dropped anywhere in the buffer, and each remaining byte is cast straight
        // to a char.
        for (int i = 0; i < signatureBuffer.length; i++) {
            if (signatureBuffer[i] != 0) {
                signatureString.append((char) signatureBuffer[i]);
            }
        }
        data.put("signature", signatureString.toString());
        complete(data);
    }

    @Override
    public void writeCommand() {
        // The request is written only for non-legacy devices where compareVersion of the fixed
        // version string against the firmware version is not positive; otherwise it fails with
        // code 4024 and nothing is sent.
        if (!DeviceInfoReader.isLegacyDevice(device)
                && VersionUtils.compareVersion("1.2.1.0022", device.getFwVersion()) <= 0) {
            super.writeCommand();
        } else {
            onFailure(4024, "unsupport command");
        }
    }

    @Override
    public byte[] buildPayload() {
        // Requires a String under "source": a missing value throws NullPointerException at
        // length(), and any other type throws ClassCastException.
        sourceText = (String) params.get(SOURCE_KEY);
        // The text length goes first as a single char, so "abc" becomes {3, 'a', 'b', 'c'} before
        // it is split into pieces.
        char[] txtLength = {(char) sourceText.length()};

        char[] sourceTextCharArray = sourceText.toCharArray();

        char[] source = org.apache.commons.lang3.ArrayUtils.addAll(txtLength, sourceTextCharArray);

        List<char[]> packets = ArrayUtils.spliceArrays(source, 14);
        List<byte[]> ret = new ArrayList<>();
        for (int i = 0; i < packets.size(); i++) {
            char[] packet = packets.get(i);
            int[] command = new int[20];
            command[0] = 0xFF;
            command[1] = 0xFE;
            command[2] = 0x39;
            // Each frame carries its piece index in entry 3 and the piece itself from entry 4 on,
            // after the three fixed entries.
            command[3] = i;

            for (int k = 0; k < packet.length; k++) {
                command[k + 4] = packet[k];
            }

            fillChecksum(command);

            byte[] cmdStr = ByteUtils.intArray2ByteArray(command);
            ret.add(cmdStr);
        }

        byte[] cmdStr = new byte[0];
        for (int i = 0; i < ret.size(); i++) {
            byte[] raw = ret.get(i);
            cmdStr = org.apache.commons.lang3.ArrayUtils.addAll(cmdStr, raw);
        }
        return cmdStr;
    }

    @Override
    public void parseResponse(byte[] response) {
        if (response != null
                && response.length == 20
                && (response[0] & 0xFF) == SIGNATURE_COMMAND_ID) {

            LogUtils.w("readSignature response: " + ByteUtils.getRawData(response));

            // Byte 1 is the packet index. Data is appended in arrival order, not positioned by
            // this index, and indices above 3 are ignored without an error.
            if ((response[1] & 0xFF) == 0x00
                    || (response[1] & 0xFF) == 0x01
                    || (response[1] & 0xFF) == 0x02) {
                // The first 3 packets only have useful data in 18 lower
                byte[] data = new byte[18];
                System.arraycopy(response, 2, data, 0, data.length);

                signatureBuffer = org.apache.commons.lang3.ArrayUtils.addAll(signatureBuffer, data);
            } else if ((response[1] & 0xFF) == 0x03) {
                byte[] data = new byte[10];
                System.arraycopy(response, 2, data, 0, data.length);

                signatureBuffer = org.apache.commons.lang3.ArrayUtils.addAll(signatureBuffer, data);

                // checksum of the signature in bytes 12-13
                int expectedChecksum = ((response[12] & 0xFF) << 8)
                        | (response[13] & 0xFF);

                // When packets 0, 1, 2 and 3 each arrive once, the buffer holds 54 plus 10, or 64
                // bytes; bytes 12 and 13 of 0x01 and 0x2C give an expected sum of 300.
                verifySignature(signatureBuffer, expectedChecksum);
            }
        } else {
            onParseError(response);
        }
    }

    @Override
    public boolean canExecute() {
        Object arg = params.get(SOURCE_KEY);
        return checkStringParam(arg, SOURCE_KEY, SIGNATURE_COMMAND_ID);
    }

    @Override
    public int getType() {
        return 2007;
    }
}
