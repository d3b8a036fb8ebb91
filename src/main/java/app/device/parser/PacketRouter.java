/*
 * Routes each device frame to the handler for its mode, chosen by byte 2, after optional in-place
 * decryption; each handler receives the router's device and listener. Raw bytes passed to receive
 * go to the BatteryParser instead, which also builds battery info on request.
 */
package app.device.parser;

import app.ble.PacketDecryptor;
import app.stream.parser.DeviceChannel;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

/**
 * 按照type路由数据给不同的parser，并把监听者一并交给各parser；
 */
public class PacketRouter implements DeviceChannel {

    public Device device;
    public DataReceiveListener listener;
    public AccEcgParser accParser = new AccEcgParser();
    public ModeOneHandler ecgParser = new ModeOneHandler();
    public RrEcgParser rrEcgParser = new RrEcgParser();
    public ModeThreeHandler sensorParser = new ModeThreeHandler();
    /**
     * Built in the constructor with the same device and listener given to the router, so it needs
     * no separate setup.
     */
    public BatteryParser controller;

    public PacketRouter(Device device, DataReceiveListener listener) {
        controller = new BatteryParser(device, listener);
        this.device = device;
        this.listener = listener;
    }

    /**
     * Accepts the same type values that dispatch routes (0, 1, 2, 3, 5 and 6). It reads data[2]
     * without a length check, so callers must pass at least three bytes.
     */
    public static boolean isKnownType(byte[] data) {
        return data[2] == 0 || data[2] == 1 ||
                data[2] == 2 || data[2] == 3 ||
                data[2] == 5 || data[2] == 6;
    }

    @Override
    public void dispatch(byte[] data) {
        // Decryption changes data in place and has to happen before data[2] is read, because the
        // type byte itself is part of the decrypted content. A packet that fails to decrypt is dropped.
        if (device.isEncryption()) {
            if (PacketDecryptor.decryptData(data, device.getName(), device.getHwVersion()) == null) {
                return;
            }
            LogUtils.v(device.getId() + ", data▌decrypted: " + ByteUtils.getRawData(data));
        }
        // Types 1 and 2 share one handler, as do types 5 and 6; type 4 and any other value are
        // ignored without logging.
        if (data[2] == 0) {
            accParser.onPacketParsed(device, data, listener);
        } else if (data[2] == 1 || data[2] == 2) {
            ecgParser.onPacketParsed(device, data, listener);
        } else if (data[2] == 3) {
            rrEcgParser.onPacketParsed(device, data, listener);
        } else if (data[2] == 5 || data[2] == 6) {
            sensorParser.onPacketParsed(device, data, listener);
        }
    }

    @Override
    public void receive(byte[] raw) {
        controller.handleData(raw);
    }

    @Override
    public void stop() {
        // Only the battery parser and the mode-one handler are reset; the mode-zero and mode-two
        // assemblers keep their collected parts.
        controller.reset();
        ecgParser.reset();
    }

    @Override
    public BatteryInfo readBattery(byte level, byte charge, byte[] payload) {
        return controller.buildBatteryInfo(level, charge, payload);
    }
}
