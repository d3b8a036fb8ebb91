/*
 * Rebuilds one record from a run of 20-byte device frames into a SampleBuffer. Byte 1 of each
 * frame is its number: 0 is the header, 1 through 15 are body frames and 16 is the end frame.
 * onPacketParsed passes each frame to the inner parser's assemble, which decodes it and drops
 * repeats. When the end frame arrives, assemble sorts the collected frames, fills the buffer and
 * compares a CRC16. Each valid frame also resets one delayed MSG_RETRY on the parser's DATA-looper
 * handler, which asks for the next frame number again up to three times. After a record, command
 * type 2001 goes out with operate 0x00 if the check matched, else 0x01.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.threads.LooperPool;
import app.threads.LooperType;
import app.vital.command.EmptyCallback;
import app.packet.util.PacketUtils;
import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import sensor.packet.LegacyPacketModel;
import sensor.packet.SampleBuffer;

import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.CRC16;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class LegacyDataDecoder implements DataHandler {

    static {
        // Runs once, when the class is first loaded, before any decoder instance exists.
        HeartRateCalculator.reset();
    }

    /**
     * What of the single pending re-request timer; removeMessages with this code cancels it.
     */
    public static final int MSG_RETRY = 10024;
    /**
     * The parser, and so its handler, is created together with the decoder.
     */
    public LegacyPacketParser parser = new LegacyPacketParser();
    public void register() {
        ParserRegistry.attach(this);
    }

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener onReceiveData) {
        SampleBuffer sample = parser.assemble(device, data);

        // Null means the record is still open or the frame was rejected, and nothing is sent then.
        if (sample != null) {
            if (sample.complete) {
                Map<String, Object> output = new HashMap<>();
                output.put("data", sample);
                // The listener may be null; the acknowledgement below is still sent.
                if (onReceiveData != null) {
                    onReceiveData.onReceiveData(device, output);
                }
                // Sent only after a record whose check matched.
                sendCommand(device, 0x00, 0xFF, 3000);
            } else {
                // On a mismatch, sends operate 0x01, the same operate the retry path uses to ask
                // for a frame, here with subN 0xFF.
                sendCommand(device, 0x01, 0xFF, 3000);
            }
        }
    }

    public class LegacyPacketParser implements Handler.Callback {
        /**
         * Frames of the record being built, kept in arrival order until fillRecord sorts them;
         * cleared by a new header and after each end frame.
         */
        public ArrayList<LegacyPacketModel.LegacyPacket> packets = new ArrayList<>();
        public Handler handler;

        public LegacyPacketParser() {
            // The handler's callback is this parser's handleMessage, so retries run on the DATA
            // looper.
            handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Traced: frame 5 arrives, so frame 6 is armed with count 0 at 500 ms. If nothing
            // follows, it is requested at 500, 1000 and 1500 ms (counts 0, 1, 2), and at 2000 ms
            // count 3 sends operate 0x00 instead and stops.
            if (msg.what == MSG_RETRY) {
                Bundle data = msg.getData();
                Device device = (Device) data.getSerializable("device");
                int subN = data.getInt("subN");
                int count = data.getInt("count");
                int timeoutMillis = data.getInt("timeoutMillis");
                if (count < 3) {
                    sendCommand(device, 0x01, subN, timeoutMillis);
                    sendRetryMessage(handler, device, subN, count + 1, timeoutMillis);
                } else {
                    sendCommand(device, 0x00, 0xFF, 3000);
                }
                // Returns false for every message, retry or not.
                return false;
            } else {
                return false;
            }
        }

        /**
         * Returns a filled buffer only for the end frame; every other frame returns null after
         * being stored or dropped.
         */
        public SampleBuffer assemble(Device device, byte[] arr) {
            LegacyPacketModel.LegacyPacket p = parsePacket(device, arr);
            if (p != null) {
                // A header starts a fresh record and discards the frames of any unfinished one.
                if (p.packetType == LegacyPacketModel.LegacyPacketType.HEADER && !ListUtils.isEmpty(packets)) {
                    packets.clear();
                }
                // A frame whose number is already stored is dropped whole and null is returned, so
                // the first copy wins.
                for (LegacyPacketModel.LegacyPacket part : packets) {
                    if (part.length == p.length) {
                        return null;
                    }
                }
                packets.add(p);
                // Only the end frame closes the record; gaps in the middle don't block it and are
                // reported through fillMissing.
                if (p.packetType == LegacyPacketModel.LegacyPacketType.END) {
                    SampleBuffer sample = new SampleBuffer();
                    sample.deviceID = device.getId();
                    sample.deviceSN = device.getSn();
                    sample.deviceModel = device.getModel();
                    sample.putData("magnification", device.getMagnification());
                    fillRecord(packets, sample);
                    // Cleared so the next frame begins a new record.
                    packets.clear();
                    return sample;
                }
            }
            return null;
        }

        /**
         * Returns null for frames that are not exactly 20 bytes or whose number is outside 0 to
         * 16. Only 20-byte frames touch the retry timer.
         */
        private LegacyPacketModel.LegacyPacket parsePacket(Device device, byte[] bytes) {
            if (bytes != null && bytes.length == 20) {
                // Any 20-byte frame cancels the pending retry, so the timer always follows the
                // latest frame.
                handler.removeMessages(MSG_RETRY);
                // ask for the next sub-packet again if it does not arrive in time
                if (bytes[1] < 0x10) {
                    // Numbers 0 to 15 arm a 500 ms timer for number + 1 with count 0; the end
                    // frame 16 arms none.
                    sendRetryMessage(handler, device, bytes[1] + 1, 0, 500);
                }
                if (bytes[1] == 00) {
                    LegacyPacketModel.LegacyHeaderPacket p = new LegacyPacketModel.LegacyHeaderPacket();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 18);

                    p.index = bytes[0];
                    p.length = bytes[1];
                    // startTime comes from bytes 2–5. endTime keeps only the 16-bit value of bytes
                    // 6–7 modulo 1000, e.g. 1234 becomes 234, and fillRecord adds it as the
                    // sub-second part.
                    p.startTime = TimeUtils.bytes2Time(new byte[]{bytes[2], bytes[3], bytes[4], bytes[5]});
                    p.endTime = ByteUtils.byte2UnsignedInt(bytes[6], bytes[7]) % 1000;
                    // Bit 0 of byte 8 sets flash and bit 1 sets enabled.
                    p.flash = (bytes[8] & 0x01) == 0x01;
                    p.enabled = (bytes[8] & 0x02) == 0x02;

                    p.values = new int[5];
                    for (int i = 0; i < p.values.length; i++) {
                        // Five unsigned big-endian 16-bit values from bytes 9–18, e.g. 0x03, 0x20
                        // gives 800.
                        p.values[i] = (((bytes[9 + 2 * i] & 0xFF) << 8) | (bytes[9 + 2 * i + 1] & 0xFF));
                    }

                    // Byte 19 later becomes the first byte of the HR pair in fillRecord.
                    p.code = bytes[19];

                    return p;
                } else if (bytes[1] == 01) {
                    LegacyPacketModel.LegacyBody1Packet p = new LegacyPacketModel.LegacyBody1Packet();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 18);

                    p.index = bytes[0];
                    p.length = bytes[1];
                    p.code = bytes[2];

                    p.motions = new Motion[5];
                    for (int i = 0; i < p.motions.length; i++) {
                        p.motions[i] = new Motion(bytes[3 + 3 * i], bytes[3 + 3 * i + 1], bytes[3 + 3 * i + 2]);
                    }

                    p.values = new int[1];
                    p.values[0] = PacketUtils.toSignedShort(bytes[18], bytes[19]);

                    return p;
                } else if (2 <= bytes[1] && bytes[1] <= 15) {
                    LegacyPacketModel.LegacyBody2Packet p = new LegacyPacketModel.LegacyBody2Packet();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 18);

                    p.index = bytes[0];
                    p.length = bytes[1];

                    p.values = new int[9];
                    for (int i = 0; i < p.values.length; i++) {
                        p.values[i] = PacketUtils.toSignedShort(bytes[2 + 2 * i], bytes[2 + 2 * i + 1]);
                    }

                    return p;
                } else if (bytes[1] == 16) {
                    LegacyPacketModel.LegacyEndPacket p = new LegacyPacketModel.LegacyEndPacket();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 2);

                    p.index = bytes[0];
                    p.length = bytes[1];

                    p.values = new int[1];
                    p.values[0] = PacketUtils.toSignedShort(bytes[2], bytes[3]);

                    p.count = ByteUtils.byte2UnsignedInt(bytes[4], bytes[5]);

                    return p;
                }
            }
            return null;
        }

        private void fillRecord(ArrayList<LegacyPacketModel.LegacyPacket> packets, SampleBuffer sample) {
            // Sorting by frame number puts the header before frame 1, so crc[0] is set before HR
            // is read, and lets fillMissing walk the numbers in order.
            Collections.sort(packets, new Comparator<LegacyPacketModel.LegacyPacket>() {

                @Override
                public int compare(LegacyPacketModel.LegacyPacket o1, LegacyPacketModel.LegacyPacket o2) {
                    return o1.length - o2.length;
                }
            });

            // Despite its name, this pair becomes HR: header byte 19 first, frame 1 byte 2 second;
            // without a header the first byte stays 0.
            byte[] crc = new byte[2];
            for (LegacyPacketModel.LegacyPacket p : packets) {
                // Each frame's full 20 bytes go to appendPending and its payload to appendData, in
                // frame-number order.
                sample.appendPending(p.trailer);
                sample.appendData(p.payload);
                if (p.packetType == LegacyPacketModel.LegacyPacketType.HEADER) {

                    LegacyPacketModel.LegacyHeaderPacket header = (LegacyPacketModel.LegacyHeaderPacket) p;
                    // E.g. startTime 1000 and endTime 234 give 1000234.
                    sample.putData("time", header.startTime * 1000L + header.endTime);
                    sample.putData("leadOn", header.flash);
                    sample.putData("activity", header.enabled);

                    crc[0] = header.code;
                    sample.addRRI(header.values);
                } else if (p.packetType == LegacyPacketModel.LegacyPacketType.BODY_1) {
                    LegacyPacketModel.LegacyBody1Packet body = (LegacyPacketModel.LegacyBody1Packet) p;
                    crc[1] = body.code;
                    sample.putData("HR", ByteUtils.byte2UnsignedInt(crc));

                    sample.addACC(body.motions);
                    sample.addECG(body.values);
                } else if (p.packetType == LegacyPacketModel.LegacyPacketType.BODY_2) {
                    LegacyPacketModel.LegacyBody2Packet body = (LegacyPacketModel.LegacyBody2Packet) p;

                    sample.addECG(body.values);
                } else if (p.packetType == LegacyPacketModel.LegacyPacketType.END) {
                    LegacyPacketModel.LegacyEndPacket end = (LegacyPacketModel.LegacyEndPacket) p;

                    sample.addECG(end.values);
                    // sampleCount holds the end frame's count, which the check below treats as the
                    // device's CRC.
                    sample.sampleCount = end.count;

                    // the firmware's CRC over all raw packets must match the one computed here
                    int crc16_fw = CRC16.crc16(sample.rawData);
                    LogUtils.d("crc16_fw = " + crc16_fw + ", hexString = 0x" + Integer.toHexString(crc16_fw).toUpperCase());

                    // complete is true only when that count equals the CRC16 of sample.rawData.
                    sample.complete = sample.sampleCount == crc16_fw;
                    fillMissing(sample, packets);
                }
            }
        }

        /**
         * Lists frame numbers 0–16 that have no stored frame. This relies on the sort and on
         * duplicates having been dropped. E.g. stored 0, 1, 2, 4…16: at i = 3 the frame at idx 3
         * has number 4, so 3 is added and idx stays, and i = 4 then matches, giving [3].
         */
        private void fillMissing(SampleBuffer record, ArrayList<LegacyPacketModel.LegacyPacket> packtes) {
            record.indexes = new ArrayList<>();
            int idx = 0;
            for (int i = 0, max = 17; i < max; i++) {
                if (!(idx < packtes.size() && i == packtes.get(idx).length)) {
                    record.indexes.add(i);
                } else {
                    idx++;
                }
            }
        }

        /**
         * Throws if from + length runs past src; every call here stays within the 20-byte frame.
         */
        private byte[] copyRange(byte[] src, int from, int length) {
            byte[] output = new byte[length];
            System.arraycopy(src, from, output, 0, output.length);
            return output;
        }

    }

    /**
     * Replaces any pending retry, so at most one is queued. The device travels in the Bundle as a
     * Serializable for the handler to read back.
     */
    public void sendRetryMessage(Handler h, Device device, int subN, int retryCount, int interval) {
        Message msg = Message.obtain();
        msg.what = MSG_RETRY;
        Bundle b = new Bundle();
        b.putSerializable("device", device);
        b.putInt("subN", subN);
        b.putInt("count", retryCount);
        b.putInt("timeoutMillis", interval);
        msg.setData(b);
        h.removeMessages(MSG_RETRY);
        h.sendMessageDelayed(msg, interval);
    }

    /**
     * Same as sendRetryMessage with a fixed 500 ms interval.
     */
    public void scheduleRetry(Handler h, Device device, int subN, int retryCount) {
        sendRetryMessage(h, device, subN, retryCount, 500);
    }

    /**
     * A null device sends nothing. Otherwise a type 2001 request with operate and subN is
     * executed, and its response goes to an EmptyCallback.
     */
    public void sendCommand(Device device, int operate, int subN, int timeoutMillis) {
        if (device == null) {
            return;
        }
        CommandRequest request = new CommandRequest.Builder()
                .setType(2001)
                .setTimeout(timeoutMillis)
                .addParam("operate", operate)
                .addParam("subN", subN)
                .build();
        VitalClient.getInstance().execute(device, request, new EmptyCallback());
    }
}
