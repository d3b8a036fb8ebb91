/*
 * Turns mode-zero frames of 20 bytes into one SampleBuffer of ECG and acceleration data and hands
 * it to the listener. onPacketParsed decodes each frame by its stage byte data[3] into a header,
 * body or end packet and passes it to the nested assembler, which collects parts in arrival order.
 * A header starts a new list, and an end packet makes the assembler merge the parts into a buffer
 * that the parser tags as ZERO_ECGACC and delivers.
 */
package app.device.parser;

import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;

import app.packet.util.PacketUtils;

import sensor.packet.FramePacketsV5.BodyPacketV5;
import sensor.packet.FramePacketsV5.EndPacketV5;
import sensor.packet.FramePacketsV5.HeaderPacketV5;
import sensor.packet.FramePacketsV5.PacketBaseV5;
import sensor.packet.FramePacketsV5.PacketStageV5;
import sensor.packet.SampleBuffer;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.WorkMode;
import com.brirotro.sdk.utils.BleParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 0 => 心电mode，也包含加速度数据
 */
public class AccEcgParser implements DataHandler {

    /**
     * There is one assembler per parser instance, and its parts list is not keyed by device, so it
     * holds a single sequence at a time for every device this instance serves.
     */
    public AccEcgAssembler assembler = new AccEcgAssembler();

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {

        // Frames that are not exactly 20 bytes are dropped silently; the reads below go no higher
        // than byte 17, so this fixed length keeps them in range.
        if (data == null || data.length != 20) {
            return;
        }

        // Header: three motion values come from bytes 4 to 6, each passed through
        // checkOneByteValue. Four signed 16-bit values come from byte pairs 10-11, 12-13, 14-15
        // and 16-17, because i runs from 5 to 8 and reads data[i*2] and data[i*2+1]. Bytes 7 to 9
        // are not read.
        if (data[3] == 0) {
            HeaderPacketV5 packet = new HeaderPacketV5();
            Motion motion = new Motion(BleParserUtils.checkOneByteValue(data[4] & 0xFF), BleParserUtils.checkOneByteValue(data[5] & 0xFF),
                    BleParserUtils.checkOneByteValue(data[6] & 0xFF));

            int[] value = new int[4];
            for (int i = 5; i < 9; i++) {
                value[i - 5] = PacketUtils.toSignedShort(data[i * 2], data[i * 2 + 1]);
            }

            packet.motion = motion;
            packet.ids = value;

            assembler.assemble(device, packet);
        } else if (data[3] == 1 || data[3] == 2) {

            // Stage values 1 and 2 are decoded alike: seven signed 16-bit values from byte pairs
            // 4-5 through 16-17, leaving bytes 18 and 19 unread.
            int[] value = new int[7];
            for (int i = 2; i < 9; i++) {
                value[i - 2] = PacketUtils.toSignedShort(data[i * 2], data[i * 2 + 1]);
            }

            BodyPacketV5 packet = new BodyPacketV5();
            packet.values = value;

            assembler.assemble(device, packet);
        } else if (data[3] == 3) {

            int[] value = new int[7];
            for (int i = 2; i < 9; i++) {
                value[i - 2] = PacketUtils.toSignedShort(data[i * 2], data[i * 2 + 1]);
            }

            EndPacketV5 endPacket = new EndPacketV5();
            endPacket.tail = value;
            SampleBuffer sampleBuffer = assembler.assemble(device, endPacket);
            sampleBuffer.putData("magnification", device.getMagnification());
            if (sampleBuffer == null) {
                return;
            }

            VitalLog.printI("handleDataReceived -- onReceiveModeData: mode zero");
            LogUtils.v(sampleBuffer.toString());
            sampleBuffer.putData("magnification", device.getMagnification());
            sampleBuffer.putData("accAccuracy", 32);
            Map<String, Object> result = new HashMap<>();
            result.put("data", sampleBuffer);
            result.put("type", WorkMode.ZERO_ECGACC);
            if (listener != null) {
                listener.onReceiveData(device, result);
            }
        }
    }
    public void register() {
        ParserRegistry.attach(this);
    }

    public static class AccEcgAssembler {

        public ArrayList<PacketBaseV5> parts = new ArrayList<>();

        public SampleBuffer assemble(Device device, PacketBaseV5 packet) {

            // A header discards whatever was collected, so a sequence cut short by a new header is
            // lost rather than merged into the next one.
            if (packet.type == PacketStageV5.HEADER) {
                parts.clear();
                parts.add(packet);
                return null;
            }

            // Body and end packets are appended even when no header came first; such a list is
            // merged at the next end packet unless a header clears it before then.
            parts.add(packet);
            if (packet.type == PacketStageV5.END) {
                SampleBuffer buffer = new SampleBuffer();
                buffer.deviceID = device.getId();
                buffer.deviceSN = device.getSn();
                buffer.deviceModel = device.getModel();
                // "time" is the phone's clock at the moment the end packet is merged, not a time
                // sent by the device.
                buffer.putData("time", System.currentTimeMillis());
                // ECG values are added in list order: the header's four, each body's seven, then
                // the end's seven. For example, a header, two bodies and an end give 4+14+7 = 25
                // values.
                for (PacketBaseV5 base : parts) {

                    if (base.type == PacketStageV5.HEADER) {

                        HeaderPacketV5 packet1 = (HeaderPacketV5) base;
                        buffer.addACC(packet1.motion);
                        buffer.addECG(packet1.ids);
                    } else if (base.type == PacketStageV5.BODY) {

                        BodyPacketV5 packet1 = (BodyPacketV5) base;
                        buffer.addECG(packet1.values);
                    } else if (base.type == PacketStageV5.END) {

                        EndPacketV5 packet1 = (EndPacketV5) base;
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
