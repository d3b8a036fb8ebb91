/*
 * Turns a run of 20-byte ECG packets from a device into one SampleBuffer and answers the device
 * with type-2001 commands. onReceive passes each packet to the inner assembler, which parses it by
 * its sequence byte and keeps one frame per sequence. When the end frame (sequence 0x10) arrives,
 * the assembler sorts the frames, fills a SampleBuffer and compares a CRC16 of the buffer's
 * rawData with the end frame's count. Each parsed packet also restarts a retry chain on the
 * assembler's handler. onReceive then sends a complete buffer to the listener and sends operate 0,
 * or sends operate 1 for an incomplete one.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.threads.LooperPool;
import app.threads.LooperType;
import app.vital.command.EmptyCallback;
import app.packet.util.PacketUtils;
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

public class EcgPacketReceiver {
    /**
     * Message code for retries; scheduleRequest removes any queued message with this code before
     * posting, so each posting replaces the one already queued on that handler.
     */
    public static final int RETRY_WHAT = 10024;

    /**
     * One assembler per receiver; its frame list persists between calls, so all packets of one
     * record must pass through this instance.
     */
    public EcgPacketAssembler assembler = new EcgPacketAssembler();

    /**
     * The record is non-null only when the packet just passed in was an end frame. Both branches
     * send subN 0xFF with a 3000 ms timeout, but only a buffer whose CRC matched reaches the
     * listener, wrapped in a map under key "data". The listener may be null.
     */
    public void onReceive(Device device, byte[] data, DataReceiveListener dataReceiveListener) {
        SampleBuffer record = assembler.assemble(device, data);
        if (record != null) {
            if (record.complete) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", record);
                if (dataReceiveListener != null) {
                    dataReceiveListener.onReceiveData(device, map);
                }
                sendCommand(device, 0, 0xFF, 3000);
            } else {
                sendCommand(device, 1, 0xFF, 3000);
            }
        }
    }

    // Posts a delayed retry for sub-packet subN, replacing any pending retry
    public void scheduleRequest(Handler handler, Device device, int subN, int count, int period) {
        // period serves as the post delay and is also stored as timeoutMillis, which handleMessage
        // later passes to sendCommand; handleMessage reads the four keys back by these exact
        // names.
        Message message = Message.obtain();
        message.what = RETRY_WHAT;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("subN", subN);
        bundle.putInt("count", count);
        bundle.putInt("timeoutMillis", period);
        message.setData(bundle);
        // Removing first keeps only the newest chain. For example, if packets 3 and 4 arrive
        // within 500 ms, only the retry for 5 stays queued.
        handler.removeMessages(RETRY_WHAT);
        handler.sendMessageDelayed(message, period);
    }

    /**
     * Default 500 ms period, used by parseFrame with count 0 to start a fresh chain.
     */
    public void scheduleRequest(Handler handler, Device device, int subN, int count) {
        this.scheduleRequest(handler, device, subN, count, 500);
    }


    /**
     * A null device sends nothing. Otherwise this builds a type-2001 request carrying operate and
     * subN and runs it through the VitalClient singleton, with EmptyCallback receiving the result.
     */
    public void sendCommand(Device device, int operate, int subN, int timeoutMillis) {
        if (device == null) return;
        CommandRequest basicRequest = new CommandRequest.Builder()
                .setType(2001).setTimeout(timeoutMillis)
                .addParam("operate", operate)
                .addParam("subN", subN)
                .build();
        VitalClient.getInstance().execute(device, basicRequest, new EmptyCallback());
    }


    /**
     * Inner class, so it uses the enclosing receiver's scheduleRequest and sendCommand. frames
     * holds the current record's frames between assemble calls and is cleared when a header starts
     * a new record and after an end frame builds one.
     */
    public class EcgPacketAssembler implements Handler.Callback {
        public Handler handler;
        public ArrayList<EcgFrame.EcgFrameBase> frames = new ArrayList<>();

        public EcgPacketAssembler() {
            // Handler on the DATA looper from LooperPool, with handleMessage as its callback;
            // retry messages are posted to it and handled there.
            this.handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        /**
         * Accepts only 20-byte arrays whose first byte is the character '0' or '1'. Byte 1 is the
         * sequence number and picks the layout: 0 header, 1 body 1, 2 to 14 body 2, 15 body 3, 16
         * end. Anything else returns null.
         */
        private EcgFrame.EcgFrameBase parseFrame(Device device, byte[] data) {
            if (data != null && data.length == 20) {
                if (data[0] == '0' || data[0] == '1') {
                    // Any accepted packet cancels the pending chain. For sequence n below 16, a
                    // new chain for n+1 starts with count 0 and a 500 ms delay; for example,
                    // sequence 4 arms a retry for 5. The end frame arms nothing.
                    handler.removeMessages(RETRY_WHAT);
                    if (data[1] < 0x10) {
                        int next = (int) data[1] + 1;
                        scheduleRequest(handler, device, next, 0);
                    }
                    if (data[1] == 0) {
                        EcgFrame.EcgHeaderFrame frame = new EcgFrame.EcgHeaderFrame();
                        frame.payload = data;
                        frame.index = data[0];
                        frame.length = data[1];
                        frame.startTime = TimeUtils.bytes2Time(new byte[]{data[2], data[3], data[4], data[5]});
                        // Bit 0 of byte 6 goes to flash and bit 1 goes to enabled; fillRecord
                        // stores them as leadOn and activity.
                        frame.flash = (data[6] & 0x1) == 1;
                        frame.enabled = (data[6] & 0x2) == 0x2;
                        frame.values = new int[5];
                        // Five unsigned big-endian 16-bit values from byte pairs 7-8 through
                        // 15-16; for example, 0x01 0x2C gives 300. Masking with 0xFF stops
                        // negative bytes from sign-extending.
                        frame.values[0] = ((data[7] & 0xFF) << 8) | (data[8] & 0xFF);
                        frame.values[1] = ((data[9] & 0xFF) << 8) | (data[10] & 0xFF);
                        frame.values[2] = ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
                        frame.values[3] = ((data[13] & 0xFF) << 8) | (data[14] & 0xFF);
                        frame.values[4] = ((data[15] & 0xFF) << 8) | (data[16] & 0xFF);
                        frame.motion = new Motion(data[17], data[18], data[19]);
                        return frame;
                    } else if (data[1] == 1) {
                        EcgFrame.Body1Packet frame = new EcgFrame.Body1Packet();
                        frame.payload = data;
                        frame.index = data[0];
                        frame.length = data[1];
                        // Body 1 holds four Motion triples in bytes 2 to 13, followed by three
                        // values from pairs 14-15, 16-17 and 18-19.
                        frame.motions = new Motion[4];
                        frame.motions[0] = new Motion(data[2], data[3], data[4]);
                        frame.motions[1] = new Motion(data[5], data[6], data[7]);
                        frame.motions[2] = new Motion(data[8], data[9], data[10]);
                        frame.motions[3] = new Motion(data[11], data[12], data[13]);
                        frame.values = new int[3];
                        for(int i = 0;i < 3;i++) {
                            frame.values[i] = PacketUtils.toSignedShort(data[2 * i + 14], data[2 * i + 15]);
                        }
                        return frame;
                    } else if (0x01 < data[1] && data[1] < 0x0F) {
                        EcgFrame.Body2Packet frame = new EcgFrame.Body2Packet();
                        frame.payload = data;
                        frame.index = data[0];
                        frame.length = data[1];
                        // Nine values fill bytes 2 to 19 exactly: pair i is bytes 2i+2 and 2i+3,
                        // so i = 8 reads bytes 18 and 19.
                        frame.values = new int[9];
                        for(int i = 0;i < 9;i++) {
                            frame.values[i] = PacketUtils.toSignedShort(data[2 * i + 2], data[2 * i + 3]);
                        }
                        return frame;
                    } else if (data[1] == 0x0F) {
                        EcgFrame.Body3Packet frame = new EcgFrame.Body3Packet();
                        frame.payload = data;
                        frame.index = data[0];
                        frame.length = data[1];
                        // Eight values use bytes 2 to 17, which leaves bytes 18-19 for the count.
                        frame.values = new int[8];
                        for(int i = 0;i < 8;i++) {
                            frame.values[i] = PacketUtils.toSignedShort(data[2 * i + 2], data[2 * i + 3]);
                        }
                        // Reduced modulo 1000 so it stays within 0 to 999; for example, 1234
                        // becomes 234. fillRecord adds it to the header time multiplied by 1000.
                        frame.count = ByteUtils.byte2UnsignedInt(data[18], data[19]) % 1000;
                        return frame;
                    } else if (data[1] == 0x10) {
                        EcgFrame.EcgEndFrame frame = new EcgFrame.EcgEndFrame();
                        frame.payload = data;
                        frame.index = data[0];
                        frame.length = data[1];
                        // Not reduced; fillRecord compares it with the CRC16 of the assembled
                        // data.
                        frame.count = ByteUtils.byte2UnsignedInt(data[2], data[3]);
                        return frame;
                    }
                }
            }
            return null;
        }

        public Handler getHandler() {
            return handler;
        }

        // Re-requests the missing sub-packet up to three times
        @Override
        public boolean handleMessage(Message msg) {
            // Counts 0, 1 and 2 each send operate 1 for subN and repost with count+1; count 3
            // sends operate 0 with 0xFF and ends the chain. With the 500 ms default, re-requests
            // go out 500, 1000 and 1500 ms after the last packet, and the final command goes at
            // 2000 ms, unless a new packet cancels the chain first.
            if (msg.what == RETRY_WHAT) {
                Device device;
                int subN;
                int count;
                int timeoutMillis;
                Bundle bundle = msg.getData();
                device = (Device) bundle.getSerializable("device");
                subN = bundle.getInt("subN");
                count = bundle.getInt("count");
                timeoutMillis = bundle.getInt("timeoutMillis");
                if (count < 3) {
                    sendCommand(device, 1, subN, timeoutMillis);
                    scheduleRequest(handler, device, subN, count + 1, timeoutMillis);
                }else {
                    sendCommand(device, 0, 0xFF, 3000);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, as
            // Handler.Callback defines.
            return false;
        }

        /**
         * Returns null until an end frame is parsed. It then builds the buffer from whatever
         * frames have been gathered, whether or not all of them arrived.
         */
        public SampleBuffer assemble(Device device, byte[] data) {
            EcgFrame.EcgFrameBase frame = parseFrame(device, data);
            if (frame != null) {
                // A header starts a new record and drops any frames left from an unfinished one.
                if (frame.frameType == EcgFrame.EcgFrameType.HEADER) {
                    if (!ListUtils.isEmpty(frames)) {
                        frames.clear();
                    }
                }
                // Frames are keyed by their sequence number, held in the length field, so a
                // re-sent packet is stored only once and the first copy wins.
                boolean duplicate = false;
                for (EcgFrame.EcgFrameBase existing : frames) {
                    if (existing.length == frame.length) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    frames.add(frame);
                }
                if (frame.frameType == EcgFrame.EcgFrameType.END) {
                    SampleBuffer sampleBuffer = new SampleBuffer();
                    // Device identity and magnification are copied in before fillRecord runs;
                    // frames is cleared afterwards so the next record starts empty.
                    sampleBuffer.deviceID = device.getId();
                    sampleBuffer.deviceSN = device.getSn();
                    sampleBuffer.deviceModel = device.getModel();
                    sampleBuffer.putData("magnification", device.getMagnification());
                    fillRecord(frames, sampleBuffer);
                    frames.clear();
                    return sampleBuffer;
                }
            }
            return null;
        }

        private void fillRecord(ArrayList<EcgFrame.EcgFrameBase> frames, SampleBuffer sampleBuffer) {
            // Sorting ascending by sequence puts the header first, so time is set before body 3
            // reads it. It puts the end frame (16) last, so the CRC is computed after all other
            // data is appended. fillMissing also relies on this order.
            Collections.sort(frames, new Comparator<EcgFrame.EcgFrameBase>() {
                @Override
                public int compare(EcgFrame.EcgFrameBase o1, EcgFrame.EcgFrameBase o2) {
                    return o1.length - o2.length;
                }
            });
            // Stays 0 if no header arrived, in which case "time" is just the body 3 count.
            long time = 0;
            for (EcgFrame.EcgFrameBase frame : frames) {
                // The whole 20-byte packet goes to appendPending. Every frame except the end frame
                // also gives bytes 2 to 19, 18 bytes in all, to appendData.
                sampleBuffer.appendPending(frame.payload);

                if(frame.frameType != EcgFrame.EcgFrameType.END) {
                    byte[] payload = new byte[frame.payload.length - 2];
                    System.arraycopy(frame.payload, 2, payload, 0, frame.payload.length - 2);
                    sampleBuffer.appendData(payload);
                }
                if (frame.frameType == EcgFrame.EcgFrameType.HEADER) {
                    EcgFrame.EcgHeaderFrame headerFrame = (EcgFrame.EcgHeaderFrame) frame;
                    time = headerFrame.startTime;
                    sampleBuffer.putData("leadOn", headerFrame.flash);
                    sampleBuffer.putData("activity", headerFrame.enabled);
                    sampleBuffer.addRRI(headerFrame.values);
                    sampleBuffer.addACC(headerFrame.motion);
                } else if (frame.frameType == EcgFrame.EcgFrameType.BODY_1) {
                    EcgFrame.Body1Packet body1Frame = (EcgFrame.Body1Packet) frame;
                    sampleBuffer.addACC(body1Frame.motions);
                    sampleBuffer.addECG(body1Frame.values);
                } else if (frame.frameType == EcgFrame.EcgFrameType.BODY_2) {
                    EcgFrame.Body2Packet body2Frame = (EcgFrame.Body2Packet) frame;
                    sampleBuffer.addECG(body2Frame.values);
                } else if (frame.frameType == EcgFrame.EcgFrameType.BODY_3) {
                    EcgFrame.Body3Packet body3Frame = (EcgFrame.Body3Packet) frame;
                    sampleBuffer.addECG(body3Frame.values);
                    // For example, a header time of 1700 and a count of 234 give 1700234.
                    sampleBuffer.putData("time", time * 1000 + body3Frame.count);
                } else if (frame.frameType == EcgFrame.EcgFrameType.END) {
                    EcgFrame.EcgEndFrame endFrame = (EcgFrame.EcgEndFrame) frame;
                    sampleBuffer.sampleCount = endFrame.count;
                    // complete is true only when this CRC16 of rawData equals the end frame's
                    // count.
                    int crc16 = CRC16.crc16(sampleBuffer.rawData);
                    LogUtils.d("crc16_fw = " + crc16 + ", hexString = 0x" + Integer.toHexString(crc16).toUpperCase());
                    sampleBuffer.complete = sampleBuffer.sampleCount == crc16;
                    fillMissing(sampleBuffer, frames);
                }
            }
        }

        // Collects the sequence numbers that did not arrive
        private void fillMissing(SampleBuffer sampleBuffer, ArrayList<EcgFrame.EcgFrameBase> frames) {
            sampleBuffer.indexes = new ArrayList<>();
            // k walks the sorted, duplicate-free frames while i runs from 0 to 16. Each i that
            // does not match the next frame is recorded as missing; for example, frames 0 to 16
            // without 3 and 9 give [3, 9].
            int k = 0;
            for (int i = 0; i < 17; i++) {
                if (k < frames.size() && i == frames.get(k).length) {
                    k++;
                }else {
                    sampleBuffer.indexes.add(i);
                }
            }
        }

    }
}
