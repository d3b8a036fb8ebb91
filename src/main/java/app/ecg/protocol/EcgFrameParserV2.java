/*
 * Reassembles an ECG record from 20-byte device packets in a layout of seventeen sequence numbers.
 * Byte 1 selects the type: 0x00 header, 0x01 body 1, 0x02 body 2, 0x03 to 0x0F body 3 and 0x10
 * end. The end packet carries the last ECG bytes and the value compared with the CRC. Packets flow
 * from onPacketParsed through FrameAssemblerV2.addPacket into a buffer, and the end packet
 * triggers buildRecord. The handler's delayed message re-requests the next packet up to three
 * times when none arrives in time.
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
import sensor.packet.EcgPacketsV2.Body1PacketV2;
import sensor.packet.EcgPacketsV2.Body2PacketV2;
import sensor.packet.EcgPacketsV2.Body3PacketV2;
import sensor.packet.EcgPacketsV2.EndPacketV2;
import sensor.packet.EcgPacketsV2.HeaderPacketV2;
import sensor.packet.EcgPacketsV2.PacketBaseV2;
import sensor.packet.EcgPacketsV2.PacketTypeV2;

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
public class EcgFrameParserV2 implements DataHandler {
    /**
     * Has the same value as EcgFrameParser's code, but removeMessages acts only on the handler it
     * is called on, so the two assemblers do not cancel each other's timeouts.
     */
    public static final int MESSAGE_WHAT = 10024;
    static { HeartRateCalculator.reset(); }

    public FrameAssemblerV2 assembler;

    public EcgFrameParserV2() {
        assembler = new FrameAssemblerV2();
    }

    /**
     * Delivers a CRC-matched record to the listener and acknowledges it with operate 0. A
     * mismatched record gets operate 1 instead. Both use subN 0xFF and 3000 ms.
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
     * Replaces any pending timeout with one that will request subN after delayTime, carrying the
     * retry count forward.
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

    public void scheduleMessage(Handler h, Device d, int subN, int count) {
        scheduleMessage(h, d, subN, count, 500);
    }

    /**
     * Returns without sending if device is null; otherwise it issues the type 2001 command and
     * ignores its result.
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
    public class FrameAssemblerV2 implements Handler.Callback {

        /**
         * Holds the current record's packets, unique by sequence number and cleared on a header or
         * after a build.
         */
        public ArrayList<PacketBaseV2> packets;
        public Handler handler;

        public FrameAssemblerV2() {
            packets = new ArrayList<>();
            handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        public Handler getHandler() {
            return handler;
        }

        /**
         * Requests the missing packet up to three times, rearming with the same delay each time,
         * and then sends operate 0 with subN 0xFF.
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
         * Like the first parser, it builds a record only on an end packet, whatever else is
         * missing, and drops repeated sequence numbers.
         */
        public SampleBuffer addPacket(Device d, byte[] b) {
            PacketBaseV2 packet = parsePacket(d,b);
            if (packet == null) return null;
            if (packet.packetType == PacketTypeV2.HEADER && !ListUtils.isEmpty(packets)) packets.clear();
            for (PacketBaseV2 part : packets) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            packets.add(packet);
            if (packet.packetType == PacketTypeV2.END) {
                SampleBuffer record = new SampleBuffer();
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
         * The end packet (0x10) is not below 16, so it arms no further request; negative sequence
         * bytes still arm one before returning null.
         */
        private PacketBaseV2 parsePacket(Device d, byte[] b) {
            if (b == null || b.length != 20) return null;
            handler.removeMessages(MESSAGE_WHAT);
            if (b[1] < 16) {    // 延时检查下一包
                scheduleMessage(handler, d, b[1] + 1, 0);
            }
            if (b[1] == 0x00) {
                // header packet
                HeaderPacketV2 p = new HeaderPacketV2();
                p.trailer = b;
                p.payload = copyRange(b, 2, 18);
                p.index = b[0];
                p.length = b[1];
                byte[] t = new byte[4];
                t[0] = b[2];
                t[1] = b[3];
                t[2] = b[4];
                t[3] = b[5];
                p.startTime = TimeUtils.bytes2Time(t);
                // Bytes 6 and 7 go modulo 1000, e.g. 1500 becomes 500.
                p.endTime = ByteUtils.byte2UnsignedInt(b[6], b[7]) % 1000;
                p.flash = (b[8] & 0x01) == 1;
                p.enabled = (b[8] & 0x02) == 2;
                p.values = new int[5];
                for (int i = 0, j = 9; i < p.values.length; i++, j += 2)
                    p.values[i] = ((b[j] & 0xFF) << 8) | (b[j + 1] & 0xFF);
                // code is the high byte of the HR value built in buildRecord.
                p.code = b[19];    // index: 19
                return p;

            } else if (b[1] == 0x01) {
                // body 1 packet.
                Body1PacketV2 p = new Body1PacketV2();
                p.trailer = b;
                p.payload = copyRange(b, 2, 18);
                p.index = b[0];
                p.length = b[1];
                // Byte 2 is the low byte of that HR value.
                p.checksum = b[2];    // index: 2
                p.values = new int[5];
                for (int i = 0; i < p.values.length; i++) {
                    // Bytes 3 to 7 give five values, with 0xFF mapped to -1.
                    p.values[i] = b[i + 3] & 0xFF;
                    if (p.values[i] == 0xFF) p.values[i] = -1;
                }
                // Four three-byte motion triples fill bytes 8 to 19.
                p.motions = new Motion[4];
                for (int i = 0, j = 8; i < p.motions.length; i++, j += 3)
                    p.motions[i] = new Motion(b[j], b[j + 1], b[j + 2]);
                return p;

            } else if (0x02 == b[1]) {
                // body 2 packet. ecg.
                Body2PacketV2 p = new Body2PacketV2();
                p.trailer = b;
                p.payload = copyRange(b, 2, 18);
                p.index = b[0];
                p.length = b[1];
                p.motions = new Motion[1];
                // One motion triple sits in bytes 2 to 4, and 15 ECG bytes follow.
                for (int i = 0, j = 2; i < p.motions.length; i++, j += 3) {
                    p.motions[i] = new Motion(b[j], b[j + 1], b[j + 2]);
                }
                p.data = new byte[15];
                System.arraycopy(b, 5, p.data, 0, p.data.length);
                return p;

            } else if (0x03 <= b[1] && b[1] <= 0x0F) {
                // Body 3 packet. ecg.
                Body3PacketV2 p = new Body3PacketV2();
                p.trailer = b;
                p.payload = copyRange(b, 2, 18);
                p.index = b[0];
                p.length = b[1];
                p.data = new byte[18];
                // Sequence numbers 0x03 to 0x0F, 13 packets, carry 18 ECG bytes each.
                System.arraycopy(b, 2, p.data, 0, p.data.length);
                return p;

            } else if (b[1] == 0x10) {    // End packet.
                EndPacketV2 p = new EndPacketV2();
                p.trailer = b;
                // Bytes 2 to 8 are the last 7 ECG bytes, and bytes 9 and 10 hold the unsigned
                // value compared with the CRC.
                p.payload = copyRange(b, 2, 7);
                p.index = b[0];
                p.length = b[1];
                p.data = new byte[7];
                System.arraycopy(b, 2, p.data, 0, p.data.length);
                p.count = ByteUtils.byte2UnsignedInt(b[9], b[10]);
                return p;
            }
            return null;
        }

        /**
         * Sorting makes the header, body 1 and the ECG carriers run in sequence order, with the
         * end packet last. With every packet present the ECG totals 15 + 13 × 18 + 7 = 256 bytes,
         * or 128 samples.
         */
        private void buildRecord(ArrayList<PacketBaseV2> packets, SampleBuffer output) {
            byte[] ecgBytes = new byte[0];
            byte[] checksum = new byte[2];
            Collections.sort(packets, new Comparator<PacketBaseV2>() {
                @Override
                public int compare(PacketBaseV2 o1, PacketBaseV2 o2) {
                    // length is 0 to 16 for parsed packets, so the difference cannot overflow.
                    return o1.length - o2.length;
                }
            });

            for (PacketBaseV2 packet : packets) {
                output.appendPending(packet.trailer);
                output.appendData(packet.payload);
                if (packet.packetType == PacketTypeV2.HEADER) {
                    HeaderPacketV2 hp = (HeaderPacketV2) packet;
                    output.putData("time", hp.startTime * 1000L + hp.endTime);
                    output.putData("leadOn", hp.flash);
                    output.putData("activity", hp.enabled);
                    output.addRRI(hp.values);
                    checksum[0] = hp.code;

                } else if (packet.packetType == PacketTypeV2.BODY_1) {
                    Body1PacketV2 b1p = (Body1PacketV2) packet;
                    checksum[1] = b1p.checksum;
                    // The header sorts before body 1, so its code byte is already in place here;
                    // if no header was buffered, checksum[0] is still 0.
                    output.putData("HR", ByteUtils.byte2UnsignedInt(checksum));
                    output.addRWL(b1p.values);
                    output.addACC(b1p.motions);

                } else if (packet.packetType == PacketTypeV2.BODY_2) {
                    Body2PacketV2 b2p = (Body2PacketV2) packet;
                    output.addACC(b2p.motions);
                    ecgBytes = ByteArrayUtils.concat(ecgBytes, b2p.data);

                } else if (packet.packetType == PacketTypeV2.BODY_3) {
                    Body3PacketV2 b3p = (Body3PacketV2) packet;
                    ecgBytes = ByteArrayUtils.concat(ecgBytes, b3p.data);
                } else if (packet.packetType == PacketTypeV2.END) {
                    EndPacketV2 ep = (EndPacketV2) packet;
                    ecgBytes = ByteArrayUtils.concat(ecgBytes, ep.data);
                    // The end packet's data is joined before decoding, so the samples include its
                    // 7 bytes.
                    output.sampleCount = ep.count;

                    int[] array = new int[ecgBytes.length / 2];
                    int k;
                    for (int i = 0; i < array.length; i++) {
                        k = i * 2;
                        // Byte pairs become signed 16-bit samples; an odd byte count drops its
                        // last byte.
                        array[i] = PacketUtils.toSignedShort(ecgBytes[k], ecgBytes[k + 1]);
                    }
                    output.putData("ecg", array);

                    int crc16_fw = CRC16.crc16(output.rawData);
                    LogUtils.d("crc16_fw = " + crc16_fw + ", hexString = 0x" + Integer.toHexString(crc16_fw).toUpperCase());
                    // complete is true only when the end packet's value equals the CRC16 of
                    // rawData.
                    output.complete = output.sampleCount == crc16_fw;
                    fillMissingIndices(output, packets);
                }
            }
        }

        /**
         * Lists sequence numbers 0 to 16 absent from the sorted list; for example, buffered 0, 2
         * and 16 yield 1 and 3 through 15.
         */
        private void fillMissingIndices(SampleBuffer record, ArrayList<PacketBaseV2> packets) {
            record.indexes = new ArrayList<>();
            int i = 0, j = 0;
            while ((i < 17) && (j < packets.size())) {
                if (i != packets.get(j).length) {
                    record.indexes.add(i);
                } else j++;
                i++;
            }
            while (i < 17) {
                record.indexes.add(i);
                i++;
            }
        }

        /**
         * The range from start must fit within value, or arraycopy throws.
         */
        private byte[] copyRange(byte[] value, int start, int length) {
            byte[] target = new byte[length];
            System.arraycopy(value, start, target, 0, target.length);
            return target;
        }
    }
}
