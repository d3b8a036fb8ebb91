/*
 * Reassembles a sequence of 30 frames, with sub numbers 0 to 29 in data[1], into a SampleBuffer,
 * and re-requests frames that do not arrive in time. HrAssembler parses each frame, re-arms a
 * timeout for the next sub number, and collects frames until sub 29 arrives. It then sorts the
 * frames by sub number, merges them, checks them against a CRC-16 and lists the missing numbers. A
 * complete buffer is delivered and followed by a command with operate 0; an incomplete one is not
 * delivered, and operate 1 is sent instead.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.threads.LooperPool;
import app.threads.LooperType;
import app.packet.util.PacketUtils;
import app.vital.command.EmptyCallback;

import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;

import sensor.packet.FramePacketsV1.BodyFrame1V1;
import sensor.packet.FramePacketsV1.BodyFrame2V1;
import sensor.packet.FramePacketsV1.EndFrameV1;
import sensor.packet.FramePacketsV1.FrameBaseV1;
import sensor.packet.FramePacketsV1.FrameStageV1;
import sensor.packet.FramePacketsV1.HeaderFrameV1;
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

public class HrDataParser implements DataHandler {

    public HrAssembler assembler = new HrAssembler();
    /**
     * This what code is used both to post and to cancel timeouts, so at most one timeout is
     * pending on the handler at a time.
     */
    public static final int MSG_READ_TIMEOUT = 10024;

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {
        SampleBuffer sampleBuffer = assembler.assemble(device, data);
        if (sampleBuffer == null) {
            return;
        }
        // complete is set only when the end frame's count field equals the CRC-16 of the buffer's
        // raw data. Both outcomes send subN 0xff with a 3000 ms timeout and differ only in
        // operate.
        if (sampleBuffer.complete) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", sampleBuffer);
            listener.onReceiveData(device, map);
            sendCommand(device, 0, 0xff, 3000);
        } else {
            sendCommand(device, 1, 0xff, 3000);
        }
    }

    /**
     * 超时后由 HrAssembler.handleMessage 重新请求 subN 对应的包
     */
    public void scheduleTimeout(Handler handler, Device device, int subN, int count, int timeoutMillis) {

        Message msg = Message.obtain();
        msg.what = MSG_READ_TIMEOUT;
        Bundle bundle = new Bundle();
        // Device goes into the Bundle through putSerializable, so it has to implement
        // Serializable.
        bundle.putSerializable("device", device);
        bundle.putInt("subN", subN);
        bundle.putInt("count", count);
        bundle.putInt("timeoutMillis", timeoutMillis);
        msg.setData(bundle);

        // Cancelling first means a new schedule replaces an older one rather than adding a second.
        handler.removeMessages(MSG_READ_TIMEOUT);
        handler.sendMessageDelayed(msg, timeoutMillis);
    }

    /**
     * 默认超时 500ms
     */
    public void scheduleTimeoutDefault(Handler handler, Device device, int subN, int count) {
        scheduleTimeout(handler, device, subN, count, 500);
    }

    public void sendCommand(Device device, int operate, int subN, int timeoutMillis) {
        if (device == null) {
            return;
        }
        // Builds a command of type 2001 carrying operate and subN; its result is discarded through
        // EmptyCallback.
        CommandRequest request = new CommandRequest.Builder().setType(2001).setTimeout(timeoutMillis).addParam("operate", operate)
                .addParam("subN", subN).build();
        VitalClient.getInstance().execute(device, request, new EmptyCallback());
    }

    /**
     * This is an inner, non-static class, so it can call the enclosing parser's sendCommand and
     * scheduleTimeout. Its parts list holds one sequence at a time and is not keyed by device.
     */
    public class HrAssembler implements Handler.Callback {

        public ArrayList<FrameBaseV1> parts = new ArrayList<>();
        /**
         * The handler is bound to this assembler's handleMessage on the DATA looper, so timeouts
         * run there rather than on the thread that delivers frames.
         */
        public Handler handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);

        public Handler getHandler() {
            return handler;
        }

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_READ_TIMEOUT) {
                Bundle data = msg.getData();
                Device device = (Device) data.getSerializable("device");
                int subN = data.getInt("subN");
                int count = data.getInt("count");
                int timeoutMillis = data.getInt("timeoutMillis");
                // Retry trace: parsePacket arms count 0. After 500 ms, counts 0, 1 and 2 each
                // re-request subN with operate 1 and re-arm with count+1, and count 3 gives up
                // with the operate 0 command. A missing frame is therefore asked for three times,
                // 500 ms apart.
                if (count < 3) {
                    sendCommand(device, 1, subN, timeoutMillis);
                    scheduleTimeout(handler, device, subN, count + 1, timeoutMillis);
                } else {
                    sendCommand(device, 0, 0xff, 3000);
                }
            }
            return false;
        }

        public SampleBuffer assemble(Device device, byte[] data) {

            FrameBaseV1 packet = parsePacket(device, data);
            if (packet == null) {
                return null;
            }

            // A header starts a new sequence, dropping any frames collected before it.
            if (packet.type == FrameStageV1.HEADER && !ListUtils.isEmpty(parts)) {
                parts.clear();
            }

            // A frame whose sub number is already collected is dropped, so repeats caused by
            // re-requests do not duplicate data. By this point parsePacket has already re-armed
            // the timeout for that frame.
            for (FrameBaseV1 part : parts) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            parts.add(packet);

            // Only sub 29 closes the sequence, even when earlier frames are missing; those are
            // reported through indexes.
            if (packet.type == FrameStageV1.END) {
                SampleBuffer buffer = new SampleBuffer();
                buffer.deviceID = device.getId();
                buffer.deviceSN = device.getSn();
                buffer.deviceModel = device.getModel();
                buffer.putData("magnification", device.getMagnification());
                sortAndAppend(parts, buffer);
                parts.clear();
                return buffer;
            }

            return null;
        }

        private FrameBaseV1 parsePacket(Device device, byte[] data) {

            if (data == null || data.length != 20) {
                return null;
            }

            // Frames whose first byte is neither 0x30 nor 0x31 return here, before the timeout
            // logic, so any pending timeout stays in place.
            if (data[0] != 0x30 && data[0] != 0x31) {
                return null;
            }

            // Every accepted frame cancels the pending timeout. For sub numbers below 29, a new
            // 500 ms timeout asks for the next number; for example, sub 7 arms a request for sub
            // 8. The end frame arms nothing.
            handler.removeMessages(MSG_READ_TIMEOUT);
            if (data[1] < 29) {
                scheduleTimeoutDefault(handler, device, data[1] + 1, 0);
            }

            if (data[1] == 0) {
                HeaderFrameV1 packet = new HeaderFrameV1();
                packet.payload = data;
                packet.index = data[0];
                packet.length = data[1];
                // Header layout: the timestamp comes from bytes 2 to 5, and two flags from bits 0
                // and 1 of byte 6. Five big-endian unsigned 16-bit values come from bytes 7 to 16,
                // and motion from the raw signed bytes 17 to 19.
                packet.timestamp = TimeUtils.bytes2Time(new byte[]{data[2], data[3], data[4], data[5]});
                packet.flagOne = (data[6] & 0x01) == 0x01;
                packet.flagTwo = (data[6] & 0x02) == 0x02;
                packet.values = new int[5];
                packet.values[0] = (data[7] & 0xFF) << 8 | (data[8] & 0xFF);
                packet.values[1] = (data[9] & 0xFF) << 8 | (data[10] & 0xFF);
                packet.values[2] = (data[11] & 0xFF) << 8 | (data[12] & 0xFF);
                packet.values[3] = (data[13] & 0xFF) << 8 | (data[14] & 0xFF);
                packet.values[4] = (data[15] & 0xFF) << 8 | (data[16] & 0xFF);
                packet.motion = new Motion(data[17], data[18], data[19]);

                return packet;
            } else if (data[1] == 1) {
                BodyFrame1V1 packet = new BodyFrame1V1();
                packet.payload = data;
                packet.index = data[0];
                packet.length = data[1];
                // Sub 1 holds four motions from bytes 2 to 13 and three signed 16-bit values from
                // pairs 14-15, 16-17 and 18-19; these three are later added as ECG.
                packet.motions = new Motion[4];
                packet.motions[0] = new Motion(data[2], data[3], data[4]);
                packet.motions[1] = new Motion(data[5], data[6], data[7]);
                packet.motions[2] = new Motion(data[8], data[9], data[10]);
                packet.motions[3] = new Motion(data[11], data[12], data[13]);
                packet.timestamps = new int[3];

                for (int i = 0; i < 3; i++) {
                    packet.timestamps[i] = PacketUtils.toSignedShort(data[i * 2 + 14], data[i * 2 + 1 + 14]);
                }

                return packet;
            } else if (1 < data[1] && data[1] < 29) {
                BodyFrame2V1 packet = new BodyFrame2V1();
                packet.payload = data;
                packet.index = data[0];
                packet.length = data[1];
                // Subs 2 to 28 each hold nine signed 16-bit values that fill bytes 2 to 19. With
                // sub 1's three and the end's four, a full sequence gives 3+27*9+4 = 250 ECG
                // values.
                packet.samples = new int[9];

                for (int i = 0; i < 9; i++) {
                    packet.samples[i] = PacketUtils.toSignedShort(data[i * 2 + 2], data[i * 2 + 1 + 2]);
                }

                return packet;
            } else if (data[1] == 29) {
                EndFrameV1 packet = new EndFrameV1();
                packet.payload = data;
                packet.index = data[0];
                packet.length = data[1];
                packet.samples = new int[4];
                for (int i = 0; i < 4; i++) {
                    packet.samples[i] = PacketUtils.toSignedShort(data[i * 2 + 2], data[i * 2 + 1 + 2]);
                }

                // second keeps only the remainder below 1000, so a raw value of 1234 becomes 234.
                // It is later added to the header timestamp times 1000.
                packet.second = ByteUtils.byte2UnsignedInt(data[10], data[11]) % 1000;
                packet.third = ByteUtils.byte2UnsignedInt(data[12], data[13]);
                // first, read from bytes 14 and 15, becomes sampleCount and is compared with the
                // CRC-16 to decide completeness.
                packet.first = ByteUtils.byte2UnsignedInt(data[14], data[15]);

                return packet;
            } else {
                // Negative values and values above 29 return null here; the timeout handling above
                // has already run for them.
                return null;
            }
        }

        private void sortAndAppend(ArrayList<FrameBaseV1> packetList, SampleBuffer sampleBuffer) {

            long time = 0L;

            // Sorting by sub number puts frames received out of order after re-requests back in
            // sequence, which fillMissingIndices relies on. It also puts the header first, so its
            // time is set before the end frame uses it.
            Collections.sort(packetList, new Comparator<FrameBaseV1>() {
                @Override
                public int compare(FrameBaseV1 packet, FrameBaseV1 o1) {
                    return packet.length - o1.length;
                }
            });

            for (FrameBaseV1 packet : packetList) {

                // Every frame's full payload goes to appendPending. appendData gets the payload
                // from byte 2 onward: 18 bytes for ordinary frames, and only bytes 2 to 13 (12
                // bytes) for the end frame, leaving out its count field.
                sampleBuffer.appendPending(packet.payload);
                if (packet.type != FrameStageV1.END) {
                    byte[] data = new byte[packet.payload.length - 2];
                    System.arraycopy(packet.payload, 2, data, 0, packet.payload.length - 2);
                    sampleBuffer.appendData(data);
                } else {
                    byte[] data = new byte[12];
                    System.arraycopy(packet.payload, 2, data, 0, data.length);
                    sampleBuffer.appendData(data);
                }

                if (packet.type == FrameStageV1.HEADER) {
                    HeaderFrameV1 packet1 = (HeaderFrameV1) packet;
                    // If the header is missing, time stays 0 and the stored time is just the end
                    // frame's second value.
                    time = packet1.timestamp;
                    sampleBuffer.putData("leadOn", packet1.flagOne);
                    sampleBuffer.putData("activity", packet1.flagTwo);

                    sampleBuffer.addRRI(packet1.values);
                    sampleBuffer.addACC(packet1.motion);
                } else if (packet.type == FrameStageV1.BODY_1) {
                    BodyFrame1V1 packet1 = (BodyFrame1V1) packet;

                    sampleBuffer.addACC(packet1.motions);
                    sampleBuffer.addECG(packet1.timestamps);
                } else if (packet.type == FrameStageV1.BODY_2) {
                    BodyFrame2V1 packet1 = (BodyFrame2V1) packet;
                    sampleBuffer.addECG(packet1.samples);
                } else if (packet.type == FrameStageV1.END) {
                    EndFrameV1 packet1 = (EndFrameV1) packet;

                    sampleBuffer.addECG(packet1.samples);
                    sampleBuffer.sampleCount = packet1.first;

                    {
                        // The CRC is computed over rawData as it stands after every frame,
                        // including this end frame, has been passed to appendPending and
                        // appendData.
                        int crc16_fw = CRC16.crc16(sampleBuffer.rawData);
                        LogUtils.d("crc16_fw = " + crc16_fw + ", hexString = 0x" + Integer.toHexString(crc16_fw).toUpperCase());
                        sampleBuffer.complete = sampleBuffer.sampleCount == crc16_fw;
                    }

                    fillMissingIndices(sampleBuffer, packetList);
                    // For example, a header timestamp of 100 and a second of 234 give time
                    // 100*1000+234 = 100234.
                    sampleBuffer.putData("time", time * 1000L + packet1.second);
                    sampleBuffer.putData("HR", packet1.third);
                }
            }
        }

        /**
         * This records each sequence number from 0 to 29 that has no frame, walking the sorted
         * list in step.
         */
        private void fillMissingIndices(SampleBuffer result, ArrayList<FrameBaseV1> packetList) {
            // Example: sorted subs 0, 1 and 3 to 29 give indexes [2]. Once the list runs out,
            // every remaining number counts as missing.
            int index = 0;
            int listIndex = 0;
            int length = 30; // 每组 30 个包（sub 0 ~ 29）
            result.indexes = new ArrayList<>();

            while (index < length) {
                if (!(listIndex < packetList.size())) {
                    result.indexes.add(index);
                } else if (index == packetList.get(listIndex).length) {
                    listIndex += 1;
                } else {
                    result.indexes.add(index);
                }
                index += 1;
            }
        }
    }
    public void register() {
        ParserRegistry.attach(this);
    }
}
