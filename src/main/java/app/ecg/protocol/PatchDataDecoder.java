/*
 * Rebuilds one record from 20-byte device frames into a SampleBuffer, with frames numbered in byte
 * 1 from 0 (header) through 28 (body), 29 (trailer data) and 30 (end). onPacketParsed feeds each
 * frame to the inner parser's assemble, which decodes it and skips repeats. When the end frame
 * arrives, assemble sorts the frames, fills the buffer and compares a CRC16 built from frame 29's
 * last byte and the end frame's checksum byte. Each valid frame resets one delayed MSG_RETRY on
 * the DATA-looper handler, which asks for the next number up to three times. Afterwards command
 * type 2001 is sent with operate 0x00 on a match, else 0x01.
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
import sensor.packet.PatchPacketModel;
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

public class PatchDataDecoder implements DataHandler {

    /**
     * What of the single pending re-request timer; removeMessages with this code cancels it.
     */
    public static final int MSG_RETRY = 10024;
    /**
     * The parser, and so its handler, is created together with the decoder.
     */
    public PacketParser parser = new PacketParser();
    public void register() {
        ParserRegistry.attach(this);
    }

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener onReceiveData) {
        SampleBuffer sample = parser.assemble(device, data);

        // Null means the record is still open or the frame was rejected; nothing is sent then.
        if (sample != null) {
            if (sample.complete) {
                Map<String, Object> output = new HashMap<>();
                output.put("data", sample);
                // Unlike the null-checked path elsewhere, the listener is called directly here, so
                // it must be non-null.
                onReceiveData.onReceiveData(device, output);

                sendCommand(device, 0x00, 0xFF, 3000);
            } else {
                // On a mismatch, sends operate 0x01, the operate the retry path uses to ask for a
                // frame, here with subN 0xFF.
                sendCommand(device, 0x01, 0xFF, 3000);
            }
        }
    }

    public class PacketParser implements Handler.Callback {
        /**
         * Frames of the record being built; cleared by a new header and after each end frame.
         */
        public ArrayList<PatchPacketModel.Packet> packets = new ArrayList<>();
        public Handler handler;

        public PacketParser() {
            // The callback is this parser's handleMessage, so retries run on the DATA looper.
            handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Traced: frame 12 arrives, so frame 13 is armed with count 0 at 500 ms. With no reply
            // it is requested at 500, 1000 and 1500 ms (counts 0–2), and at 2000 ms count 3 sends
            // operate 0x00 instead and stops.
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
                // Returns false for every message.
                return false;
            } else {
                return false;
            }
        }

        public SampleBuffer assemble(Device device, byte[] arr) {
            PatchPacketModel.Packet p = parsePacket(device, arr);
            if (p != null) {
                // A header starts a fresh record and discards any unfinished one.
                if (p.packetType == PatchPacketModel.PatchPacketType.HEADER && !ListUtils.isEmpty(packets)) {
                    packets.clear();
                }
                boolean duplicate = false;
                // A frame whose number is already stored is skipped, keeping the first copy.
                // Unlike a plain early return, the end-frame check below still runs.
                for (PatchPacketModel.Packet q : packets) {
                    if (q.length == p.length) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    packets.add(p);
                }
                // Only the end frame closes the record; gaps are reported through fillMissing
                // rather than blocking it.
                if (p.packetType == PatchPacketModel.PatchPacketType.END) {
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
         * 30. Only 20-byte frames touch the retry timer.
         */
        private PatchPacketModel.Packet parsePacket(Device device, byte[] bytes) {
            if (bytes != null && bytes.length == 20) {
                // Any 20-byte frame cancels the pending retry, so the timer follows the latest
                // frame.
                handler.removeMessages(MSG_RETRY);
                // ask for the next sub-packet again if it does not arrive in time
                if (bytes[1] < 0x1E) {
                    // Numbers 0–29 arm a 500 ms timer for number + 1 with count 0; the end frame
                    // 30 arms none.
                    scheduleRetry(handler, device, bytes[1] + 1, 0);
                }
                if (bytes[1] == 00) {
                    PatchPacketModel.HeaderPacket p = new PatchPacketModel.HeaderPacket();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 18);

                    p.index = bytes[0];
                    p.length = bytes[1];
                    // startTime comes from bytes 2–5; bit 0 of byte 6 sets flash and bit 1 sets
                    // enabled.
                    p.startTime = TimeUtils.bytes2Time(new byte[]{bytes[2], bytes[3], bytes[4], bytes[5]});
                    p.flash = (bytes[6] & 0x01) == 0x01;
                    p.enabled = (bytes[6] & 0x02) == 0x02;

                    p.values = new int[5];
                    for (int i = 0; i < p.values.length; i++) {
                        // Five unsigned big-endian 16-bit values from bytes 7–16, e.g. 0x02, 0x58
                        // gives 600; bytes 17–19 are one motion.
                        p.values[i] = (((bytes[7 + 2 * i] & 0xFF) << 8) | (bytes[7 + 2 * i + 1] & 0xFF));
                    }

                    p.motion = new Motion(bytes[17], bytes[18], bytes[19]);

                    return p;
                } else if (bytes[1] == 01) {
                    PatchPacketModel.Body1Packet p = new PatchPacketModel.Body1Packet();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 18);

                    p.index = bytes[0];
                    p.length = bytes[1];
                    // Samples start at byte 14, right after four three-byte motions in bytes 2–13.
                    int offset = 2 + 12;

                    p.motions = new Motion[4];
                    for (int i = 0; i < p.motions.length; i++) {
                        p.motions[i] = new Motion(bytes[2 + 3 * i], bytes[2 + 3 * i + 1], bytes[2 + 3 * i + 2]);
                    }

                    p.values = new int[3];
                    for (int i = 0; i < p.values.length; i++) {
                        // Three signed 16-bit samples from bytes 14–19.
                        p.values[i] = PacketUtils.toSignedShort(bytes[offset + 2 * i], bytes[offset + 2 * i + 1]);
                    }

                    return p;
                } else if (2 <= bytes[1] && bytes[1] <= 28) {
                    PatchPacketModel.Body2Packet p = new PatchPacketModel.Body2Packet();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 18);

                    p.index = bytes[0];
                    p.length = bytes[1];

                    p.values = new int[9];
                    for (int i = 0; i < p.values.length; i++) {
                        p.values[i] = PacketUtils.toSignedShort(bytes[2 + 2 * i], bytes[2 + 2 * i + 1]);
                    }

                    return p;
                } else if (bytes[1] == 29) {
                    // Frame 29 layout: four samples in bytes 2–9, offset in bytes 10–11, count in
                    // 12–13, five indexes in 14–18 and flag in byte 19; its payload is bytes 2–18.
                    PatchPacketModel.Body3Packet p = new PatchPacketModel.Body3Packet();
                    p.trailer = bytes;
                    p.payload = copyRange(bytes, 2, 17);

                    p.index = bytes[0];
                    p.length = bytes[1];

                    p.values = new int[4];
                    for (int i = 0; i < p.values.length; i++) {
                        p.values[i] = PacketUtils.toSignedShort(bytes[2 + 2 * i], bytes[2 + 2 * i + 1]);
                    }

                    // Keeps the 16-bit value modulo 1000, e.g. 1500 becomes 500, added to the
                    // record time as the sub-second part.
                    p.offset = ByteUtils.byte2UnsignedInt(bytes[10], bytes[11]) % 1000;
                    p.count = ByteUtils.byte2UnsignedInt(bytes[12], bytes[13]);
                    p.indexes = new int[]{-1, -1, -1, -1, -1};
                    for (int i = 0; i < p.indexes.length; i++) {
                        int _rwl = bytes[14 + i] & 0xFF;
                        // 0xFF becomes −1, so each slot is either −1 or 0–254.
                        p.indexes[i] = _rwl == 0xFF ? -1 : _rwl;
                    }

                    p.flag = bytes[19];

                    return p;
                } else if (bytes[1] == 30) {
                    PatchPacketModel.EndPacket p = new PatchPacketModel.EndPacket();
                    p.trailer = bytes;

                    p.index = bytes[0];
                    p.length = bytes[1];

                    // Byte 2 is the second byte of the CRC pair in fillRecord.
                    p.checksum = bytes[2];

                    return p;
                }
            }
            return null;
        }

        private void fillRecord(ArrayList<PatchPacketModel.Packet> packets, SampleBuffer sample) {
            // Sorting by frame number puts the header before frame 29, so timestamp is set before
            // time is written, and frame 29 before the end frame, so crc[0] is set before the pair
            // is read.
            Collections.sort(packets, new Comparator<PatchPacketModel.Packet>() {

                @Override
                public int compare(PatchPacketModel.Packet o1, PatchPacketModel.Packet o2) {
                    return o1.length - o2.length;
                }
            });

            // Filled with frame 29's flag first and the end frame's checksum second; a missing
            // frame 29 leaves the first byte 0.
            byte[] crc = new byte[2];
            // Stays 0 if no header was received, so time is then just the offset.
            long timestamp = 0l;
            for (PatchPacketModel.Packet p : packets) {
                // Each frame's full 20 bytes go to appendPending and its payload to appendData, in
                // frame-number order.
                sample.appendPending(p.trailer);
                sample.appendData(p.payload);
                if (p.packetType == PatchPacketModel.PatchPacketType.HEADER) {

                    PatchPacketModel.HeaderPacket header = (PatchPacketModel.HeaderPacket) p;
                    timestamp = header.startTime;
                    sample.putData("leadOn", header.flash);
                    sample.putData("activity", header.enabled);

                    sample.addRRI(header.values);
                    sample.addACC(header.motion);
                } else if (p.packetType == PatchPacketModel.PatchPacketType.BODY_1) {
                    PatchPacketModel.Body1Packet body = (PatchPacketModel.Body1Packet) p;

                    sample.addACC(body.motions);
                    sample.addECG(body.values);
                } else if (p.packetType == PatchPacketModel.PatchPacketType.BODY_2) {
                    PatchPacketModel.Body2Packet body = (PatchPacketModel.Body2Packet) p;

                    sample.addECG(body.values);
                } else if (p.packetType == PatchPacketModel.PatchPacketType.BODY_3) {
                    PatchPacketModel.Body3Packet body = (PatchPacketModel.Body3Packet) p;

                    sample.addECG(body.values);
                    // E.g. timestamp 1700 and offset 500 give 1700500.
                    sample.putData("time", 1000L * timestamp + body.offset);
                    // HR takes frame 29's count field.
                    sample.putData("HR", body.count);
                    sample.addRWL(body.indexes);

                    crc[0] = body.flag;
                } else if (p.packetType == PatchPacketModel.PatchPacketType.END) {
                    PatchPacketModel.EndPacket end = (PatchPacketModel.EndPacket) p;
                    crc[1] = end.checksum;

                    // sampleCount holds the two CRC bytes the device sent as one unsigned value.
                    sample.sampleCount = ByteUtils.byte2UnsignedInt(crc);

                    // the firmware's CRC over all raw packets must match the one computed here
                    int crc16_fw = CRC16.crc16(sample.rawData);
                    LogUtils.d("crc16_fw = " + crc16_fw + ", hexString = 0x" + Integer.toHexString(crc16_fw).toUpperCase());

                    // complete is true only when those bytes equal the CRC16 of sample.rawData.
                    sample.complete = sample.sampleCount == crc16_fw;
                    fillMissing(sample, packets);
                }
            }
        }

        /**
         * Lists frame numbers 0–29 that have no stored frame; this relies on the sort and on
         * repeats having been skipped. E.g. stored 0…9, 11…30 gives [10].
         */
        private void fillMissing(SampleBuffer record, ArrayList<PatchPacketModel.Packet> packtes) {
            record.indexes = new ArrayList<>();
            int idx = 0;
            for (int i = 0, max = 30; i < max; i++) {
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
     * Same as sendRetryMessage with a fixed 500 ms interval; parsePacket arms every retry through
     * it.
     */
    public void scheduleRetry(Handler h, Device device, int subN, int retryCount) {
        sendRetryMessage(h, device, subN, retryCount, 500);
    }

    /**
     * Replaces any pending retry, so at most one is queued; the device rides in the Bundle as a
     * Serializable.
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
