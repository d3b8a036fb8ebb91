/*
 * Assembles four 20-byte packets, sequences 0 to 3, from a device into one SampleBuffer and
 * answers the device with type-2001 commands. register attaches the receiver to ParserRegistry,
 * and onPacketParsed then passes each packet to the inner assembler. The assembler keeps one frame
 * per sequence. On the end frame (sequence 3) it sorts the frames, fills the buffer from their
 * fields, compares a CRC16 with the end frame's count and lists the missing sequences. Each
 * 20-byte packet also cancels the pending retry, and below sequence 3 it arms a 3000 ms retry for
 * the next one.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.vital.command.EmptyCallback;
import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import sensor.packet.RawFrame;
import sensor.packet.SampleBuffer;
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
import com.brirotro.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SensorPacketReceiver implements DataHandler {
    /**
     * Same code as in the ECG receiver; it is posted only to this receiver's own assembler
     * handler, where scheduleRequest keeps at most one message queued.
     */
    public static final int RETRY_WHAT = 10024;

    /**
     * Created together with the receiver, so its DATA-looper handler exists before register is
     * called.
     */
    public PacketAssembler assembler = new PacketAssembler();
    public void register() {
        ParserRegistry.attach(this);
    }

    @Override
    public void onPacketParsed(Device device, byte[] data, DataReceiveListener dataReceiveListener) {
        // Non-null only after an end frame. A matching CRC sends the buffer to the listener under
        // key "data" and then sends operate 0; a mismatch sends operate 1. Both use subN 0xFF and
        // a 3000 ms timeout.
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
        // period is both the post delay and the timeoutMillis that handleMessage later passes to
        // sendCommand.
        Message message = Message.obtain();
        message.what = RETRY_WHAT;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("subN", subN);
        bundle.putInt("count", count);
        bundle.putInt("timeoutMillis", period);
        message.setData(bundle);
        // Clearing first replaces any queued retry instead of starting a second chain alongside
        // it.
        handler.removeMessages(RETRY_WHAT);
        handler.sendMessageDelayed(message, period);
    }

    /**
     * Default 500 ms; parseFrame here passes 3000 explicitly instead.
     */
    public void scheduleRequest(Handler handler, Device device, int subN, int count) {
        this.scheduleRequest(handler, device, subN, count, 500);
    }


    /**
     * A null device sends nothing. Otherwise this runs a type-2001 request carrying operate and
     * subN through the VitalClient singleton, with EmptyCallback.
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
     * Inner class that uses the receiver's scheduleRequest and sendCommand; frames carries one
     * record's frames across assemble calls.
     */
    public class PacketAssembler implements Handler.Callback {
        public Handler handler;
        public ArrayList<RawFrame.RawFrameBase> frames = new ArrayList<>();

        public PacketAssembler() {
            this.handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        /**
         * Unlike the ECG assembler, this does not check the first byte: every 20-byte array
         * cancels the retry. Byte 1 picks header 0, body 1, body 2 or end 3; any other value
         * returns null.
         */
        private RawFrame.RawFrameBase parseFrame(Device device, byte[] data) {
            if (data != null && data.length == 20) {
                handler.removeMessages(RETRY_WHAT);
                if (data[1] < 3) {
                    // Sequence n below 3 arms a retry for n+1 with count 0 and a 3000 ms period;
                    // for example, body 1 arms sequence 2.
                    scheduleRequest(handler, device, (int) data[1] + 1, 0, 3000);
                }
                if (data[1] == 0) {
                    RawFrame.RawHeaderFrame frame = new RawFrame.RawHeaderFrame();
                    frame.trailer = data;
                    // trailer keeps the whole packet, and payload keeps bytes 2 to 19.
                    frame.payload = slice(data, 2, 18);
                    frame.index = data[0];
                    frame.length = data[1];
                    frame.startTime = TimeUtils.bytes2Time(new byte[]{data[2], data[3], data[4], data[5]});
                    // Bytes 6-7 are reduced modulo 1000 into the range 0 to 999; fillRecord adds
                    // this to startTime multiplied by 1000.
                    frame.endTime = ByteUtils.byte2UnsignedInt(data[6], data[7]) % 1000;
                    frame.enabled = (data[8] & 0x1) == 1;
                    frame.values = new int[5];
                    for (int i = 0; i < frame.values.length; i++) {
                        // Five unsigned big-endian 16-bit values from bytes 9 to 18; for example,
                        // 0x02 0x58 gives 600.
                        int val = ((data[9 + 2 * i] & 0xFF) << 8) | (data[9 + 2 * i + 1] & 0xFF);
                        frame.values[i] = val;
                    }
                    // Byte 19 becomes the first byte of the HR pair that fillRecord builds.
                    frame.code = data[19];
                    return frame;
                } else if (data[1] == 1) {
                    RawFrame.RawBody1Frame frame = new RawFrame.RawBody1Frame();
                    frame.trailer = data;
                    frame.payload = slice(data, 2, 18);
                    frame.index = data[0];
                    frame.length = data[1];
                    // Byte 2 is the second HR byte. Bytes 3 to 7 hold five unsigned values, where
                    // 0xFF is mapped to -1.
                    frame.code = data[2];
                    frame.values = new int[5];
                    for (int i = 0; i < frame.values.length; i++) {
                        int val = data[3 + i] & 0xFF;
                        if (val == 0xFF) {
                            val = -1;
                        }
                        frame.values[i] = val;
                    }
                    frame.motions = new Motion[4];
                    for (int i = 0; i < frame.motions.length; i++) {
                        // Four Motion triples from bytes 8 to 19.
                        frame.motions[i] = new Motion(data[8 + 3 * i], data[8 + 3 * i + 1], data[8 + 3 * i + 2]);
                    }
                    return frame;
                } else if (data[1] == 2) {
                    RawFrame.RawBody2Frame frame = new RawFrame.RawBody2Frame();
                    frame.trailer = data;
                    frame.payload = slice(data, 2, 18);
                    frame.index = data[0];
                    frame.length = data[1];
                    // Six Motion triples fill bytes 2 to 19.
                    frame.motions = new Motion[6];
                    for (int i = 0; i < frame.motions.length; i++) {
                        frame.motions[i] = new Motion(data[2 + 3 * i], data[2 + 3 * i + 1], data[2 + 3 * i + 2]);
                    }
                    return frame;
                } else if (data[1] == 3) {
                    RawFrame.RawEndFrame frame = new RawFrame.RawEndFrame();
                    frame.trailer = data;
                    frame.index = data[0];
                    frame.length = data[1];
                    // Compared in fillRecord with the CRC16 of the assembled data.
                    frame.count = ByteUtils.byte2UnsignedInt(data[2], data[3]);
                    return frame;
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
            // Counts 0 to 2 re-send operate 1 for subN and repost with count+1; count 3 sends
            // operate 0 with 0xFF and stops. With the 3000 ms period set by parseFrame,
            // re-requests go out 3, 6 and 9 s after the last packet, and the final command goes at
            // 12 s.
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
            // Returning false lets the Handler's own handleMessage run as well, per
            // Handler.Callback.
            return false;
        }

        /**
         * Null until the end frame arrives; a header discards frames left from an unfinished
         * record.
         */
        public SampleBuffer assemble(Device device, byte[] data) {
            RawFrame.RawFrameBase frame = parseFrame(device, data);
            if (frame != null) {
                if (frame.frameType == RawFrame.RawFrameType.HEADER) {
                    if (!ListUtils.isEmpty(frames)) {
                        frames.clear();
                    }
                }
                // If a sequence is already held, the call returns null at once, keeping the first
                // copy; the repeated packet is then never checked for being the end frame.
                for (RawFrame.RawFrameBase part : frames) {
                    if (part.length == frame.length) {
                        return null;
                    }
                }
                frames.add(frame);
                if (frame.frameType == RawFrame.RawFrameType.END) {
                    // Device identity and magnification go in first; frames is cleared afterwards
                    // for the next record.
                    SampleBuffer sampleBuffer = new SampleBuffer();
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

        private void fillRecord(ArrayList<RawFrame.RawFrameBase> frames, SampleBuffer sampleBuffer) {
            // Sorting by sequence puts the bytes in protocol order whatever the arrival order, and
            // fillMissing relies on this order.
            Collections.sort(frames, new Comparator<RawFrame.RawFrameBase>() {
                @Override
                public int compare(RawFrame.RawFrameBase o1, RawFrame.RawFrameBase o2) {
                    return o1.length - o2.length;
                }
            });
            // HR pair: byte 0 comes from the header code and byte 1 from body 1's code, and byte 0
            // stays 0 if no header arrived. Sorting places the header before body 1, so both bytes
            // are set when HR is stored.
            byte[] hrHigh = new byte[2];
            for (RawFrame.RawFrameBase frame : frames) {
                // Each frame's whole packet goes to appendPending, and its payload goes to
                // appendData.
                sampleBuffer.appendPending(frame.trailer);
                sampleBuffer.appendData(frame.payload);
                if (frame.frameType == RawFrame.RawFrameType.HEADER) {
                    RawFrame.RawHeaderFrame headerFrame = (RawFrame.RawHeaderFrame) frame;
                    // The 1000L keeps the product in long arithmetic; for example, startTime 5 and
                    // endTime 42 give 5042.
                    sampleBuffer.putData("time", headerFrame.startTime * 1000L + headerFrame.endTime);
                    sampleBuffer.putData("leadOn", headerFrame.enabled);
                    sampleBuffer.addRRI(headerFrame.values);
                    hrHigh[0] = headerFrame.code;
                } else if (frame.frameType == RawFrame.RawFrameType.BODY_1) {
                    RawFrame.RawBody1Frame body1Frame = (RawFrame.RawBody1Frame) frame;
                    hrHigh[1] = body1Frame.code;
                    sampleBuffer.putData("HR", ByteUtils.byte2UnsignedInt(hrHigh));
                    sampleBuffer.addRWL(body1Frame.values);
                    sampleBuffer.addACC(body1Frame.motions);
                } else if (frame.frameType == RawFrame.RawFrameType.BODY_2) {
                    RawFrame.RawBody2Frame body2Frame = (RawFrame.RawBody2Frame) frame;
                    sampleBuffer.addACC(body2Frame.motions);
                } else if (frame.frameType == RawFrame.RawFrameType.END) {
                    RawFrame.RawEndFrame endFrame = (RawFrame.RawEndFrame) frame;
                    sampleBuffer.sampleCount = endFrame.count;
                    // The end frame sorts last (3), so this CRC16 covers rawData after every other
                    // frame is added; complete is true only when it matches count.
                    int crc16 = CRC16.crc16(sampleBuffer.rawData);
                    LogUtils.d("crc16_fw = " + crc16 + ", hexString = 0x" + Integer.toHexString(crc16).toUpperCase());
                    sampleBuffer.complete = sampleBuffer.sampleCount == crc16;
                    fillMissing(sampleBuffer, frames);
                }
            }
        }

        // Collects the sequence numbers that did not arrive
        private void fillMissing(SampleBuffer sampleBuffer, ArrayList<RawFrame.RawFrameBase> frames) {
            sampleBuffer.indexes = new ArrayList<>();
            int k = 0;
            // Walks the sorted frames and lists every number from 0 to 3 that has no frame.
            for (int i = 0; i < 4; i++) {
                if (k < frames.size() && i == frames.get(k).length) {
                    k++;
                } else {
                    sampleBuffer.indexes.add(i);
                }
            }
        }

        private byte[] slice(byte[] data, int offset, int length) {
            // Copies length bytes starting at offset; slice(data, 2, 18) takes bytes 2 to 19,
            // which ends exactly at the end of a 20-byte packet.
            byte[] result = new byte[length];
            System.arraycopy(data, offset, result, 0, result.length);
            return result;
        }
    }
}
