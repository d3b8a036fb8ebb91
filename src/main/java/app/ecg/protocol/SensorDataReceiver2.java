/*
 * Reassembles a frame of 20-byte sub-packets from a sensor device into a SampleBuffer and drives
 * the requests for them. onPacketParsed hands each packet to PacketAssembler.addPacket, which
 * decodes it by its index byte and keeps one copy per index. On the end packet it sorts the set,
 * fills the buffer and checks a CRC16. Each arriving packet cancels the pending timer and arms one
 * for the next index on the assembler's Handler; if nothing arrives, handleMessage resends that
 * request three times before sending the closing command. The CRC result decides whether the frame
 * reaches the listener and which command goes back to the device.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.vital.command.EmptyCallback;
import app.threads.LooperPool;
import sensor.packet.PatchPacketModel.Body1Packet;
import sensor.packet.PatchPacketModel.Body2Packet;
import sensor.packet.PatchPacketModel.Body3Packet;
import sensor.packet.PatchPacketModel.EndPacket;
import sensor.packet.PatchPacketModel.HeaderPacket;
import sensor.packet.PatchPacketModel.Packet;
import sensor.packet.PatchPacketModel.PatchPacketType;
import sensor.packet.SampleBuffer;
import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import app.threads.LooperType;
import app.packet.util.PacketUtils;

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

public class SensorDataReceiver2 implements DataHandler {

    /**
     * Message code for request timers; scheduleRequest clears pending messages with this code
     * before posting, so each call leaves one timer queued on that handler.
     */
    public static final int REQUEST_WHAT = 10024;
    public PacketAssembler assembler;

    public SensorDataReceiver2() {
        assembler = new PacketAssembler();
    }
    public void start() {
        ParserRegistry.attach(this);
    }

    @Override
    public void onPacketParsed(Device device, byte[] bytes, DataReceiveListener dataReceiveListener) {
        // Non-null only for an accepted end packet, so nothing below runs mid-frame.
        SampleBuffer sampleBuffer = assembler.addPacket(device, bytes);
        if (sampleBuffer != null) {
            // A frame whose CRC matched goes to the listener under the key "data" and is closed
            // with operate 0. A failed CRC sends operate 1 for subN 255, and the buffer is not
            // delivered; both use a 3000 ms timeout.
            if (sampleBuffer.complete) {
                //Get packets OK
                Map<String, Object> dataContent = new HashMap<>();
                dataContent.put("data", sampleBuffer);
                dataReceiveListener.onReceiveData(device, dataContent);
                //Request ok
                sendCommand(device, 0, 255, 3000);
            } else {
                //Request again
                sendCommand(device, 1, 255, 3000);
            }
        }
    }

    /**
     * The delay is stored in the bundle too, and handleMessage reuses it as both the command
     * timeout and the next retry delay.
     */
    public void scheduleRequest(Handler handler, Device device, int requestId, int requestCount, int delayTime) {
        Message msg = Message.obtain();
        msg.what = REQUEST_WHAT;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("subN", requestId);
        bundle.putInt("count", requestCount);
        bundle.putInt("timeoutMillis", delayTime);
        msg.setData(bundle);
        // Dropping the earlier timer keeps only the newest request alive; without it old and new
        // retries would interleave.
        handler.removeMessages(REQUEST_WHAT);
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Default 500 ms delay, used when each packet arms the timer for the next index.
     */
    public void scheduleRequest(Handler handler, Device device, int requestId, int requestCount) {
        scheduleRequest(handler, device, requestId, requestCount, 500);
    }

    /**
     * Collects one frame's sub-packets in packets and owns the Handler on the DATA looper that
     * fires the retry timers.
     */
    public class PacketAssembler implements Handler.Callback {

        /**
         * Holds at most one packet per index; cleared when a header arrives and after an end
         * packet completes a frame.
         */
        public ArrayList<Packet> packets;
        public Handler handler;

        public PacketAssembler() {
            this.packets = new ArrayList<>();
            this.handler = LooperPool.createHandler(LooperType.DATA, this::handleMessage);
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REQUEST_WHAT) {
                Bundle bundle = msg.getData();
                Device device = (Device) bundle.getSerializable("device");
                int requestId = bundle.getInt("subN");
                int requestCount = bundle.getInt("count");
                int delayTime = bundle.getInt("timeoutMillis");
                // Trace from a fresh timer with count 0 and 500 ms: requests go out at 500, 1000
                // and 1500 ms for counts 0, 1 and 2, each arming the next. At 2000 ms count 3
                // takes the else branch and the closing command is sent.
                if (requestCount < 3) {
                    sendCommand(device, 1, requestId, delayTime);
                    scheduleRequest(handler, device, requestId, requestCount + 1, delayTime);
                } else {
                    sendCommand(device, 0, 255, 3000);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback, as
            // Handler.Callback defines.
            return false;
        }

        /**
         * Throws IndexOutOfBoundsException if start plus length runs past data; with start 2 and
         * length 18 a 20-byte array is read exactly to index 19.
         */
        private byte[] copyRange(byte[] data, int start, int length) {
            byte[] result = new byte[length];
            System.arraycopy(data, start, result, 0, result.length);
            return result;
        }

        // Parses one 20-byte sub packet; byte 1 is its index (0 header, 1..29 body, 30 end)
        private Packet parsePacket(Device device, byte[] bytes) {
            // Anything but exactly 20 bytes is dropped before it can touch the timer.
            if (bytes == null || bytes.length != 20) {
                return null;
            }
            // Any 20-byte packet cancels the pending retry, even one whose index matches no branch
            // below.
            handler.removeMessages(REQUEST_WHAT);
            //Request sub packet
            if (bytes[1] < 30) {
                // Only the index after the latest packet is requested, so an earlier gap is not
                // re-asked by this timer; an end packet (30) arms nothing.
                scheduleRequest(handler, device, bytes[1] + 1, 0);
            }
            if (bytes[1] == 0) {
                HeaderPacket headerPacket = new HeaderPacket();
                headerPacket.trailer = bytes;
                headerPacket.payload = copyRange(bytes, 2, 18);
                headerPacket.index = bytes[0];
                headerPacket.length = bytes[1];
                // Bytes 2 to 5 hold the start time, later the base of the frame's "time" value.
                byte[] timeBytes = new byte[]{bytes[2], bytes[3], bytes[4], bytes[5]};
                headerPacket.startTime = TimeUtils.bytes2Time(timeBytes);
                // Bit 0 of byte 6 sets flash and bit 1 sets enabled; 0x03 sets both, 0x02 only
                // enabled.
                headerPacket.flash = (bytes[6] & 0x01) == 1;
                headerPacket.enabled = (bytes[6] & 0x02) == 2;
                headerPacket.values = new int[5];
                for (int i = 0; i < headerPacket.values.length; i++) {
                    // Five unsigned big-endian pairs from bytes 7-8 through 15-16; for i = 1 the
                    // offset is 9, and bytes 0x01, 0x2C give 300.
                    int offset = i * 2 + 6 + 1;
                    byte high = bytes[offset];
                    byte low = bytes[offset + 1];
                    int hex = (high & 0xFF) << 8 | (low & 0xFF);
                    headerPacket.values[i] = hex;
                }
                // The last three bytes form the header's single motion sample.
                headerPacket.motion = new Motion(bytes[17], bytes[18], bytes[19]);
                return headerPacket;
            } else if (bytes[1] == 1) {
                Body1Packet body1Packet = new Body1Packet();
                body1Packet.trailer = bytes;
                body1Packet.payload = copyRange(bytes, 2, 18);
                body1Packet.index = bytes[0];
                body1Packet.length = bytes[1];
                body1Packet.motions = new Motion[4];
                for (int i = 0; i < body1Packet.motions.length; i++) {
                    // Four motion triples fill bytes 2-13: i = 0 reads 2, 3, 4 and i = 3 reads 11,
                    // 12, 13.
                    body1Packet.motions[i] = new Motion(bytes[i * 3 + 2], bytes[i * 3 + 3], bytes[i * 3 + 3 + 1]);
                }
                body1Packet.values = new int[3];
                for (int i = 0; i < body1Packet.values.length; i++) {
                    // Three signed pairs follow in bytes 14-15, 16-17 and 18-19.
                    body1Packet.values[i] = PacketUtils.toSignedShort(bytes[i * 2 + 12 + 2], bytes[i * 2 + 12 + 2 + 1]);
                }
                return body1Packet;
            } else if (2 <= bytes[1] && bytes[1] <= 28) {
                Body2Packet body2Packet = new Body2Packet();
                body2Packet.trailer = bytes;
                body2Packet.payload = copyRange(bytes, 2, 18);
                body2Packet.index = bytes[0];
                body2Packet.length = bytes[1];
                // Nine signed pairs cover bytes 2-19 in full.
                body2Packet.values = new int[9];
                for (int i = 0; i < body2Packet.values.length; i++) {
                    body2Packet.values[i] = PacketUtils.toSignedShort(bytes[i * 2 + 2], bytes[i * 2 + 2 + 1]);
                }
                return body2Packet;
            } else if (bytes[1] == 29) {
                Body3Packet body3Packet = new Body3Packet();
                body3Packet.trailer = bytes;
                // The payload stops at byte 18, leaving out byte 19, the flag that forms half of
                // the checksum.
                body3Packet.payload = copyRange(bytes, 2, 17);
                body3Packet.index = bytes[0];
                body3Packet.length = bytes[1];
                body3Packet.values = new int[4];
                for (int i = 0; i < body3Packet.values.length; i++) {
                    // Four signed pairs from bytes 2-9.
                    body3Packet.values[i] = PacketUtils.toSignedShort(bytes[i * 2 + 2], bytes[i * 2 + 2 + 1]);
                }
                // Bytes 10-11 read unsigned, reduced mod 1000; 1250 becomes 250.
                body3Packet.offset = ByteUtils.byte2UnsignedInt(bytes[8 + 2], bytes[9 + 2]) % 1000;
                body3Packet.count = ByteUtils.byte2UnsignedInt(bytes[10 + 2], bytes[11 + 2]);
                body3Packet.indexes = new int[]{-1, -1, -1, -1, -1};
                for (int i = 0; i < body3Packet.indexes.length; i++) {
                    // Bytes 14-18 give five indexes, with 0xFF mapped to -1.
                    int tmp = (bytes[12 + 2 + i] & 0x00FF);
                    if (tmp == 0xFF) {
                        tmp = -1;
                    }
                    body3Packet.indexes[i] = tmp;
                }
                // Byte 19 becomes the first byte of the two-byte checksum array in populateResult.
                body3Packet.flag = bytes[17 + 2];
                return body3Packet;
            } else if (bytes[1] == 30) {
                EndPacket endPacket = new EndPacket();
                endPacket.trailer = bytes;
                endPacket.index = bytes[0];
                endPacket.length = bytes[1];
                // An end packet sets no payload; only its byte 2 is kept, as the second checksum
                // byte.
                endPacket.checksum = bytes[2];
                return endPacket;
            }
            // Indexes above 30 or negative byte values decode to nothing.
            return null;
        }

        /**
         * Returns a filled buffer only when an end packet is accepted; every other outcome, a
         * duplicate index included, returns null.
         */
        public SampleBuffer addPacket(Device device, byte[] bytes) {
            Packet packet = parsePacket(device, bytes);
            if (packet == null) {
                return null;
            }
            // A header starts a new frame, discarding any earlier partial one.
            if (packet.packetType == PatchPacketType.HEADER) {
                if (!ListUtils.isEmpty(packets)) {
                    packets.clear();
                }
            }
            // The first copy of an index wins; a repeat is ignored, which keeps the list
            // duplicate-free for collectMissingIndices.
            for (Packet part : packets) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            packets.add(packet);
            // An end packet closes the frame even with indexes missing; completeness is judged
            // only by the CRC.
            if (packet.packetType == PatchPacketType.END) {
                SampleBuffer sampleBuffer = new SampleBuffer();
                sampleBuffer.deviceID = device.getId();
                sampleBuffer.deviceSN = device.getSn();
                sampleBuffer.deviceModel = device.getModel();
                sampleBuffer.putData("magnification", device.getMagnification());
                populateResult(packets, sampleBuffer);
                // Packets arriving after this begin a new list.
                packets.clear();
                return sampleBuffer;
            }
            return null;
        }

        private void populateResult(ArrayList<Packet> packets, SampleBuffer sampleBuffer) {
            // Sorting by index appends payloads in frame order and puts the end packet, index 30,
            // last, so the CRC runs after all earlier data is appended.
            Collections.sort(packets, new Comparator<Packet>() {
                public int comparePackets(Packet o1, Packet o2) {
                    return o1.length - o2.length;
                }

                @Override
                public int compare(Packet o1, Packet o2) {
                    return comparePackets(o1, o2);
                }
            });
            // Stays 0 when no header was received, so "time" then holds only the offset.
            long headerTime = 0;
            // Byte 0 comes from the Body3 flag and byte 1 from the end packet; without a Body3
            // packet byte 0 stays zero.
            byte[] checksum = new byte[2];
            for (Packet packet : packets) {
                sampleBuffer.appendPending(packet.trailer);
                sampleBuffer.appendData(packet.payload);
                if (packet.packetType == PatchPacketType.HEADER) {
                    HeaderPacket headerPacket = (HeaderPacket) packet;
                    headerTime = headerPacket.startTime;
                    sampleBuffer.putData("leadOn", headerPacket.flash);
                    sampleBuffer.putData("activity", headerPacket.enabled);
                    sampleBuffer.addRRI(headerPacket.values);
                    sampleBuffer.addACC(headerPacket.motion);
                } else if (packet.packetType == PatchPacketType.BODY_1) {
                    Body1Packet body1Packet = (Body1Packet) packet;
                    sampleBuffer.addACC(body1Packet.motions);
                    sampleBuffer.addECG(body1Packet.values);
                } else if (packet.packetType == PatchPacketType.BODY_2) {
                    Body2Packet body2Packet = (Body2Packet) packet;
                    sampleBuffer.addECG(body2Packet.values);
                } else if (packet.packetType == PatchPacketType.BODY_3) {
                    Body3Packet body3Packet = (Body3Packet) packet;
                    sampleBuffer.addECG(body3Packet.values);
                    // A startTime of 5 and an offset of 250 give 5250.
                    sampleBuffer.putData("time", headerTime * 1000 + body3Packet.offset);
                    sampleBuffer.putData("HR", body3Packet.count);
                    sampleBuffer.addRWL(body3Packet.indexes);
                    checksum[0] = body3Packet.flag;
                } else if (packet.packetType == PatchPacketType.END) {
                    EndPacket endPacket = (EndPacket) packet;
                    checksum[1] = endPacket.checksum;
                    // The two checksum bytes decode into sampleCount, the value compared with the
                    // CRC below.
                    sampleBuffer.sampleCount = ByteUtils.byte2UnsignedInt(checksum);
                    //check sum
                    int crc16 = CRC16.crc16(sampleBuffer.rawData);
                    LogUtils.d("crc16_fw = " + crc16 + ", hexString = 0x" + Integer.toHexString(crc16).toUpperCase());
                    // complete holds only when the device's two checksum bytes equal CRC16 of
                    // rawData.
                    sampleBuffer.complete = sampleBuffer.sampleCount == crc16;
                    collectMissingIndices(sampleBuffer, packets);
                }
            }
        }

        private void collectMissingIndices(SampleBuffer sampleBuffer, ArrayList<Packet> packets) {
            // collect missing indices
            sampleBuffer.indexes = new ArrayList<>();
            int currentIndex = 0;
            // This walk expects the list sorted by index with no duplicates, as addPacket keeps
            // it. Index 30, the end packet, is never reported.
            for (int i = 0; i < 30; i++) {
                // With indexes 0, 1, 3, ..., 30 present, i = 2 finds index 3 at the pointer and is
                // added; later indexes match again, giving [2].
                if (currentIndex < packets.size() && i == packets.get(currentIndex).length) {
                    currentIndex++;
                } else {
                    sampleBuffer.indexes.add(i);
                }
            }
        }
    }

    /**
     * Sends command type 2001 with the given operate and subN; its result goes to an
     * EmptyCallback. Here operate 1 asks for a sub-packet index or, with 255, follows a failed
     * CRC, and operate 0 with 255 follows success or exhausted retries.
     */
    public void sendCommand(Device device, int operate, int subN, int timeoutMillis) {
        // A null device sends nothing.
        if (device == null) {
            return;
        }
        CommandRequest commandRequest = new CommandRequest.Builder()
                .setType(2001)
                .setTimeout(timeoutMillis)
                .addParam("operate", operate)
                .addParam("subN", subN)
                .build();
        VitalClient.getInstance().execute(device, commandRequest, new EmptyCallback());
    }
}
