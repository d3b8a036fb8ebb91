/*
 * Rebuilds one sampling record from up to 18 twenty-byte packets, using byte 1 of each packet as
 * its sequence number (0 to 17), and asks the device to resend packets that do not arrive.
 * onPacketParsed hands each packet to the inner assembler, which parses it into the shared pending
 * list. On the END packet the assembler sorts the list and fills a SampleBuffer with time, flags,
 * RR values, heart rate, motion and ECG samples, a CRC check and the missing sequences. Each valid
 * packet restarts one delayed handler message that re-requests the next sequence. A finished
 * record triggers a subN 255 command, operate 0 if the CRC matched and 1 otherwise.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.vital.command.EmptyCallback;
import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import sensor.packet.LegacyPacketTypes;
import sensor.packet.SampleBuffer;
import app.packet.util.PacketUtils;
import app.threads.LooperPool;
import app.threads.LooperType;

import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.CRC16;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.utils.ArrayUtils;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 采样数据解析，一条记录由序号0~17共18个分包组成。
 */
public class LegacyPacketDecoder implements DataHandler {
    /**
     * Shared tag with which scheduleRequest posts, parsePacket and scheduleRequest cancel, and
     * handleMessage recognises the single retransmission timer.
     */
    public static final int MESSAGE_WHAT = 10024;

    /**
     * The assembler keeps record state between onPacketParsed calls, so only one record is built
     * at a time and packets are not separated by device.
     */
    public LegacyPacketAssembler assembler = new LegacyPacketAssembler();
    public void start() {
        ParserRegistry.attach(this);
    }

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {
        // The result is non-null only when an END packet (sequence 17) triggers assembly; invalid,
        // duplicate and intermediate packets yield null and no command is sent from here.
        SampleBuffer buffer = assembler.handlePacket(device, data);
        if (buffer != null) {
            // complete holds only when the END packet's count equals the CRC16 of the buffer's raw
            // data; only then does the listener receive the buffer under the key "data".
            if (buffer.complete) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", buffer);
                if (listener != null) {
                    listener.onReceiveData(device, map);
                }
                // Accepted record: operate 0 with subN 255 and a 3000 ms command timeout.
                sendCommand(device, 0, 255, 3000);
            } else {
                // CRC mismatch: the buffer is discarded without a listener call, and operate 1
                // with subN 255 is sent instead.
                sendCommand(device, 1, 255, 3000);
            }
        }

    }

    /**
     * Holds the packets of the record in progress and owns the retransmission timer, whose
     * messages come back through handleMessage on the DATA looper.
     */
    public class LegacyPacketAssembler implements Handler.Callback {
        /**
         * 保存当前正在解析的包序列
         */
        public ArrayList<LegacyPacketTypes.LegacyPacket> pending = new ArrayList<>();

        public Handler handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);

        @Override
        public boolean handleMessage(Message msg) {
            // Only the retransmission tag is handled; the Bundle carries the device, the sequence
            // to request (subN), the attempt count and the delay reused for the next attempt.
            if (msg.what == MESSAGE_WHAT) {
                Bundle data = msg.getData();
                Device device = (Device) data.getSerializable("device");
                int subN = data.getInt("subN");
                int count = data.getInt("count");
                int timeoutMillis = data.getInt("timeoutMillis");
                // 最多重试3次
                if (count < 3) {
                    // Trace with the 500 ms delay: counts 0, 1 and 2 fire at 500, 1000 and 1500 ms
                    // and each re-requests subN. The message carrying count 3 fires at 2000 ms and
                    // takes the else branch, so three re-requests precede the give-up command.
                    sendCommand(device, 1, subN, timeoutMillis);
                    scheduleRequest(handler, device, subN, count + 1, timeoutMillis);
                } else {
                    // No timer is rescheduled here, so the chain stops; pending keeps its packets
                    // until a sequence 0 or END packet clears it.
                    sendCommand(device, 0, 255, 3000);
                }
            }
            // Returning false leaves the message unmarked as consumed by this callback.
            return false;
        }

        public Handler getHandler() {
            return handler;
        }

        public SampleBuffer handlePacket(Device device, byte[] data) {
            LegacyPacketTypes.LegacyPacket packet = parsePacket(device, data);
            if (packet == null) {
                return null;
            }
            // Sequence 0 starts a new record, so any partial record still pending is dropped.
            if (packet.packetType == LegacyPacketTypes.LegacyPacketType.HEADER && !ListUtils.isEmpty(pending)) {
                pending.clear();
            }
            // length holds the sequence number from byte 1, so a second copy of a sequence already
            // pending is ignored and the first copy is kept.
            for (LegacyPacketTypes.LegacyPacket part : pending) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            pending.add(packet);
            // An END packet assembles whatever is pending, even without a header, and pending is
            // emptied afterwards, so late resends start a fresh list.
            if (packet.packetType == LegacyPacketTypes.LegacyPacketType.END) {
                SampleBuffer buffer = new SampleBuffer();
                buffer.deviceID = device.getId();
                buffer.deviceSN = device.getSn();
                buffer.deviceModel = device.getModel();
                buffer.putData("magnification", device.getMagnification());
                assembleRecord(pending, buffer);
                pending.clear();
                return buffer;
            }
            return null;
        }

        //解析数据包
        private LegacyPacketTypes.LegacyPacket parsePacket(Device device, byte[] data) {
            // Inputs other than 20 bytes return null before the timer is touched, so a
            // retransmission timer that is already running keeps going.
            if (data == null || data.length != 20) {
                return null;
            }
            int schedule = 500;
            // Every valid packet cancels the timer. Sequences below 17 post a new 500 ms request
            // for the next sequence with attempt count 0. If packet 4 arrives and 5 does not
            // follow within 500 ms, handleMessage requests subN 5. Sequence 17 leaves no timer
            // running.
            handler.removeMessages(MESSAGE_WHAT);
            if (data[1] < 17) {
                scheduleRequest(handler, device, data[1] + 1, 0, schedule);
            }
            if (data[1] == 0) {
                // Header layout: bytes 2–5 go through TimeUtils.bytes2Time, and bytes 6–7 are
                // reduced mod 1000 (1234 gives 234). Bits 0 and 1 of byte 8 set flash and enabled,
                // and byte 19 is kept as code.
                LegacyPacketTypes.LegacyHeaderPacket header = new LegacyPacketTypes.LegacyHeaderPacket();
                header.trailer = data;
                header.payload = copyRange(data, 2, 18);
                header.index = data[0];
                header.length = data[1];
                header.startTime = TimeUtils.bytes2Time(new byte[]{data[2], data[3], data[4], data[5]});
                header.endTime = ByteUtils.byte2UnsignedInt(data[6], data[7]) % 1000;
                header.flash = (data[8] & 0x01) == 0x01;
                header.enabled = (data[8] & 0x02) == 0x02;
                header.values = new int[5];
                for (int i = 0; i < header.values.length; i++) {
                    // Value i is big-endian unsigned from bytes 9+2i and 10+2i, for example 0x03,
                    // 0xE8 gives 1000, in the range 0 to 65535.
                    header.values[i] = (int) (((data[9 + i * 2] & 0xFF) << 8) | (data[9 + i * 2 + 1] & 0xFF));
                }
                header.code = data[19];
                return header;
            } else if (data[1] == 1) {
                // Sequence 1: byte 2 is code, which becomes the second heart-rate byte in
                // assembleRecord. Bytes 3–7 are five unsigned values with 0xFF mapped to -1, and
                // bytes 8–19 hold two motion triples.
                LegacyPacketTypes.LegacyMotionPacket packet = new LegacyPacketTypes.LegacyMotionPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.code = data[2];
                packet.values = new int[5];
                for (int i = 0; i < packet.values.length; i++) {
                    int tmp = data[3 + i] & 0xFF;
                    if (tmp == 0xFF) {
                        tmp = -1;
                    }
                    packet.values[i] = tmp;
                }
                packet.motions = new Motion[2];
                for (int i = 0; i < packet.motions.length; i++) {
                    // Each axis takes the odd byte as high and the even byte before it as low, so
                    // motion i spans bytes 8+6i to 13+6i; for i = 1, x comes from bytes 15 and 14.
                    int x = decodeMotionValue(LegacyPacketDecoder.this, data[9 + i * 6], data[8 + i * 6]);
                    int y = decodeMotionValue(LegacyPacketDecoder.this, data[11 + i * 6], data[10 + i * 6]);
                    int z = decodeMotionValue(LegacyPacketDecoder.this, data[13 + i * 6], data[12 + i * 6]);
                    packet.motions[i] = new Motion(x, y, z);
                }
                return packet;
            } else if (data[1] == 2) {
                // Sequence 2 carries only motion: bytes 2–19 form three triples in the same
                // low-first byte order, with triple i starting at byte 2+6i.
                LegacyPacketTypes.LegacyAccelerationPacket packet = new LegacyPacketTypes.LegacyAccelerationPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.motions = new Motion[3];
                for (int i = 0; i < packet.motions.length; i++) {
                    int x = decodeMotionValue(LegacyPacketDecoder.this, data[3 + i * 6], data[2 + i * 6]);
                    int y = decodeMotionValue(LegacyPacketDecoder.this, data[5 + i * 6], data[4 + i * 6]);
                    int z = decodeMotionValue(LegacyPacketDecoder.this, data[7 + i * 6], data[6 + i * 6]);
                    packet.motions[i] = new Motion(x, y, z);
                }
                return packet;
            } else if (3 <= data[1] && data[1] <= 16) {
                // Sequences 3 to 16 each carry 18 raw ECG bytes (2–19), so 14 packets give 252
                // bytes.
                LegacyPacketTypes.LegacyEcgDataPacket packet = new LegacyPacketTypes.LegacyEcgDataPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.data = new byte[18];
                System.arraycopy(data, 2, packet.data, 0, packet.data.length);
                return packet;
            } else if (data[1] == 17) {
                // END adds only bytes 2–5 as ECG and payload, bringing the ECG total to 256 bytes.
                // Bytes 6–7 give count, which assembleRecord compares with the CRC and which stays
                // outside the payload.
                LegacyPacketTypes.LegacyEndPacket packet = new LegacyPacketTypes.LegacyEndPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 4);
                packet.index = data[0];
                packet.length = data[1];
                packet.data = new byte[4];
                System.arraycopy(data, 2, packet.data, 0, packet.data.length);
                packet.count = ByteUtils.byte2UnsignedInt(data[6], data[7]);
                return packet;
            }
            return null;
        }

        /**
         * Returns a new array holding size bytes starting at from; the fixed 20-byte input keeps
         * every offset used here in range.
         */
        private byte[] copyRange(byte[] data, int from, int size) {
            byte[] result = new byte[size];
            System.arraycopy(data, from, result, 0, result.length);
            return result;
        }

        /**
         * 把当前解析到的所有数据组成为一条完整的记录
         */
        private void assembleRecord(ArrayList<LegacyPacketTypes.LegacyPacket> pending, SampleBuffer buffer) {
            // Ascending sequence order has three effects. The header fills hrByte[0] before
            // sequence 1 reads it, ECG chunks join in order, and sequence 17 comes last so every
            // payload is appended before the CRC is taken.
            Collections.sort(pending, new Comparator<LegacyPacketTypes.LegacyPacket>() {
                int compareBySequence(LegacyPacketTypes.LegacyPacket p1, LegacyPacketTypes.LegacyPacket p2) {
                    return p1.length - p2.length;
                }

                @Override
                public int compare(LegacyPacketTypes.LegacyPacket o1, LegacyPacketTypes.LegacyPacket o2) {
                    return compareBySequence(o1, o2);
                }
            });
            // The heart-rate bytes come from two packets: the header code first and the sequence-1
            // code second; without a header the first byte stays 0.
            byte[] hrByte = new byte[2];
            byte[] ecg = new byte[0];
            for (LegacyPacketTypes.LegacyPacket packet : pending) {
                // Each packet adds both its full 20 bytes and its payload slice to the buffer, and
                // the CRC below reads buffer.rawData after all these appends.
                buffer.appendPending(packet.trailer);
                buffer.appendData(packet.payload);
                if (packet.packetType == LegacyPacketTypes.LegacyPacketType.HEADER) {
                    LegacyPacketTypes.LegacyHeaderPacket headerPacket = (LegacyPacketTypes.LegacyHeaderPacket) packet;
                    // startTime × 1000 plus the 0–999 remainder, for example 1000 and 234 give
                    // 1000234; the long cast before multiplying keeps a large startTime from
                    // overflowing int.
                    buffer.putData("time", (long) headerPacket.startTime * 1000 + headerPacket.endTime);
                    buffer.putData("leadOn", headerPacket.flash);
                    buffer.putData("activity", headerPacket.enabled);
                    buffer.addRRI(headerPacket.values);
                    hrByte[0] = headerPacket.code;
                } else if (packet.packetType == LegacyPacketTypes.LegacyPacketType.BODY_1) {
                    LegacyPacketTypes.LegacyMotionPacket motionPacket = (LegacyPacketTypes.LegacyMotionPacket) packet;
                    hrByte[1] = motionPacket.code;
                    // HR is written only when the sequence-1 packet is present.
                    buffer.putData("HR", ByteUtils.byte2UnsignedInt(hrByte));
                    buffer.addRWL(motionPacket.values);
                    buffer.addACC(motionPacket.motions);
                } else if (packet.packetType == LegacyPacketTypes.LegacyPacketType.BODY_2) {
                    LegacyPacketTypes.LegacyAccelerationPacket accelerationPacket = (LegacyPacketTypes.LegacyAccelerationPacket) packet;
                    buffer.addACC(accelerationPacket.motions);
                } else if (packet.packetType == LegacyPacketTypes.LegacyPacketType.BODY_3) {
                    LegacyPacketTypes.LegacyEcgDataPacket ecgDataPacket = (LegacyPacketTypes.LegacyEcgDataPacket) packet;
                    ecg = ArrayUtils.contact(ecg, ecgDataPacket.data);
                } else if (packet.packetType == LegacyPacketTypes.LegacyPacketType.END) {
                    LegacyPacketTypes.LegacyEndPacket endPacket = (LegacyPacketTypes.LegacyEndPacket) packet;
                    ecg = ArrayUtils.contact(ecg, endPacket.data);
                    buffer.sampleCount = endPacket.count;
                    // Each sample is two bytes passed to PacketUtils.toSignedShort; a full set of
                    // 256 bytes yields 128 samples, and missing packets yield fewer.
                    int count = ecg.length / 2;
                    //ecg
                    int[] data = new int[count];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = PacketUtils.toSignedShort(ecg[i * 2], ecg[i * 2 + 1]);
                    }
                    buffer.putData("ecg", data);
                    //校验crc
                    int crc16 = CRC16.crc16(buffer.rawData);
                    LogUtils.d("crc16_fw = " + crc16 + ", hexString = " + "0x" + Integer.toHexString(crc16).toUpperCase());
                    // A record with gaps still produces a buffer; complete depends only on count
                    // matching the CRC.
                    buffer.complete = buffer.sampleCount == crc16;
                    // sequence 的丢包记录
                    addMissingSequences(buffer, pending);
                }
            }
        }

        /**
         * Records each sequence number from 0 to 17 that is absent from the sorted list.
         */
        private void addMissingSequences(SampleBuffer buffer, ArrayList<LegacyPacketTypes.LegacyPacket> pending) {
            // Two-pointer walk over 0–17 that needs pending sorted ascending with unique
            // sequences, which the sort and handlePacket's duplicate check ensure. For example,
            // pending 0, 1, 3–17 gives [2], and pending holding only 17 gives 0–16.
            buffer.indexes = new ArrayList<>();
            int j = 0;
            for (int i = 0; i < 18; i++) {
                if (j < pending.size() && i == pending.get(j).length) {
                    j++;
                } else {
                    buffer.indexes.add(i);
                }
            }
        }
    }


    /**
     * 以默认500毫秒的间隔安排数据包请求。
     */
    public void scheduleRequest(Handler handler, Device device, int subN, int count) {
        // The 500 ms delay also becomes the retry interval carried in the message.
        scheduleRequest(handler, device, subN, count, 500);
    }

    /**
     * 在 timeoutMillis 毫秒后触发一次数据包重发请求。
     */
    public void scheduleRequest(Handler handler, Device device, int subN, int count, int timeoutMillis) {
        // All state goes into the Bundle so handleMessage can rebuild the request and carry the
        // attempt count forward.
        Message msg = Message.obtain();
        msg.what = MESSAGE_WHAT;
        Bundle data = new Bundle();
        data.putSerializable("device", device);
        data.putInt("subN", subN);
        data.putInt("count", count);
        data.putInt("timeoutMillis", timeoutMillis);
        msg.setData(data);
        // Cancelling first keeps at most one retransmission timer on this handler, so a newer
        // request replaces an older pending one.
        handler.removeMessages(MESSAGE_WHAT);
        handler.sendMessageDelayed(msg, timeoutMillis);
    }


    /**
     * Builds a type 2001 command with operate and subN parameters and runs it on the VitalClient
     * singleton with an EmptyCallback; a null device, such as one absent from the Bundle, sends
     * nothing.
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
        VitalClient.getInstance()
                .execute(device, request, new EmptyCallback());
    }

    /**
     * Static bridge to the private decoder, with the outer instance passed explicitly from
     * parsePacket.
     */
    public static int decodeMotionValue(LegacyPacketDecoder decoder, byte b1, byte b0) {
        int result = decoder.decodeSigned16(b1, b0);
        return result;
    }

    /**
     * 将2个字节的数据还原为14位有符号整数
     */
    private int decodeSigned16(byte b1, byte b0) {
        //1.将其转化为无符号 16位整型
        int unsingedValue = ByteUtils.byte2UnsignedInt(b1, b0);
        //2.判断高位是0：正数、1：负数
        int highByte = ByteUtils.toUnsignedInt(b1);
        // For high bytes up to 0x3F, this test means bit 13 is set and the value is negative.
        // 0x3F, 0xFF gives -(16383 − 16383 + 1) = -1, and 0x20, 0x00 gives -8192. 0x1F, 0xFF stays
        // 8191, so results span -8192 to 8191.
        if (highByte >= 0x20) {
            //负数：-(0x3FFF - 无符号值 + 1)
            return (ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF")) - unsingedValue + 1) * -1;
        } else {
            //正数保持无符号数
            return unsingedValue;
        }
    }
}
