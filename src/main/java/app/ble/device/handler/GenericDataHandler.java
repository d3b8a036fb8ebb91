/*
 * Sorts raw notification bytes for one device into three paths: packets PacketRouter recognises go
 * to its dispatch, header-tagged frames of other types go to the pending command as replies, and
 * the remaining checksummed frames become listener callbacks or parser input. For encrypted
 * devices the type check runs on a decrypted copy of 20-byte packets, while the original bytes are
 * what get checksummed and dispatched. Clock, enable, user-info, person and finish calls go to
 * DataHandlerHelper, whose methods do nothing.
 */
package app.ble.device.handler;

import app.ble.PacketDecryptor;
import app.ble.device.BaseCommand;
import app.device.parser.PacketRouter;
import app.packet.util.PacketUtils;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Person;

public class GenericDataHandler implements DataHandler {

    public PacketRouter parser;
    public Device device;
    public DataReceiveListener listener;

    public GenericDataHandler(Device device, DataReceiveListener listener) {
        this.parser = new PacketRouter(device, listener);
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void setPatchClock(long clock) {

        DataHandlerHelper.setPatchClock(this, clock);
    }

    @Override
    public void setEnabled(boolean value) {

        DataHandlerHelper.setEnabled(this, value);
    }

    @Override
    public void handleData(BaseCommand cmd, byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }

        // Recognised packet types bypass the header checks; they are dispatched only with a valid
        // checksum and otherwise dropped silently.
        // Encrypted packets carry the type byte in the ciphertext: route on a decrypted copy
        byte[] plain = device.isEncryption() && data.length == 20 ? PacketDecryptor.decryptData(data.clone(), device.getName(), device.getHwVersion()) : data;
        if (PacketRouter.isKnownType(plain != null ? plain : data)) {
            // The checksum is taken over the raw, possibly still encrypted bytes, and those raw
            // bytes are what the router receives.
            if (PacketUtils.isChecksumValid(data)) {
                parser.dispatch(data);
            }
            return;
        }

        // Frames other than 0x07, 0x0D and 0x33 are responses to the pending command
        if (data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE && data[2] != 0x33 && data[2] != 0x0D && data[2] != 0x07) {
            if (cmd != null) {
                cmd.dispatchResponse(data);
            }
            return;
        }

        // Only FF FE frames of type 0x0D, 0x33 or 0x07, or frames without that header, get here;
        // bad checksums are dropped, and headerless frames that pass do nothing further.
        if (!PacketUtils.isChecksumValid(data)) {
            return;
        }

        if (data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            if ((data[2] & 0xFF) == 0x0D) {
                LogUtils.i("handleDataReceived -- onFlashUploadFinish");

                if (listener != null) {
                    listener.onFlashUploadFinish(device);
                }
                return;
            }
            if ((data[2] & 0xFF) == 0x33) {
                // The lead flag is data[3], so at least four bytes are needed; any non-zero value
                // means true, e.g. FF FE 33 01 reports true.
                if (data.length < 4) {
                    return;
                }
                LogUtils.i("handleDataReceived -- onLeadStatusChange:" + (data[3] != 0x00));
                if (listener != null) {
                    listener.onLeadStatusChange(device, data[3] != 0x00);
                }
                return;
            }
            if ((data[2] & 0xFF) == 0x07) {
                parser.receive(data);
            }
        }

    }

    @Override
    public void processData(byte[] data) {
        parser.receive(data);
    }

    @Override
    public void reset() {
        // Only reset stops the parser; finish goes to the empty helper instead.
        parser.stop();
    }

    @Override
    public BatteryInfo parseBatteryInfo(byte v, byte b, byte[] cmd) {
        return parser.readBattery(v, b, cmd);
    }

    @Override
    public void setUserInfo(String key, String value) {
        DataHandlerHelper.setUserInfo(this, key, value);
    }

    @Override
    public void setPerson(Person person) {

        DataHandlerHelper.setPerson(this, person);
    }

    @Override
    public void finish() {

        DataHandlerHelper.reset(this);
    }
}
