/*
 * Decodes mode-two frames of 20 bytes, numbered by data[3], into header, subheader, body and end
 * packets, and merges each sequence into a SampleBuffer that is sent to the listener as
 * TWO_RRIECG. A full sequence is stage 0 (header), stage 1 (subheader), stages 2 to 36 (35 body
 * frames) and stage 37 (end). The shared assembler collects parts per device id, and the end
 * packet triggers the merge. Stages outside 0 to 37, including negative byte values, match no
 * branch and are ignored.
 */
package app.device.parser;

import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;

import app.packet.util.PacketUtils;

import sensor.packet.FramePacketsV4.BodyPacketV4;
import sensor.packet.FramePacketsV4.EndPacketV4;
import sensor.packet.FramePacketsV4.HeaderPacketV4;
import sensor.packet.FramePacketsV4.PacketBaseV4;
import sensor.packet.FramePacketsV4.PacketStageV4;
import sensor.packet.FramePacketsV4.SubheaderPacketV4;
import sensor.packet.SampleBuffer;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.WorkMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 2 => 心电mode
 */
public class RrEcgParser implements DataHandler {

    /**
     * The assembler is static and shared by every RrEcgParser instance; it keeps a separate parts
     * list for each device, so frames from two devices arriving interleaved stay apart.
     */
    public static RrEcgAssembler assembler = new RrEcgAssembler();

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {
        if (data == null || data.length != 20) {
            return;
        }

        if (data[3] == 0) {

            HeaderPacketV4 packet = new HeaderPacketV4();
            // Lead-on is true only when byte 10 is exactly 1; any other value, not just 0, reads
            // as false.
            packet.flag = data[10] == 1;

            byte[] timeData = new byte[6];
            // Bytes 4 to 9 hold the device time; if parseTime yields null, the header time becomes
            // 0 and the frame is still kept.
            System.arraycopy(data, 4, timeData, 0, 6);
            Date time = PacketUtils.parseTime(timeData);
            packet.time = time == null ? 0 : time.getTime();

            int[] ids = new int[5];
            // Bytes 11 to 15 are read as five unsigned values from 0 to 255, which are later added
            // as RWL data.
            for (int i = 11; i < 16; i++) {
                ids[i - 11] = data[i] & 0xFF;
            }
            packet.ids = ids;
            assembler.assemble(device, packet);
        } else if (data[3] == 1) {

            int[] value = new int[5];
            // Only even values of i are used, so bytes 4 to 13 form five big-endian unsigned
            // 16-bit values. For example, data[4]=0x03 and data[5]=0xE8 give (3<<8)|0xE8 = 1000.
            // Unlike the body values, these are not sign-extended.
            for (int i = 0; i < 10; i ++) {
                if (i % 2 == 0) {
                    value[i / 2] = (data[i + 4] & 0xFF) << 8 | (data[i + 5] & 0xFF);
                }
            }

            SubheaderPacketV4 packet = new SubheaderPacketV4();
            packet.subheader = value;
            assembler.assemble(device, packet);
        } else if (data[3] > 1 && data[3] < 37) {

            int[] value = new int[7];
            // Each of the 35 body frames gives seven signed 16-bit values from byte pairs 4-5 to
            // 16-17.
            for (int i = 2; i < 9; i ++) {
                value[i - 2] = PacketUtils.toSignedShort(data[i * 2], data[i * 2 + 1]);
            }

            BodyPacketV4 packet = new BodyPacketV4();
            packet.values = value;
            assembler.assemble(device, packet);
        } else if (data[3] == 37) {

            int[] value = new int[5];
            // The end frame gives only five values, from byte pairs 4-5 to 12-13, so a full
            // sequence carries 35*7+5 = 250 ECG values.
            for (int i = 2; i < 7; i ++) {
                value[i - 2] = PacketUtils.toSignedShort(data[i * 2], data[i * 2 + 1]);
            }

            EndPacketV4 endPacket = new EndPacketV4();
            endPacket.tail = value;
            SampleBuffer buffer = assembler.assemble(device, endPacket);
            if (buffer == null) {
                return;
            }

            VitalLog.printI("handleDataReceived -- onReceiveModeData: mode two");
            LogUtils.v(buffer.toString());
            buffer.putData("magnification", device.getMagnification());
            buffer.putData("accAccuracy", 32);
            Map<String, Object> result = new HashMap<>();
            result.put("data", buffer);
            result.put("type", WorkMode.TWO_RRIECG);
            if (listener != null) {
                listener.onReceiveData(device, result);
            }
        }
    }
    public void register() {
        ParserRegistry.attach(this);
    }

    public static class RrEcgAssembler {

        /**
         * Keys are device ids. A list is created on first use and kept afterward; it is only
         * emptied after each merge or when a header arrives.
         */
        private final Map<Object, ArrayList<PacketBaseV4>> partsByDevice = new HashMap<>();

        /**
         * synchronized guards the shared map and its lists, because one static assembler serves
         * every parser instance.
         */
        public synchronized SampleBuffer assemble(Device device, PacketBaseV4 packet) {
            ArrayList<PacketBaseV4> parts = partsByDevice.get(device.getId());
            if (parts == null) {
                parts = new ArrayList<>();
                partsByDevice.put(device.getId(), parts);
            }

            // A header clears only this device's list, dropping any unfinished sequence of that
            // device.
            if (packet.type == PacketStageV4.HEADER) {
                parts.clear();
                parts.add(packet);
                return null;
            }

            parts.add(packet);
            if (packet.type == PacketStageV4.END) {
                SampleBuffer buffer = new SampleBuffer();
                buffer.deviceID = device.getId();
                buffer.deviceSN = device.getSn();
                buffer.deviceModel = device.getModel();
                for (PacketBaseV4 base : parts) {

                    if (base.type == PacketStageV4.HEADER) {
                        HeaderPacketV4 packet1 = (HeaderPacketV4) base;
                        // Unlike mode zero, "time" comes from the header's device time, and it is
                        // absent from the buffer when the list holds no header.
                        buffer.putData("time", packet1.time);
                        buffer.putData("leadOn", packet1.flag);
                        buffer.addRWL(packet1.ids);
                    } else if (base.type == PacketStageV4.SUBHEAD) {
                        SubheaderPacketV4 packet1 = (SubheaderPacketV4) base;
                        // Subheader values go in as RRI, header ids as RWL, and body and end
                        // values as ECG, each in arrival order rather than sorted by stage.
                        buffer.addRRI(packet1.subheader);
                    } else if (base.type == PacketStageV4.BODY) {
                        BodyPacketV4 packet1 = (BodyPacketV4) base;
                        buffer.addECG(packet1.values);
                    } else if (base.type == PacketStageV4.END) {
                        EndPacketV4 packet1 = (EndPacketV4) base;
                        buffer.addECG(packet1.tail);
                    }
                }
                parts.clear();
                return buffer;
            }

            return null;
        }
    }
}
