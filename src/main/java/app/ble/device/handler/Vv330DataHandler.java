/*
 * Handles raw notification bytes for one device through ReceiveDataParser_VV330: bytes its
 * feedBytes accepts are dispatched at once, and otherwise frames starting with FF FE or 0x37 go
 * through handleDataFrame. There, checksummed FF FE frames of types 0x07, 0x0D, 0x33 and 0x34
 * become parser input, listener callbacks or a status log line via handleCommand, while other
 * frames are passed to the pending command as its reply. Unlike GenericDataHandler, the clock,
 * enable, person, reset and finish calls all reach the parser.
 */
package app.ble.device.handler;

import app.ble.device.BaseCommand;
import app.packet.util.PacketUtils;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.dataparser.vv330.ReceiveDataParser_VV330;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.utils.DateFormat;
import com.brirotro.sdk.utils.TimeUtils;

import org.apache.commons.lang3.time.DateFormatUtils;

public class Vv330DataHandler implements DataHandler {

    public ReceiveDataParser_VV330 parser;
    public Device device;
    public DataReceiveListener listener;

    public Vv330DataHandler(Device device, DataReceiveListener listener) {
        this.device = device;
        this.listener = listener;
        this.parser = new ReceiveDataParser_VV330(device, listener);
    }

    @Override
    public void setPatchClock(long clock) {
        this.parser.setStartTime(clock);
    }

    @Override
    public void setEnabled(boolean value) {
        this.parser.setRecording(value);
    }

    @Override
    public void handleData(BaseCommand cmd, byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }

        // feedBytes is consulted first, so a chunk it accepts never reaches the header checks
        // below.
        if (parser.feedBytes(data)) {
            parser.dispatch(data);
            return;
        }
        // Frames led by neither FF FE nor 0x37 are dropped; this test and the next can't both
        // pass, since data[0] is either 0xFF or 0x37.
        if (data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            handleDataFrame(cmd, data);
        }

        // A frame led by 0x37 never matches the FF FE test in handleDataFrame, so it always goes
        // to the pending command.
        if ((data[0] & 0xFF) == 0x37) {
            handleDataFrame(cmd, data);
        }
    }

    @Override
    public void processData(byte[] data) {

        parser.receive(data);
    }

    // Frames other than 0x07, 0x0D, 0x33 and 0x34 are responses to the pending command
    private void handleDataFrame(BaseCommand cmd, byte[] data) {
        // Example: FF FE 07 … with a good checksum goes to parser.receive and with a bad one is
        // dropped, while FF FE 05 …, or a bare two-byte FF FE, goes to the command unchecked.
        if (data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE && ((data[2] & 0xFF) == 0x07 || (data[2] & 0xFF) == 0x0D || (data[2] & 0xFF) == 0x33 || (data[2] & 0xFF) == 0x34)) {
            if (PacketUtils.isChecksumValid(data)) {
                handleCommand(data);
            }
        } else {
            // With no pending command the reply is discarded.
            if (cmd != null) {
                cmd.dispatchResponse(data);
            }
        }
    }

    @Override
    public void setUserInfo(String key, String value) {

        // setUserInfo alone still goes to the empty DataHandlerHelper method.
        DataHandlerHelper.setUserInfo(this, key, value);
    }

    @Override
    public void setPerson(Person person) {
        this.parser.setPerson(person);
    }

    @Override
    public void reset() {
        // The parser is stopped before it is reset.
        this.parser.stop();
        this.parser.reset();
    }

    @Override
    public BatteryInfo parseBatteryInfo(byte v, byte b, byte[] cmd) {
        return this.parser.readBattery(v, b, cmd);
    }

    @Override
    public void finish() {
        this.parser.release();
    }

    private void handleCommand(byte[] data) {
        if ((data[2] & 0xFF) == 0x07) {
            parser.receive(data);
        } else if ((data[2] & 0xFF) == 0x0D) {
            LogUtils.i("handleDataReceived -- onFlashUploadFinish");
            if (listener != null) {
                listener.onFlashUploadFinish(device);
            }
        } else if ((data[2] & 0xFF) == 0x33) {
            if (data.length < 4) {
                return;
            }
            LogUtils.i("handleDataReceived -- onLeadStatusChange:" + (data[3] != 0x00));
            if (listener != null) {
                listener.onLeadStatusChange(device, data[3] != 0x00);
            }
        } else if ((data[2] & 0xFF) == 0x34) {
            // Bytes 3 to 14 are read below, so 15 bytes is the minimum length.
            if (data.length < 15) {
                return;
            }
            int patchStatus = data[3] & 0xFF;
            // data[4] to data[7] give the time; the log multiplies it by 1000 for DateFormatUtils,
            // which takes milliseconds, so it is treated as seconds.
            long curTime = TimeUtils.bytes2Time(new byte[]{data[4], data[5], data[6], data[7]});
            int flashStartPage = ByteUtils.byte2UnsignedInt(data[8], data[9]);
            int flashEndPage = ByteUtils.byte2UnsignedInt(data[10], data[11]);
            int flashCurPage = ByteUtils.byte2UnsignedInt(data[12], data[13]);
            int ackStatus = ByteUtils.byte2UnsignedInt(data[14]);
            // The status is only logged; no listener callback is made for it.
            String string = "PATCH STATUS: cpuStatus = " + patchStatus + ", timeStamp = " + curTime + "[" + DateFormatUtils.format(curTime * 1000L, DateFormat.sPattern) + "]" + ", flashStart = " + flashStartPage + ", flashEnd = " + flashEndPage + ", flashNum = " + flashCurPage + ", ackStatus = " + ackStatus + ", ";
            LogUtils.d(string);
        }

    }

}
