/*
 * Rebuilds one sampling record from up to 19 twenty-byte packets, using byte 1 of each packet as
 * its sequence number (0 to 18), and requests resends of packets that fail to arrive.
 * onPacketParsed feeds each packet to the inner assembler, which parses it into the shared pending
 * list. On the END packet the assembler sorts the list and builds a SampleBuffer with time, flags,
 * RR values, heart rate, motion triples and ECG samples gathered from three packet kinds. It also
 * adds a CRC check and the missing sequences. A single delayed handler message, restarted by each
 * valid packet, re-requests the next sequence up to three times.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.vital.command.EmptyCallback;
import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import sensor.packet.PacketTypes;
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
 * 采样数据解析，一条记录由序号0~18共19个分包组成。
 */
public class PacketDecoder implements DataHandler {

    /**
     * Tag for the single retransmission timer, used to post, cancel and recognise it.
     */
    public static final int MESSAGE_WHAT = 10024;

    /**
     * The assembler holds per-record state between onPacketParsed calls, so one record is built at
     * a time with no separation by device.
     */
    public PacketAssembler assembler = new PacketAssembler();
    public void start() {
        ParserRegistry.attach(this);
    }

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {
        // Non-null only after an END packet (sequence 18) triggers assembly; other packets,
        // duplicates and invalid input give null.
        SampleBuffer buffer = assembler.handlePacket(device, data);
        if (buffer != null) {
            // complete holds only when the END count equals the CRC16 of the raw data; only then
            // is the buffer passed to the listener under "data".
            if (buffer.complete) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", buffer);
                if (listener != null) {
                    listener.onReceiveData(device, map);
                }
                // Accepted record: operate 0 with subN 255, 3000 ms timeout.
                sendCommand(device, 0, 255, 3000);
            } else {
                // CRC mismatch: the buffer is discarded and operate 1 with subN 255 is sent
                // instead.
                sendCommand(device, 1, 255, 3000);
            }
        }
    }


    /**
     * Keeps the packets of the record in progress and the retransmission timer, whose messages
     * return through handleMessage on the DATA looper.
     */
    public class PacketAssembler implements Handler.Callback {
        /**
         * 保存当前正在解析的包序列
         */
        public ArrayList<PacketTypes.Packet> pending = new ArrayList<>();

        public Handler handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);

        @Override
        public boolean handleMessage(Message msg) {
            // The Bundle carries the device, the sequence to request, the attempt count and the
            // delay reused for the next attempt.
            if (msg.what == MESSAGE_WHAT) {
                Bundle data = msg.getData();
                Device device = (Device) data.getSerializable("device");
                int subN = data.getInt("subN");
                int count = data.getInt("count");
                int timeoutMillis = data.getInt("timeoutMillis");
                //重试3次
                if (count < 3) {
                    // With the 500 ms delay, counts 0, 1 and 2 re-request subN at 500, 1000 and
                    // 1500 ms; the message with count 3 at 2000 ms takes the else branch.
                    sendCommand(device, 1, subN, timeoutMillis);
                    scheduleRequest(handler, device, subN, count + 1, timeoutMillis);
                } else {
                    // Nothing is rescheduled here, so retrying stops; pending keeps its packets
                    // until sequence 0 or END clears them.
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
            PacketTypes.Packet packet = parsePacket(device, data);
            if (packet == null) {
                return null;
            }
            // Sequence 0 starts a new record and drops any partial one still pending.
            if (packet.packetType == PacketTypes.PacketType.HEADER && !ListUtils.isEmpty(pending)) {
                pending.clear();
            }
            // length is the sequence number from byte 1; a repeated sequence is ignored and the
            // first copy kept.
            for (PacketTypes.Packet part : pending) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            pending.add(packet);
            // END assembles whatever is pending, even with gaps or no header, and the list is
            // emptied afterwards.
            if (packet.packetType == PacketTypes.PacketType.END) {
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
        private PacketTypes.Packet parsePacket(Device device, byte[] data) {
            // Non-20-byte input returns before the timer is touched, leaving any running
            // retransmission timer in place.
            if (data == null || data.length != 20) {
                return null;
            }
            int schedule = 500;
            // Each valid packet cancels the timer. Sequences below 18 post a 500 ms request for
            // the next sequence with count 0; for example, packet 7 arms a request for 8. Sequence
            // 18 leaves no timer.
            handler.removeMessages(MESSAGE_WHAT);
            if (data[1] < 18) {
                scheduleRequest(handler, device, data[1] + 1, 0, schedule);
            }
            if (data[1] == 0) {
                // Bytes 2–5 go through TimeUtils.bytes2Time and bytes 6–7 are taken mod 1000 (1234
                // gives 234). Bits 0 and 1 of byte 8 set flash and enabled, and byte 19 becomes
                // code.
                PacketTypes.HeaderPacket packet = new PacketTypes.HeaderPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.startTime = TimeUtils.bytes2Time(new byte[]{data[2], data[3], data[4], data[5]});
                packet.endTime = ByteUtils.byte2UnsignedInt(data[6], data[7]) % 1000;
                packet.flash = (data[8] & 0x01) == 0x01;
                packet.enabled = (data[8] & 0x02) == 0x02;
                packet.values = new int[5];
                for (int i = 0; i < packet.values.length; i++) {
                    // Value i is big-endian unsigned from bytes 9+2i and 10+2i, for example 0x01,
                    // 0x2C gives 300, in the range 0 to 65535.
                    packet.values[i] = (int) (((data[9 + i * 2] & 0xFF) << 8) | (data[9 + i * 2 + 1] & 0xFF));
                }
                packet.code = data[19];
                return packet;
            } else if (data[1] == 1) {
                // Sequence 1: byte 2 is code, used as the second heart-rate byte. Bytes 3–7 are
                // five unsigned values with 0xFF turned into -1, and bytes 8–19 hold two motion
                // triples.
                PacketTypes.MotionPacket packet = new PacketTypes.MotionPacket();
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
                    // Each axis uses the odd byte as high and the preceding even byte as low;
                    // motion i covers bytes 8+6i to 13+6i.
                    int x = decodeMotionValue(PacketDecoder.this, data[9 + i * 6], data[8 + i * 6]);
                    int y = decodeMotionValue(PacketDecoder.this, data[11 + i * 6], data[10 + i * 6]);
                    int z = decodeMotionValue(PacketDecoder.this, data[13 + i * 6], data[12 + i * 6]);
                    packet.motions[i] = new Motion(x, y, z);
                }
                return packet;
            } else if (data[1] == 2 || data[1] == 3) {
                // Sequences 2 and 3 share one layout: three motion triples in bytes 2–19, with
                // triple i starting at byte 2+6i.
                PacketTypes.AccelerationPacket packet = new PacketTypes.AccelerationPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.motions = new Motion[3];
                for (int i = 0; i < packet.motions.length; i++) {
                    int x = decodeMotionValue(PacketDecoder.this, data[3 + i * 6], data[2 + i * 6]);
                    int y = decodeMotionValue(PacketDecoder.this, data[5 + i * 6], data[4 + i * 6]);
                    int z = decodeMotionValue(PacketDecoder.this, data[7 + i * 6], data[6 + i * 6]);
                    packet.motions[i] = new Motion(x, y, z);
                }
                return packet;
            } else if (data[1] == 4) {
                // Sequence 4 mixes both kinds: two motion triples in bytes 2–13 and six ECG bytes
                // in 14–19, which become the first ECG bytes of the record.
                PacketTypes.RwlPacket packet = new PacketTypes.RwlPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.motions = new Motion[2];
                for (int i = 0; i < packet.motions.length; i++) {
                    int x = decodeMotionValue(PacketDecoder.this, data[3 + i * 6], data[2 + i * 6]);
                    int y = decodeMotionValue(PacketDecoder.this, data[5 + i * 6], data[4 + i * 6]);
                    int z = decodeMotionValue(PacketDecoder.this, data[7 + i * 6], data[6 + i * 6]);
                    packet.motions[i] = new Motion(x, y, z);
                }
                packet.data = new byte[6];
                // Bytes 14–19 are copied directly, without the motion decoding used above.
                System.arraycopy(data, 14, packet.data, 0, packet.data.length);
                return packet;
            } else if (5 <= data[1] && data[1] <= 17) {
                // Sequences 5 to 17 carry 18 ECG bytes each (2–19), so 13 packets give 234 bytes.
                PacketTypes.EcgDataPacket packet = new PacketTypes.EcgDataPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 18);
                packet.index = data[0];
                packet.length = data[1];
                packet.data = new byte[18];
                System.arraycopy(data, 2, packet.data, 0, packet.data.length);
                return packet;
            } else if (data[1] == 18) {
                // END contributes bytes 2–17 as both ECG and payload; with sequence 4's 6 bytes
                // the ECG totals 6 + 234 + 16 = 256 bytes.
                PacketTypes.EndPacket packet = new PacketTypes.EndPacket();
                packet.trailer = data;
                packet.payload = copyRange(data, 2, 16);
                packet.index = data[0];
                packet.length = data[1];
                packet.data = new byte[16];
                System.arraycopy(data, 2, packet.data, 0, packet.data.length);
                // count comes from bytes 18–19, outside the payload, and is later compared with
                // the CRC of the raw data.
                packet.count = ByteUtils.byte2UnsignedInt(data[18], data[19]);
                return packet;
            }
            return null;
        }


        /**
         * New array of size bytes from from; every offset used here fits the fixed 20-byte input.
         */
        private byte[] copyRange(byte[] data, int from, int size) {
            byte[] result = new byte[size];
            System.arraycopy(data, from, result, 0, result.length);
            return result;
        }

        /**
         * 把当前解析到的所有数据组成为一条完整的记录
         */
        private void assembleRecord(ArrayList<PacketTypes.Packet> pending, SampleBuffer buffer) {
            // Ascending sequence order matters for three things. The header fills hr[0] before
            // sequence 1 reads it, ECG bytes join in order from sequence 4 through 18, and END is
            // last so all payloads are appended before the CRC.
            Collections.sort(pending, new Comparator<PacketTypes.Packet>() {
                int compareBySequence(PacketTypes.Packet p1, PacketTypes.Packet p2) {
                    return p1.length - p2.length;
                }

                @Override
                public int compare(PacketTypes.Packet o1, PacketTypes.Packet o2) {
                    return compareBySequence(o1, o2);
                }
            });
            // The heart-rate bytes come from two packets: header code first, sequence-1 code
            // second; without a header the first byte remains 0.
            byte[] hr = new byte[2];
            byte[] ecg = new byte[0];
            for (PacketTypes.Packet packet : pending) {
                // Both the full 20-byte packet and its payload slice are appended; the CRC later
                // reads buffer.rawData after all appends.
                buffer.appendPending(packet.trailer);
                buffer.appendData(packet.payload);
                if (packet.packetType == PacketTypes.PacketType.HEADER) {
                    PacketTypes.HeaderPacket headerPacket = (PacketTypes.HeaderPacket) packet;
                    // The 1000L literal makes the product long before the sum, for example 1000 ×
                    // 1000 + 234 = 1000234, so a large startTime cannot overflow int.
                    buffer.putData("time", headerPacket.startTime * 1000L + headerPacket.endTime);
                    buffer.putData("leadOn", headerPacket.flash);
                    buffer.putData("activity", headerPacket.enabled);
                    buffer.addRRI(headerPacket.values);
                    hr[0] = headerPacket.code;
                } else if (packet.packetType == PacketTypes.PacketType.BODY_1) {
                    PacketTypes.MotionPacket motionPacket = (PacketTypes.MotionPacket) packet;
                    hr[1] = motionPacket.code;
                    // HR exists only when the sequence-1 packet was received.
                    buffer.putData("HR", ByteUtils.byte2UnsignedInt(hr));
                    buffer.addRWL(motionPacket.values);
                    buffer.addACC(motionPacket.motions);
                } else if (packet.packetType == PacketTypes.PacketType.BODY_2) {
                    PacketTypes.AccelerationPacket accelerationPacket = (PacketTypes.AccelerationPacket) packet;
                    buffer.addACC(accelerationPacket.motions);
                } else if (packet.packetType == PacketTypes.PacketType.BODY_3) {
                    // Each branch casts by packetType, so a packet class reporting a type that
                    // does not match its class would throw ClassCastException here.
                    PacketTypes.RwlPacket rwlPacket = (PacketTypes.RwlPacket) packet;
                    buffer.addACC(rwlPacket.motions);
                    // This packet's ECG chunk comes first because it has the lowest ECG-bearing
                    // sequence.
                    ecg = ArrayUtils.contact(ecg, rwlPacket.data);
                } else if (packet.packetType == PacketTypes.PacketType.BODY_4) {
                    PacketTypes.EcgDataPacket ecgDataPacket = (PacketTypes.EcgDataPacket) packet;
                    ecg = ArrayUtils.contact(ecg, ecgDataPacket.data);
                } else if (packet.packetType == PacketTypes.PacketType.END) {
                    PacketTypes.EndPacket endPacket = (PacketTypes.EndPacket) packet;
                    ecg = ArrayUtils.contact(ecg, endPacket.data);
                    buffer.sampleCount = endPacket.count;
                    // Two bytes per sample through PacketUtils.toSignedShort: 256 bytes give 128
                    // samples, and missing packets give fewer.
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
                    // Gaps do not stop buffer creation; complete reflects only the
                    // count-versus-CRC match.
                    buffer.complete = buffer.sampleCount == crc16;
                    // sequence 的丢包记录
                    addMissingSequences(buffer, pending);
                }
            }
        }

        /**
         * Lists every sequence from 0 to 18 absent from the sorted list. For example, received 0,
         * 1, 3 to 18 gives [2].
         */
        private void addMissingSequences(SampleBuffer buffer, ArrayList<PacketTypes.Packet> pending) {
            buffer.indexes = new ArrayList<>();
            // The walk needs pending sorted ascending with no repeated sequences, which the sort
            // and handlePacket's duplicate check provide; j advances only on a match.
            int j = 0;
            for (int i = 0; i < 19; i++) {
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
        // The 500 ms delay also becomes the interval for every later retry of this request.
        scheduleRequest(handler, device, subN, count, 500);
    }

    /**
     * 在 timeoutMillis 毫秒后触发一次数据包重发请求。
     */
    public void scheduleRequest(Handler handler, Device device, int subN, int count, int timeoutMillis) {
        // Everything handleMessage needs, including the attempt count, travels in the Bundle so
        // the retry chain carries its own state.
        Message msg = Message.obtain();
        msg.what = MESSAGE_WHAT;
        Bundle data = new Bundle();
        data.putSerializable("device", device);
        data.putInt("subN", subN);
        data.putInt("count", count);
        data.putInt("timeoutMillis", timeoutMillis);
        msg.setData(data);
        // Removing first keeps at most one pending retransmission message on this handler, so the
        // newest request always wins.
        handler.removeMessages(MESSAGE_WHAT);
        handler.sendMessageDelayed(msg, timeoutMillis);
    }

    /**
     * Sends a type 2001 command with operate and subN through the VitalClient singleton using an
     * EmptyCallback; a null device sends nothing.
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
     * Static entry to the private decoder; parsePacket supplies the outer instance.
     */
    public static int decodeMotionValue(PacketDecoder decoder, byte b1, byte b0) {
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
        // For high bytes up to 0x3F this test marks bit 13 as the sign. 0x3F, 0xFF gives -1, 0x20,
        // 0x00 gives -(16383 − 8192 + 1) = -8192, and 0x1F, 0xFF stays 8191.
        if (highByte >= 0x20) {
            //负数：-(0x3FFF - 无符号值 + 1)
            return (ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF")) - unsingedValue + 1) * -1;
        } else {
            //正数保持无符号数
            return unsingedValue;
        }
    }
}
