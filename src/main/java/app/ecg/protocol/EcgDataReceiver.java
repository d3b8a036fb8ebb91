/*
 * Reassembles an ECG record sent as 20-byte frames into a SampleBuffer and drives the device's
 * resend protocol. onPacketParsed hands each frame to PacketAssembler.processPacket, which sorts
 * it by its sub-index in byte 1: 0 is the header, 1 to 15 are bodies and 16 is the end. The end
 * frame triggers sorting, concatenation, a CRC16 check, a list of missing sub-indexes and a pass
 * through HeartRateCalculator. Between frames a delayed Handler message acts as a timer that
 * requests the next sub-index up to three times before sending operate 0. Every request goes out
 * through VitalClient as command 0x7D1 with operate and subN parameters.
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
import sensor.packet.EcgFrame;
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

public class EcgDataReceiver implements DataHandler {

    static {
        // Runs once when the class loads. The calculator's state is static, so every receiver
        // instance shares it afterwards.
        HeartRateCalculator.reset();
    }

    /**
     * Message code for the frame timer. scheduleCommand removes pending messages with this code
     * before posting, so at most one timer waits on a handler.
     */
    public static final int MESSAGE_WHAT_PACKET = 10024;

    public PacketAssembler packetAssembler = new PacketAssembler();

    /**
     * A buffer appears only on an end frame. A CRC-matching buffer is passed to the listener and
     * answered with operate 0 and subN 0xFF. A failing one is answered with operate 1 and subN
     * 0xFF and is not delivered. Both commands use a 3000 ms timeout.
     */
    @Override
    public void onPacketParsed(Device device, byte[] bytes, DataReceiveListener listener) {
        SampleBuffer buffer = packetAssembler.processPacket(device, bytes);
        if (buffer != null) {
            if (buffer.complete) {
                Map data = new HashMap();
                data.put("data", buffer);
                if (listener != null) {
                    listener.onReceiveData(device, data);
                }
                sendCommand(device, 0, 0xFF, 3000);
            } else {
                sendCommand(device, 1, 0xFF, 3000);
            }
        }
    }
    public void register() {
        // Attaching to ParserRegistry is what lets onPacketParsed receive frames.
        ParserRegistry.attach(this);
    }

    /**
     * Inner class, so its timer calls the outer sendCommand and scheduleCommand. packets holds the
     * frames of the record currently being assembled.
     */
    public class PacketAssembler implements Handler.Callback {
        // assemble the ecg packets to samplebuffer
        public Handler handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        public ArrayList<EcgFrame.EcgFrameBase> packets = new ArrayList<>();

        /**
         * Accepts only 20-byte frames whose first byte is 0x30 or 0x31. Any accepted frame cancels
         * the pending timer first, even one whose sub-index matches no case below and so yields
         * null.
         */
        private EcgFrame.EcgFrameBase parsePacket(Device device, byte[] bytes) {
            if (bytes != null && bytes.length == 20
                    && (bytes[0] == 0x30 || bytes[0] == 0x31)) {
                handler.removeMessages(MESSAGE_WHAT_PACKET);
                // 如果收到的不是结尾包，则发送收报计时
                if (bytes[1] < 0x10) {
                    // For example, frame 3 posts a timer that asks for sub-index 4 after 500 ms,
                    // with retry count 0.
                    scheduleCommand(handler, device, bytes[1] + 1, 0, 500);
                }
                if (bytes[1] == 0x00) {
                    // The header carries a start time in bytes 2-5, flag bits 0 and 1 in byte 6,
                    // five 16-bit values in bytes 7-16 and one motion sample in bytes 17-19.
                    EcgFrame.EcgHeaderFrame header = new EcgFrame.EcgHeaderFrame();
                    header.payload = bytes;
                    header.index = bytes[0];
                    header.length = bytes[1];
                    header.startTime = TimeUtils.bytes2Time(new byte[]{bytes[2], bytes[3], bytes[4], bytes[5]});
                    header.flash = (bytes[6] & 0x01) == 0x01;
                    header.enabled = (bytes[6] & 0x02) == 0x02;
                    header.values = new int[5];
                    // Each value is big-endian and unsigned. For example, bytes 0x01 and 0x2C give
                    // 300.
                    header.values[0] = (bytes[7] & 0xFF) << 8 | (bytes[8] & 0xFF);
                    header.values[1] = (bytes[9] & 0xFF) << 8 | (bytes[10] & 0xFF);
                    header.values[2] = (bytes[11] & 0xFF) << 8 | (bytes[12] & 0xFF);
                    header.values[3] = (bytes[13] & 0xFF) << 8 | (bytes[14] & 0xFF);
                    header.values[4] = (bytes[15] & 0xFF) << 8 | (bytes[16] & 0xFF);
                    header.motion = new Motion(bytes[17], bytes[18], bytes[19]);
                    return header;
                } else if (bytes[1] == 0x01) {
                    // The first body frame carries four 3-byte motion samples in bytes 2-13, then
                    // three signed 16-bit ECG samples in bytes 14-19.
                    EcgFrame.Body1Packet body1Packet = new EcgFrame.Body1Packet();
                    body1Packet.payload = bytes;
                    body1Packet.index = bytes[0];
                    body1Packet.length = bytes[1];
                    body1Packet.motions = new Motion[4];
                    body1Packet.motions[0] = new Motion(bytes[2], bytes[3], bytes[4]);
                    body1Packet.motions[1] = new Motion(bytes[5], bytes[6], bytes[7]);
                    body1Packet.motions[2] = new Motion(bytes[8], bytes[9], bytes[10]);
                    body1Packet.motions[3] = new Motion(bytes[11], bytes[12], bytes[13]);
                    body1Packet.values = new int[3];
                    for (int i = 0; i < body1Packet.values.length; i++) {
                        body1Packet.values[i] = PacketUtils.toSignedShort(bytes[2 * i + 14], bytes[2 * i + 1 + 14]);
                    }
                    return body1Packet;
                } else if (1 < bytes[1] && bytes[1] < 0x0F) {
                    EcgFrame.Body2Packet body2Packet = new EcgFrame.Body2Packet();
                    body2Packet.payload = bytes;
                    body2Packet.index = bytes[0];
                    body2Packet.length = bytes[1];
                    body2Packet.values = new int[9];
                    for (int i = 0; i < body2Packet.values.length; i++) {
                        body2Packet.values[i] = PacketUtils.toSignedShort(bytes[2 * i + 2], bytes[2 * i + 1 + 2]);
                    }
                    return body2Packet;
                } else if (bytes[1] == 0x0F) {
                    EcgFrame.Body3Packet body3Packet = new EcgFrame.Body3Packet();
                    body3Packet.payload = bytes;
                    body3Packet.index = bytes[0];
                    body3Packet.length = bytes[1];
                    body3Packet.values = new int[8];
                    for (int i = 0; i < body3Packet.values.length; i++) {
                        body3Packet.values[i] = PacketUtils.toSignedShort(bytes[2 * i + 2], bytes[2 * i + 1 + 2]);
                    }
                    body3Packet.count = ByteUtils.byte2UnsignedInt(bytes[18], bytes[19]) % 1000;
                    return body3Packet;
                } else if (bytes[1] == 0x10) {
                    EcgFrame.EcgEndFrame ecgEndFrame = new EcgFrame.EcgEndFrame();
                    ecgEndFrame.payload = bytes;
                    ecgEndFrame.index = bytes[0];
                    ecgEndFrame.length = bytes[1];
                    ecgEndFrame.count = ByteUtils.byte2UnsignedInt(bytes[2], bytes[3]);
                    return ecgEndFrame;
                }
            }

            return null;
        }

        public Handler getHandler() {
            return handler;
        }

        /**
         * checkCount is the number of requests already sent for nextPacketNo. Counts 0, 1 and 2
         * each send a request and reschedule, and count 3 sends the operate 0 command instead. For
         * example, if frame 6 never arrives, it is requested at 500, 1000 and 1500 ms, and the
         * final command goes at 2000 ms. Returning false reports the message as not handled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_PACKET:
                    Bundle bundle = msg.getData();
                    Device device = (Device) bundle.getSerializable("device");
                    int nextPacketNo = bundle.getInt("subN");
                    int checkCount = bundle.getInt("count");
                    int timeoutMillis = bundle.getInt("timeoutMillis");
                    if (checkCount < 3) {
                        sendCommand(device, 1, nextPacketNo, timeoutMillis);
                        scheduleCommand(handler, device, nextPacketNo, checkCount + 1, timeoutMillis);
                    } else {
                        // 数据接收超时
                        sendCommand(device, 0, 0xFF, 3000);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * A header starts a new record by dropping any partial frames. A frame whose sub-index is
         * already held is discarded, so the first copy wins. Only the end frame makes this return
         * non-null.
         */
        public SampleBuffer processPacket(Device device, byte[] bytes) {
            EcgFrame.EcgFrameBase packet = parsePacket(device, bytes);
            if (packet != null) {
                if (packet.frameType == EcgFrame.EcgFrameType.HEADER) {
                    if (!ListUtils.isEmpty(packets)) {
                        packets.clear();
                    }
                }
                boolean duplicate = false;
                for (EcgFrame.EcgFrameBase existing : packets) {
                    if (existing.length == packet.length) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    packets.add(packet);
                }
                if (packet.frameType == EcgFrame.EcgFrameType.END) {
                    SampleBuffer buffer = new SampleBuffer();
                    buffer.deviceID = device.getId();
                    buffer.deviceSN = device.getSn();
                    buffer.deviceModel = device.getModel();
                    buffer.putData("magnification", device.getMagnification());
                    fillRecord(packets, buffer);
                    // Clearing here means the next record starts empty even if its header is lost.
                    packets.clear();

                    // calculate HeartRate
                    int[] ecg = (int[]) buffer.getData("ecg");
                    // HR is attached only when the calculator reports a beat during this batch.
                    if (HeartRateCalculator.processSamples(ecg, 128)) { // 128 Hz sampling rate
                        buffer.putData("HR", HeartRateCalculator.consumeHeartRate());
                    }
                    return buffer;
                }
            }
            return null;
        }

        private void fillRecord(ArrayList<EcgFrame.EcgFrameBase> packets, SampleBuffer buffer) {
            // Frames may arrive out of order after retries, so they are sorted by index before
            // concatenation.
            Collections.sort(packets, new Comparator<EcgFrame.EcgFrameBase>() {
                @Override
                public int compare(EcgFrame.EcgFrameBase packet1, EcgFrame.EcgFrameBase packet2) {
                    return packet1.length - packet2.length;
                }
            });

            // Stays 0 when the header is missing, so time then holds only the body count.
            long sampleTime = 0;
            for (EcgFrame.EcgFrameBase frameBase : packets) {
                // Every frame's full 20 bytes go to the pending bytes. Every frame except the end
                // frame also contributes its 18 bytes after the index and sub-index to the data.
                buffer.appendPending(frameBase.payload);
                if (frameBase.frameType != EcgFrame.EcgFrameType.END) {
                    byte[] bytes = new byte[frameBase.payload.length - 2];
                    System.arraycopy(frameBase.payload, 2, bytes, 0, bytes.length);
                    buffer.appendData(bytes);
                }
                if (frameBase.frameType == EcgFrame.EcgFrameType.HEADER) {
                    EcgFrame.EcgHeaderFrame headerFrame = (EcgFrame.EcgHeaderFrame) frameBase;
                    sampleTime = headerFrame.startTime;

                    buffer.putData("leadOn", headerFrame.flash);
                    buffer.putData("activity", headerFrame.enabled);
                    buffer.addRRI(headerFrame.values);
                    buffer.addACC(headerFrame.motion);
                } else if (frameBase.frameType == EcgFrame.EcgFrameType.BODY_1) {
                    EcgFrame.Body1Packet body1Packet = (EcgFrame.Body1Packet) frameBase;
                    buffer.addACC(body1Packet.motions);
                    buffer.addECG(body1Packet.values);
                } else if (frameBase.frameType == EcgFrame.EcgFrameType.BODY_2) {
                    EcgFrame.Body2Packet body2Packet = (EcgFrame.Body2Packet) frameBase;
                    buffer.addECG(body2Packet.values);
                } else if (frameBase.frameType == EcgFrame.EcgFrameType.BODY_3) {
                    EcgFrame.Body3Packet body3Packet = (EcgFrame.Body3Packet) frameBase;
                    buffer.addECG(body3Packet.values);
                    // Start time times 1000 plus the count; for example, 1000 and 234 give
                    // 1000234.
                    buffer.putData("time", sampleTime * 1000 + body3Packet.count);
                } else if (frameBase.frameType == EcgFrame.EcgFrameType.END) {
                    EcgFrame.EcgEndFrame endFrame = (EcgFrame.EcgEndFrame) frameBase;
                    buffer.sampleCount = endFrame.count;
                    int crc16 = CRC16.crc16(buffer.rawData);
                    LogUtils.d("crc16_fw = " + crc16 + ", hexString = 0x" + Integer.toHexString(crc16).toUpperCase());
                    // The record is complete only when the end frame's value equals the CRC16 of
                    // buffer.rawData.
                    buffer.complete = buffer.sampleCount == crc16;
                    // Runs while the end frame is handled, when every frame has been sorted into
                    // place.
                    fillMissingIndexes(buffer, packets);
                }
            }
        }

        /**
         * 填充需要重发的包列表
         */
        private void fillMissingIndexes(SampleBuffer buffer, ArrayList<EcgFrame.EcgFrameBase> packets) {
            // Lists the frame indexes 0..16 absent from the record. Duplicate indexes are all
            // skipped together and count as one present frame.
            buffer.indexes = new ArrayList<>();
            // Relies on packets being sorted by sub-index, which fillRecord has done. For example,
            // sub-indexes 0-2 and 4-16 yield indexes [3], and a missing end frame would add 16.
            int j = 0;
            for (int i = 0; i < 17; i++) {
                if (j < packets.size() && i == packets.get(j).length) {
                    while (j < packets.size() && i == packets.get(j).length) {
                        j++;
                    }
                } else {
                    buffer.indexes.add(i);
                }
            }
        }
    }


    /**
     * The bundle carries the device, the sub-index to request, the retry count and the delay,
     * which the timer reuses for its next retry.
     */
    public void scheduleCommand(Handler handler, Device device, int subN, int checkCount, int timeoutMillis) {
        Message message = Message.obtain();
        message.what = EcgDataReceiver.MESSAGE_WHAT_PACKET;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("subN", subN);
        bundle.putInt("count", checkCount);
        bundle.putInt("timeoutMillis", timeoutMillis);
        message.setData(bundle);
        handler.removeMessages(EcgDataReceiver.MESSAGE_WHAT_PACKET);
        handler.sendMessageDelayed(message, timeoutMillis);
    }

    /**
     * Uses the 500 ms delay that parsePacket schedules with.
     */
    public void scheduleCommandDefault(Handler handler, Device device, int subN, int checkCount) {
        scheduleCommand(handler, device, subN, checkCount, 500);
    }

    /**
     * @param timeoutMS 命令超时时间
     */
    public void sendCommand(Device device, int operate, int subN, int timeoutMS) {
        // A null device sends nothing. The response goes to an EmptyCallback, so the result is not
        // examined.
        if (device == null) return;
        CommandRequest request = new CommandRequest.Builder()
                .setType(0x7D1)

                //command will timeout after (timeout) milliseconds
                .setTimeout(timeoutMS)

                //params for the command
                .addParam("operate", operate)
                .addParam("subN", subN)
                .build();

        VitalClient.getInstance().execute(device, request, new EmptyCallback());
    }
}
