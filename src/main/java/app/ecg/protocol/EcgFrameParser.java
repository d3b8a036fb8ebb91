/*
 * Reassembles one ECG record from a run of fixed 20-byte device packets and tells the device
 * whether to resend it. Each packet enters onPacketParsed and goes to FrameAssembler.addPacket.
 * There it is decoded by its sequence byte at offset 1: 0x00 is the header, 0x01 to 0x1D are
 * bodies and 0x1E is the end. Duplicates are dropped and the rest are buffered until the end
 * packet arrives. buildRecord then sorts the buffer, fills a SampleBuffer with time, flags, RR
 * values, motion and signed 16-bit ECG samples, compares a CRC16 and lists absent sequence
 * numbers. Meanwhile one delayed handler message per assembler acts as a timeout that re-requests
 * the next expected packet up to three times.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.threads.LooperPool;
import app.threads.LooperType;
import app.vital.command.EmptyCallback;
import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import app.packet.util.PacketUtils;
import lib.common.lang.util.ByteArrayUtils;
import sensor.packet.SampleBuffer;
import sensor.packet.EcgPacketsV1.Body1PacketV1;
import sensor.packet.EcgPacketsV1.Body2PacketV1;
import sensor.packet.EcgPacketsV1.Body3PacketV1;
import sensor.packet.EcgPacketsV1.Body4PacketV1;
import sensor.packet.EcgPacketsV1.EndPacketV1;
import sensor.packet.EcgPacketsV1.HeaderPacketV1;
import sensor.packet.EcgPacketsV1.PacketBaseV1;
import sensor.packet.EcgPacketsV1.PacketTypeV1;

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

/**
 * <p> 探测数据包解析类 </p>
 */
public class EcgFrameParser implements DataHandler {
    /**
     * Tags the timeout message. Calling removeMessages with it cancels whichever timeout is
     * pending, so at most one is queued on the assembler's handler.
     */
    public static final int MESSAGE_WHAT = 10024;
    static { HeartRateCalculator.reset(); }

    /**
     * Holds the packet buffer and timeout handler for this parser; every incoming packet passes
     * through it.
     */
    public FrameAssembler assembler;

    public EcgFrameParser() {
        assembler = new FrameAssembler();
    }

    /**
     * A non-null result means an end packet closed a record. If its CRC matched, the record is
     * given to the listener, if there is one, and then acknowledged with operate 0 and subN 0xFF.
     * If it did not match, the record is not delivered and operate 1 with subN 0xFF is sent
     * instead. Both commands use a 3000 ms timeout.
     */
    @Override
    public void onPacketParsed(Device device, byte[] buffer, DataReceiveListener listener) {
        SampleBuffer record = assembler.addPacket(device,buffer);
        if (record != null) {      // 数据接收完整
            if (record.complete) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", record);
                if (listener != null) listener.onReceiveData(device,map);
                sendCommand(device, 0, 0xFF, 3000);
            } else
                sendCommand(device, 1, 0xFF, 3000);
        }
    }

    /**
     * Packs the device, the sequence number to request, the retry count and the delay into the
     * message, after clearing any earlier one, so each call restarts the wait. For example, subN
     * 5, count 0 and delay 500 fire after 500 ms unless a packet cancels it first.
     */
    public void scheduleMessage(Handler handler, Device device, int subN, int count, int delayTime) {
        Message obtain = Message.obtain();
        obtain.what = MESSAGE_WHAT;
        Bundle data = new Bundle();
        data.putSerializable("device", device);
        data.putInt("subN", subN);
        data.putInt("count", count);
        data.putInt("timeoutMillis", delayTime);
        obtain.setData(data);
        handler.removeMessages(MESSAGE_WHAT);
        handler.sendMessageDelayed(obtain, delayTime);
    }

    /**
     * Uses the 500 ms default wait that a newly received packet arms.
     */
    public void scheduleMessage(Handler h, Device d, int subN, int count) {
        scheduleMessage(h, d, subN, count, 500);
    }

    /**
     * Builds a type 2001 command with operate and subN parameters and runs it with an
     * EmptyCallback, so its outcome is not checked here; a null device sends nothing.
     */
    public void sendCommand(Device device, int op, int subN, int timeout) {
        if (device == null) return;
        CommandRequest request = new CommandRequest.Builder().
                setType(2001).setTimeout(timeout).
                addParam("operate", op).addParam("subN", subN).build();
        VitalClient.getInstance().execute(device, request, new EmptyCallback());
    }

    /**
     * <p>注册解析类</p>
     */
    public void register() {
        ParserRegistry.attach(this);
    }


    /**
     * <p>组包帧</p>
     */
    public class FrameAssembler implements Handler.Callback {

        /**
         * Holds packets of the record being built, at most one per sequence number; a new header
         * clears it, and so does building a record.
         */
        public ArrayList<PacketBaseV1> packets;
        /**
         * Carries the MESSAGE_WHAT timeouts; parsePacket and scheduleMessage cancel and rearm them
         * here.
         */
        public Handler handler;

        public FrameAssembler() {
            packets = new ArrayList<>();
            handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        public Handler getHandler() {
            return handler;
        }

        /**
         * Runs only when the wait ran out with no packet. With count 0, 1 or 2 it requests packet
         * subN with operate 1 and rearms with count + 1 and the same delay. At count 3 it sends
         * operate 0 with subN 0xFF and stops. One missing packet thus gets three requests at 500
         * ms intervals. Returning false lets the Handler's own handleMessage run as well.
         */
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT) {
                Bundle data = msg.getData();
                Device device = (Device) data.getSerializable("device");
                int subN = data.getInt("subN", 0);
                int count = data.getInt("count", 0);
                int timeout = data.getInt("timeoutMillis");
                if (count < 3) { // retry 3 times
                    sendCommand(device, 1, subN, timeout);
                    scheduleMessage(handler, device, subN, count + 1, timeout);
                } else sendCommand(device, 0, 0xFF, 3000);
            }
            return false;
        }

        /**
         * Returns a record only when an end packet is accepted, and null otherwise. A header
         * discards leftovers from an unfinished record. A packet whose sequence number is already
         * buffered is dropped, so repeats and resends add no data twice. An end packet builds the
         * record from whatever is buffered, gaps included, then empties the buffer for the next
         * record.
         */
        public SampleBuffer addPacket(Device d, byte[] b) {
            PacketBaseV1 packet = parsePacket(d,b);
            if (packet == null) return null;
            if (packet.packetType == PacketTypeV1.HEADER && !ListUtils.isEmpty(packets)) {
                packets.clear();
            }
            for (PacketBaseV1 part : packets) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            packets.add(packet);
            if (packet.packetType == PacketTypeV1.END) {
                SampleBuffer record = new SampleBuffer();
                // Device identity and magnification go in before buildRecord adds the
                // measurements.
                record.deviceID = d.getId();
                record.deviceSN = d.getSn();
                record.deviceModel = d.getModel();
                record.putData("magnification", d.getMagnification());
                buildRecord(packets, record);
                packets.clear();
                return record;
            }
            return null;
        }

        /**
         * Yields null for any length other than 20, or for a sequence byte no branch matches, such
         * as a negative one. Each branch stores b[0] in index, the sequence byte b[1] in length,
         * the whole array as trailer and its data bytes as payload.
         */
        private PacketBaseV1 parsePacket(Device d, byte[] b) {
            if (b == null || b.length != 20) return null;
            // Each valid-length packet cancels the pending timeout. For index below the last (0x1E)
            // it arms a 500 ms wait that asks for index+1. b[1] is a signed byte, so values of
            // 0x80 and above also count as below it.
            handler.removeMessages(MESSAGE_WHAT);
            if (b[1] < 0x1E) {    // 延时检查下一包
                scheduleMessage(handler, d, b[1] + 1, 0);
            }
            if (b[1] == 0x00) {
                // header packet
                HeaderPacketV1 packet = new HeaderPacketV1();
                packet.trailer = b;
                packet.payload = copyRange(b, 2, 18);
                packet.index = b[0];
                packet.length = b[1];
                byte[] t = new byte[4];
                t[0] = b[2];
                t[1] = b[3];
                t[2] = b[4];
                t[3] = b[5];
                packet.startTime = TimeUtils.bytes2Time(t);
                // Bytes 6 and 7 form an unsigned 16-bit value kept modulo 1000, so 0x04 0xD2
                // (1234) becomes 234; buildRecord adds it to startTime times 1000.
                packet.endTime = ByteUtils.byte2UnsignedInt(b[6], b[7]) % 1000;
                // Bit 0 of byte 8 sets flash and bit 1 sets enabled, so 0x03 sets both.
                packet.flash = (b[8] & 0x01) == 1;
                packet.enabled = (b[8] & 0x02) == 2;
                packet.values = new int[5];
                // Reads five big-endian unsigned 16-bit values from bytes 9 to 18; for example,
                // 0x01 0x2C gives 300.
                for (int i = 0, j = 9; i < packet.values.length; i++, j += 2) {
                    packet.values[i] = ((b[j] & 0xFF) << 8) | (b[j + 1] & 0xFF);
                }
                packet.indexes = new int[1];
                for (int i = 0; i < packet.indexes.length; i++) {
                    // Byte 19 is the only entry, and 0xFF becomes -1.
                    packet.indexes[i] = b[i + 19] & 0xFF;
                    if (packet.indexes[i] == 0xFF) packet.indexes[i] = -1;
                }
                return packet;

            } else if (b[1] == 0x01) {
                // body 1 packet.
                Body1PacketV1 packet = new Body1PacketV1();
                packet.trailer = b;
                packet.payload = copyRange(b, 2, 18);
                packet.index = b[0];
                packet.length = b[1];
                packet.values = new int[4];
                for (int i = 0; i < packet.values.length; i++) {
                    // Bytes 2 to 5 are read unsigned, with 0xFF mapped to -1.
                    packet.values[i] = b[i + 2] & 0xFF;
                    if (packet.values[i] == 0xFF) packet.values[i] = -1;
                }
                // Bytes 6 and 7 form an unsigned count that buildRecord stores as HR.
                packet.count = ByteUtils.byte2UnsignedInt(b[6], b[7]);
                packet.motions = new Motion[4];
                // Four three-byte motion triples fill bytes 8 to 19.
                for (int i = 0, j = 8; i < packet.motions.length; i++, j += 3) {
                    packet.motions[i] = new Motion(b[j], b[j + 1], b[j + 2]);
                }
                return packet;

            } else if (0x02 == b[1]) {
                // body 2 packet. ecg.
                Body2PacketV1 packet = new Body2PacketV1();
                packet.trailer = b;
                packet.payload = copyRange(b, 2, 18);
                packet.index = b[0];
                packet.length = b[1];
                packet.motions = new Motion[1];
                // One motion triple sits in bytes 2 to 4, and the 15 ECG bytes follow in bytes 5
                // to 19.
                packet.motions[0] = new Motion(b[2], b[3], b[4]);
                packet.data = new byte[15];
                System.arraycopy(b, 5, packet.data, 0, packet.data.length);
                return packet;

            } else if (0x03 <= b[1] && b[1] <= 0x1C) {
                // Body 3 packet. ecg.
                Body3PacketV1 packet = new Body3PacketV1();
                packet.trailer = b;
                packet.payload = copyRange(b, 2, 18);
                packet.index = b[0];
                packet.length = b[1];
                packet.data = new byte[18];
                // Sequence numbers 0x03 to 0x1C, 26 packets, each carry 18 ECG bytes in bytes 2 to
                // 19.
                System.arraycopy(b, 2, packet.data, 0, packet.data.length);
                return packet;

            } else if (b[1] == 0x1D) {
                // Body 4 packet.
                Body4PacketV1 packet = new Body4PacketV1();
                packet.trailer = b;
                packet.payload = copyRange(b, 2, 18);
                packet.index = b[0];
                packet.length = b[1];
                // Holds only 17 ECG bytes; byte 19 becomes code, the high byte of the value later
                // compared with the CRC.
                packet.data = new byte[17];
                System.arraycopy(b, 2, packet.data, 0, packet.data.length);
                packet.code = b[19];
                return packet;

            } else if (b[1] == 0x1E) {
                // End packet.
                EndPacketV1 packet = new EndPacketV1();
                packet.trailer = b;
                // The payload is just bytes 2 and 3; byte 2 is the low byte of that compared
                // value.
                packet.payload = copyRange(b, 2, 2);
                packet.index = b[0];
                packet.length = b[1];
                packet.checksum = b[2];
                return packet;
            }
            return null;
        }

        /**
         * Processes the buffer in sequence order, adding each trailer and payload to the record
         * and each typed field to a named entry. ECG bytes from body 2, 3 and 4 are joined in
         * order; with all of them present that is 15 + 26 × 18 + 17 = 500 bytes. The end packet
         * has the highest sequence number, so it runs last, after every other packet has
         * contributed.
         */
        private void buildRecord(ArrayList<PacketBaseV1> packets, SampleBuffer output) {
            byte[] ecgBytes = new byte[0];
            byte[] checksumBytes = new byte[2];
            // Sorting by index makes ECG concatenation and the CRC input follow packet index, not
            // arrival order.
            Collections.sort(packets, new Comparator<PacketBaseV1>() {
                @Override
                public int compare(PacketBaseV1 o1, PacketBaseV1 o2) {
                    // length holds only 0 to 30 for parsed packets, so the difference cannot
                    // overflow.
                    return o1.length - o2.length;
                }
            });

            for (PacketBaseV1 packet : packets) {
                output.appendPending(packet.trailer);
                output.appendData(packet.payload);
                if (packet.packetType == PacketTypeV1.HEADER) {
                    HeaderPacketV1 hp = (HeaderPacketV1) packet;
                    output.putData("time", hp.startTime * 1000L + hp.endTime);
                    output.putData("leadOn", hp.flash);
                    output.putData("activity", hp.enabled);
                    output.addRRI(hp.values);
                    output.addRWL(hp.indexes);

                } else if (packet.packetType == PacketTypeV1.BODY_1) {
                    Body1PacketV1 b1p = (Body1PacketV1) packet;
                    output.addRWL(b1p.values);
                    output.putData("HR", b1p.count);
                    output.addACC(b1p.motions);

                } else if (packet.packetType == PacketTypeV1.BODY_2) {
                    Body2PacketV1 b2p = (Body2PacketV1) packet;
                    output.addACC(b2p.motions);
                    // Body 2 is sequence 2, the lowest among ECG carriers, so its bytes open the
                    // buffer.
                    ecgBytes = ByteArrayUtils.concat(ecgBytes, b2p.data);

                } else if (packet.packetType == PacketTypeV1.BODY_3) {
                    Body3PacketV1 b3p = (Body3PacketV1) packet;
                    ecgBytes = ByteArrayUtils.concat(ecgBytes, b3p.data);
                } else if (packet.packetType == PacketTypeV1.BODY_4) {
                    Body4PacketV1 b4p = (Body4PacketV1) packet;
                    ecgBytes = ByteArrayUtils.concat(ecgBytes, b4p.data);
                    checksumBytes[0] = b4p.code;
                } else if (packet.packetType == PacketTypeV1.END) {
                    EndPacketV1 ep = (EndPacketV1) packet;
                    checksumBytes[1] = ep.checksum;

                    // Each byte pair becomes one signed 16-bit sample, so 500 bytes give 250
                    // samples; if gaps leave an odd total, the last byte is unused.
                    int[] array = new int[ecgBytes.length / 2];
                    int temp;
                    for (int i = 0; i < array.length; i++) {
                        temp = i * 2;
                        array[i] = PacketUtils.toSignedShort(ecgBytes[temp], ecgBytes[temp + 1]);
                    }
                    output.putData("ecg", array);
                    // The body 4 code and the end checksum form an unsigned 16-bit value, e.g.
                    // 0x12 0x34 gives 4660; the high byte stays 0 if body 4 never arrived.
                    output.sampleCount = ByteUtils.byte2UnsignedInt(checksumBytes[0], checksumBytes[1]);
                    int crc16_fw = CRC16.crc16(output.rawData);
                    LogUtils.d("crc16_fw = " + crc16_fw + ", hexString = 0x" + Integer.toHexString(crc16_fw).toUpperCase());
                    // complete is true only when that value equals the CRC16 of the record's
                    // rawData; onPacketParsed acts on it.
                    output.complete = output.sampleCount == crc16_fw;
                    fillMissingIndices(output, packets);
                }
            }
        }

        /**
         * Lists the indices 0..0x1E absent from the sorted packet list.
         */
        private void fillMissingIndices(SampleBuffer record, ArrayList<PacketBaseV1> packets) {
            // Needs the list sorted with unique sequence numbers, which buildRecord and addPacket
            // provide. j advances only on a match. For example, buffered 0, 1, 3 and 30 yield 2
            // and 4 through 29.
            record.indexes = new ArrayList<>();
            int i = 0, j = 0;
            while ((i < 31) && (j < packets.size())) {
                if (i != packets.get(j).length) {
                    record.indexes.add(i);
                } else j++;
                i++;
            }
            while (i < 31) {
                record.indexes.add(i);
                i++;
            }
        }

        /**
         * Copies length bytes from start into a new array; if the range runs past value, arraycopy
         * throws.
         */
        private byte[] copyRange(byte[] value, int start, int length) {
            byte[] target = new byte[length];
            System.arraycopy(value, start, target, 0, target.length);
            return target;
        }
    }
}
