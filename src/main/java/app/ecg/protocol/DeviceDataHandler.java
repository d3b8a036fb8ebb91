/*
 * Turns 20-byte notifications from a wearable into complete samples and keeps a timed request loop
 * running with the device. dispatchData hands each frame to a PacketParser, which parses it into a
 * typed packet using its first two bytes and buffers it. When a group's closing frame arrives, the
 * parser checks a CRC16 over that group's buffered frames. A verified 0x41 group is merged with
 * the 0x40 frames, unpacked into a SampleBuffer and passed to the listener. Checking a closing
 * frame normally ends in a data request to the device and a 3-second timer on the parser's
 * Handler; if nothing replaces that timer, handleMessage sends the request again.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.threads.LooperPool;
import app.threads.LooperType;
import app.vital.command.EmptyCallback;

import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.CRC16;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.utils.TimeUtils;

import lib.common.lang.util.ByteArrayUtils;

import sensor.packet.SampleBuffer;
import sensor.packet.ExtendedChunkFrames.Body1Packet;
import sensor.packet.ExtendedChunkFrames.Body2Packet;
import sensor.packet.ExtendedChunkFrames.Body3Packet;
import sensor.packet.ExtendedChunkFrames.Body4Packet;
import sensor.packet.ExtendedChunkFrames.Body5Packet;
import sensor.packet.ExtendedChunkFrames.Body6Packet;
import sensor.packet.ExtendedChunkFrames.Body7Packet;
import sensor.packet.ExtendedChunkFrames.Body8Packet;
import sensor.packet.ExtendedChunkFrames.EndPacket;
import sensor.packet.ExtendedChunkFrames.HeaderPacket;
import sensor.packet.ExtendedChunkFrames.Packet;
import sensor.packet.ExtendedChunkFrames.PacketType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备原始数据处理类
 *
 */
public class DeviceDataHandler {

    /**
     * Holds the frame buffer and the timer Handler for this handler, so frames from one device
     * stream should go through one instance.
     */
    public PacketParser parser = new PacketParser();
    /**
     * Sent as the message tag, and it also makes scheduleRetry send operate 1.
     */
    public static final int tagRetry = 10024; // 数据有错, 重新发起请求
    public static final int tagDone = 10025; // 数据完整, 发起下一轮请求
    public static final int resendThreshold = 5; // 数据有错多次后, 就直接过渡到下一轮请求
    public static final int maxResendCount = Integer.MAX_VALUE; // 重发次数的阈值

    public DeviceDataHandler() {
    }

    /**
     * 解析原始数据, 组装出完整数据后通过 dataReceiveListener 回调返回
     *
     */
    public void dispatchData(Device device, byte[] data, DataReceiveListener dataReceiveListener) {
        // Each handler instance has its own packet buffer and request timer. The listener is
        // called only once a full sample has been assembled, never for a single frame.
        SampleBuffer sample = parser.decode(device, data);
        // Null means the frame was unknown, was not a closing frame, or closed a group that failed
        // a check; only a finished sample reaches the listener, under the key "data".
        if (sample != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", sample);
            dataReceiveListener.onReceiveData(device, map);
        }
    }

    /**
     * Parses frames, keeps them in packets until a group closes, and drives the request timer as
     * its own Handler.Callback.
     */
    public static class PacketParser implements Handler.Callback {

        /**
         * Frames of the current round in arrival order; cleared on a new header, on a built
         * sample, and partly on a CRC mismatch.
         */
        public ArrayList<Packet> packets = new ArrayList<>();
        /**
         * Timer messages posted by scheduleRetry come back to handleMessage on the DATA looper.
         */
        public Handler handler = LooperPool.createHandler(LooperType.DATA, this);

        /**
         * 将原始数据转成具体的Packet
         */
        private Packet parsePacket(Device device, byte[] data) {
            // Any frame that is null or not exactly 20 bytes is dropped; byte 0 picks the group
            // (0x40 or 0x41) and byte 1 the frame's order within it.
            if (data != null && data.length == 20) {
                int packetType = ByteUtils.toUnsignedInt(data[0]);
                int packetOrder = ByteUtils.toUnsignedInt(data[1]);

                // An order with no branch in its group, such as 0xE4 to 0xFF, falls through to the
                // final return null.
                if (packetType == 0x40) {
                    if (packetOrder == 0x00) {
                        // Header包
                        HeaderPacket header = new HeaderPacket();
                        header.payload = data;

                        // The trailer is what verifyCrc hashes; here it is bytes 2 to 18, so the
                        // header's last byte stays out of the CRC.
                        byte[] content = new byte[17];
                        System.arraycopy(data, 2, content, 0, content.length);
                        header.trailer = content;

                        header.index = packetType;
                        header.length = packetOrder;
                        // Bytes 2-5 give the start time, bytes 6-7 an unsigned offset, byte 8 a
                        // flag, and bytes 9-18 five unsigned big-endian 16-bit values.
                        byte[] bytesTime = new byte[]{data[2], data[3], data[4], data[5]};
                        header.startTime = TimeUtils.bytes2Time(bytesTime);
                        header.endTime = ByteUtils.byte2UnsignedInt(data[6], data[7]);
                        header.enabled = data[8] == 1;
                        header.values = new int[5];
                        header.values[0] = ((data[9] & 0xff) << 8) | (data[10] & 0xff);
                        header.values[1] = ((data[11] & 0xff) << 8) | (data[12] & 0xff);
                        header.values[2] = ((data[13] & 0xff) << 8) | (data[14] & 0xff);
                        header.values[3] = ((data[15] & 0xff) << 8) | (data[16] & 0xff);
                        header.values[4] = ((data[17] & 0xff) << 8) | (data[18] & 0xff);
                        return header;
                    } else if (0x01 <= packetOrder && packetOrder <= 0x1b) {
                        // Body 1包
                        Body1Packet body = new Body1Packet();
                        // Orders 0x01 to 0x1B give 27 of these frames, each with nine signed
                        // values, 243 in all.
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;
                        // Bytes 2-19 are read as nine signed big-endian pairs; readInt16 turns,
                        // for example, 0xFF 0xFE into -2.
                        body.values = new int[9];
                        for (int i = 0; i < body.values.length; i++) {
                            body.values[i] = readInt16(data[2 + i * 2], data[2 + i * 2 + 1]);
                        }
                        return body;
                    } else if (packetOrder == 0x1C) {
                        // Body 2包
                        Body2Packet body = new Body2Packet();
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;
                        // Seven signed values from bytes 2-15, which brings the group's ECG total
                        // to 250.
                        body.values = new int[7];
                        for (int i = 0; i < body.values.length; i++) {
                            body.values[i] = readInt16(data[2 + i * 2], data[2 + i * 2 + 1]);
                        }
                        // Bytes 16-17 become count, which fillRecord uses to cap the number of
                        // Motion entries.
                        body.count = ByteUtils.byte2UnsignedInt(data[16], data[17]);
                        // Bytes 18-19 start the acceleration byte stream that Body3 to Body7
                        // frames extend.
                        byte[] bytesX = new byte[2];
                        System.arraycopy(data, 18, bytesX, 0, bytesX.length);
                        body.data = bytesX;
                        return body;
                    } else if (0x1D <= packetOrder && packetOrder <= 0xE2) {
                        // Body 3包
                        Body3Packet body = new Body3Packet();
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;

                        // Orders 0x1D to 0xE2 make 198 of these frames, adding 3564 raw bytes.
                        byte[] rawData = new byte[18];
                        System.arraycopy(data, 2, rawData, 0, rawData.length);
                        body.data = rawData;
                        return body;
                    } else if (packetOrder == 0xE3) {
                        // Body 4包
                        Body4Packet body = new Body4Packet();
                        body.payload = data;

                        // Only bytes 2-11 go into the CRC input, because bytes 12-13 carry the CRC
                        // of the 0x40 group itself.
                        byte[] content = new byte[10];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;

                        byte[] rawData = new byte[10];
                        System.arraycopy(data, 2, rawData, 0, rawData.length);
                        body.data = rawData;
                        // decode compares this value against verifyCrc over every buffered 0x40
                        // frame.
                        body.count = ByteUtils.byte2UnsignedInt(data[12], data[13]);
                        return body;
                    }
                } else if (packetType == 0x41) {
                    if (packetOrder == 0x00) {
                        // Body 5包
                        Body5Packet body = new Body5Packet();
                        // Opens the 0x41 group; it has the same time layout as the header, but its
                        // fields are not read by fillRecord.
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;
                        byte[] bytesTime = new byte[]{data[2], data[3], data[4], data[5]};
                        body.startTime = TimeUtils.bytes2Time(bytesTime);
                        body.endTime = ByteUtils.byte2UnsignedInt(data[6], data[7]);
                        body.enabled = data[8] == 1;
                        // Bytes 9-10 are stored but not read again here; bytes 11-19 join the
                        // acceleration stream.
                        body.count = ByteUtils.byte2UnsignedInt(data[9], data[10]);
                        byte[] bytesX = new byte[9];
                        System.arraycopy(data, 11, bytesX, 0, bytesX.length);
                        body.data = bytesX;
                        return body;
                    } else if (0x01 <= packetOrder && packetOrder <= 0xA5) {
                        // Body 6包
                        Body6Packet body = new Body6Packet();
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;

                        // Orders 0x01 to 0xA5 make 165 frames, adding 2970 acceleration bytes.
                        byte[] rawData = new byte[18];
                        System.arraycopy(data, 2, rawData, 0, rawData.length);
                        body.data = rawData;
                        return body;
                    } else if (packetOrder == 0xA6) {
                        // Body 7包
                        Body7Packet body = new Body7Packet();
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;

                        // The first nine bytes end the acceleration stream and the last nine start
                        // the activity stream.
                        byte[] rawData1 = new byte[9];
                        System.arraycopy(data, 2, rawData1, 0, rawData1.length);
                        body.data = rawData1;

                        byte[] rawData2 = new byte[9];
                        System.arraycopy(data, 11, rawData2, 0, rawData2.length);
                        body.tail = rawData2;

                        return body;
                    } else if (0xA7 <= packetOrder && packetOrder <= 0xE2) {
                        // Body 8包
                        Body8Packet body = new Body8Packet();
                        body.payload = data;

                        byte[] content = new byte[18];
                        System.arraycopy(data, 2, content, 0, content.length);
                        body.trailer = content;

                        body.index = packetType;
                        body.length = packetOrder;

                        // Orders 0xA7 to 0xE2 make 60 frames, adding 1080 activity bytes.
                        byte[] rawData = new byte[18];
                        System.arraycopy(data, 2, rawData, 0, rawData.length);
                        body.data = rawData;
                        return body;
                    } else if (packetOrder == 0xE3) {
                        // End包
                        EndPacket end = new EndPacket();
                        end.payload = data;

                        // Bytes 11-12 carry the 0x41 group's CRC, so only bytes 2-10 are hashed.
                        byte[] content = new byte[9];
                        System.arraycopy(data, 2, content, 0, content.length);
                        end.trailer = content;

                        end.index = packetType;
                        end.length = packetOrder;

                        byte[] rawData = new byte[9];
                        System.arraycopy(data, 2, rawData, 0, rawData.length);
                        end.data = rawData;
                        // Used in decode as the group CRC and in fillRecord as the record's
                        // sampleCount.
                        end.count = ByteUtils.byte2UnsignedInt(data[11], data[12]);
                        return end;
                    }
                } else {
                    // Frames from any other group are ignored.
                    return null;
                }
            }
            return null;
        }

        public Handler getHandler() {
            return handler;
        }

        /**
         * Runs when a timer posted by scheduleRetry expires without being replaced by a newer
         * request.
         */
        @Override
        public boolean handleMessage(Message msg) {
            // The bundle keys must match the ones scheduleRetry writes.
            Bundle data = msg.getData();
            Device device = (Device) data.getSerializable("device");
            int count = data.getInt("count");
            int tag = data.getInt("tag");
            // A retry started at count 0 is resent at counts 1 through 5, so operate 1 is sent six
            // times; the message carrying count 5 then switches to tagDone with count 1.
            if (tag == tagRetry) {
                if (count < resendThreshold) {
                    scheduleRetry(handler, device, count + 1, tag);
                } else {
                    scheduleRetry(handler, device, 1, tagDone);
                }
            } else if (tag == tagDone) {
                // In done mode the request repeats every 3 seconds while count stays below the
                // threshold.
                if (count < maxResendCount) {
                    scheduleRetry(handler, device, count + 1, tag);
                }
            }
            return false;
        }

        /**
         * Buffers each frame and acts only on the two closing frames, Body4 for 0x40 and End for
         * 0x41.
         */
        public SampleBuffer decode(Device device, byte[] bytes) {
            // 将一个or多个package转成正式数据
            Packet packet = parsePacket(device, bytes);
            if (packet == null) return null;

            SampleBuffer data = null;

            // A header starts a new round, so frames left over from an unfinished round are
            // discarded.
            if (packet.frameType == PacketType.HEADER && !packets.isEmpty()) {
                packets.clear();
            }
            packets.add(packet);

            // Closing the 0x40 group never builds a sample; it only checks the CRC and asks the
            // device to continue or resend.
            if (packet.frameType == PacketType.BODY_4) {
                ArrayList<Packet> filtered = filterByType(0x40, packets);
                int fwCrc = ((Body4Packet)packet).count;
                boolean match = verifyCrc(filtered, fwCrc);
                // Only the bad 0x40 frames are removed, so a header re-sent with the group can
                // start it over.
                if (!match) {
                    packets.removeAll(filtered);
                }
                scheduleRequest(handler, device, match ? tagDone : tagRetry);
                return data;
            }

            // The End frame closes the round; the 0x41 frames must pass their own CRC before
            // anything is merged.
            if (packet.frameType == PacketType.END) {
                ArrayList<Packet> filtered65 = filterByType(0x41, packets);
                int fwCrc = ((EndPacket)packet).count;
                boolean match = verifyCrc(filtered65, fwCrc);
                if (!match) {
                    packets.removeAll(filtered65);
                    scheduleRequest(handler, device, tagRetry);
                    return data;
                }

                // 将所有 package 合并
                ArrayList<Packet> filtered40 = filterByType(0x40, packets);
                filtered40.addAll(filtered65);
                // 检查包的完整性
                boolean headerOk = filtered40.get(0).frameType == PacketType.HEADER;
                // filterByType sorts by order, so after merging, a full round starts with the 0x40
                // header and ends with the End frame; if that check fails, nothing is built and no
                // request is sent.
                boolean tailOk = filtered40.get(filtered40.size() - 1).frameType == PacketType.END;
                if (headerOk && tailOk) {
                    data = new SampleBuffer();
                    data.deviceID = device.getId();
                    data.deviceSN = device.getSn();
                    data.deviceModel = device.getModel();
                    // Magnification comes from the Device object, not from the frames.
                    data.putData("magnification", device.getMagnification());

                    fillRecord(filtered40, data);
                    packets.clear();
                    // fillRecord always sets complete, so this path requests the next round; the
                    // buffer is cleared first so the next round starts empty.
                    scheduleRequest(handler, device, data.complete ? tagDone : tagRetry);
                }
            }
            return data;
        }
    
        /**
         * Walks the sorted frames once: ECG values go straight into the record, while acceleration
         * and activity bytes are joined in order and decoded after the loop.
         */
        private void fillRecord(List<Packet> sortedList, SampleBuffer record) {
            int temperature = 0;
            byte[] accData = new byte[0];
            byte[] spsData = new byte[0];
            int sampleCount = sortedList.size();
    
            for (int i = 0; i < sampleCount; i++) {
                Packet packet = sortedList.get(i);
                // Every frame's raw 20 bytes are also kept on the record, in sorted order.
                record.appendPending(sortedList.get(i).payload);
                if (packet.frameType == PacketType.HEADER) {
                    HeaderPacket header = (HeaderPacket)packet;
                    // The start time is scaled by 1000 and the offset is added; for example, 100
                    // and 250 give 100250.
                    long rtcTimestamp = header.startTime * 1000L;
                    int variableTime = (int) header.endTime;
                    long absTime = rtcTimestamp + variableTime;
                    boolean leadOn = header.enabled;
                    int[] rriList = header.values;
                    record.putData("time", absTime);
                    record.putData("leadOn", leadOn);
                    record.putData("rri", rriList);
                } else if (packet.frameType == PacketType.BODY_1) {
                    int[] ecgSegment = ((Body1Packet)packet).values;
                    record.addECG(ecgSegment);
                } else if (packet.frameType == PacketType.BODY_2) {
                    Body2Packet body2Packet = (Body2Packet)packet;
                    int[] ecgSegment = body2Packet.values;
                    record.addECG(ecgSegment);
                    // Body2's count limits how many Motion entries are built below.
                    temperature = body2Packet.count;
                    accData = ByteArrayUtils.concat(accData, body2Packet.data);
                } else if (packet.frameType == PacketType.BODY_3) {
                    byte[] ecgSegment = ((Body3Packet)packet).data;
                    accData = ByteArrayUtils.concat(accData, ecgSegment);
                } else if (packet.frameType == PacketType.BODY_4) {
                    byte[] rawData = ((Body4Packet)packet).data;
                    accData = ByteArrayUtils.concat(accData, rawData);
                } else if (packet.frameType == PacketType.BODY_5) {
                    accData = ByteArrayUtils.concat(accData, ((Body5Packet)packet).data);
                } else if (packet.frameType == PacketType.BODY_6) {
                    byte[] rawData = ((Body6Packet)packet).data;
                    accData = ByteArrayUtils.concat(accData, rawData);
                } else if (packet.frameType == PacketType.BODY_7) {
                    byte[] rawData1 = ((Body7Packet)packet).data;
                    accData = ByteArrayUtils.concat(accData, rawData1);

                    byte[] rawData2 = ((Body7Packet)packet).tail;
                    spsData = ByteArrayUtils.concat(spsData, rawData2);
                } else if (packet.frameType == PacketType.BODY_8) {
                    byte[] rawData = ((Body8Packet)packet).data;
                    spsData = ByteArrayUtils.concat(spsData, rawData);
                } else if (packet.frameType == PacketType.END) {
                    byte[] rawData = ((EndPacket)packet).data;
                    spsData = ByteArrayUtils.concat(spsData, rawData);
                    // The End frame's count is the same value used as the 0x41 CRC.
                    record.sampleCount = ((EndPacket)packet).count;
                }
            }
    
    
            // 每 6 字节解出一组三轴数据, 与 spsData 中对应字节组成 Motion
            ArrayList<Motion> accList = new ArrayList<>();
            if (temperature > 0) {
                // A full round gives 6564 acceleration bytes (2+3564+10+9+2970+9), which is 1094
                // groups of six, and 1098 activity bytes, so this cap keeps both indexes in range.
                int spsItemCount = Math.min(temperature, 1094);
                for (int i = 0; i < spsItemCount; i++) {
                    int offset = 6 * i;
                    // Stops early when the stream is short, for example when count is larger than
                    // the data received.
                    if (offset + 5 >= accData.length) break;
                    // Each axis is stored low byte first, so the pair is swapped before readAxis
                    // reads it as high and low.
                    int x = readAxis(accData[offset + 1], accData[offset]);
                    int y = readAxis(accData[offset + 3], accData[offset + 2]);
                    int z = readAxis(accData[offset + 5], accData[offset + 4]);
                    // The i-th activity byte goes with the i-th three-axis group.
                    int activity = ByteUtils.toUnsignedInt(spsData[i]);
                    Motion acceleration = new Motion(x, y, z, activity);
                    accList.add(acceleration);
                }
            }
            // Copies the list into an array in index order; the backward loop gives the same order
            // as a forward one.
            Motion[] acc = new Motion[accList.size()];
            for (int i = accList.size() - 1; i >= 0; i--) {
                acc[i] = accList.get(i);
            }

            // An empty array is added when count is zero or no full group exists.
            record.addACC(acc);
            record.complete = true;
        }
    
        private int readInt16(byte high, byte low) {
            int originValue = (high & 0xff) << 8 | (low & 0xff);
            // Values above 32767 wrap into the negative range, giving two's complement.
            return originValue > 32767 ? originValue - 65536 : originValue;
        }

        private int readAxis(byte high, byte low) {
            int originValue = ByteUtils.byte2UnsignedInt(high, low);
            // A high byte of 0x20 or more marks a negative reading, which is rebuilt from the
            // fixed maximum as -(max - value + 1).
            if (ByteUtils.toUnsignedInt(high) >= 0x20) {
                int max = ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF"));
                originValue = max - originValue + 1;
                originValue = originValue * (-1);
            }
            return originValue;
        }

        private boolean verifyCrc(List<Packet> packets, int crc) {
            boolean match = false;
            // The CRC runs over the trailers joined in the order given, which filterByType has
            // sorted by frame order.
            byte[] params = new byte[0];
            for (int i = 0; i < packets.size(); i++) {
                params = ByteArrayUtils.concat(params, packets.get(i).trailer);
            }
            // The log line prints the device's value and the computed one as decimal and hex, to
            // help compare mismatches.
            int temp = CRC16.crc16(params);
            LogUtils.w("End fw crc16_fw = " + crc + ", sdk crc16_fw = " + temp + ", sdk crc16_fw hexString = " + Integer.toHexString(temp));
            int crc16_fw = crc;
            temp = CRC16.crc16(params);
            // Any missing, duplicated or changed frame alters the joined bytes and usually the
            // CRC.
            if (crc16_fw == temp) {
                match = true;
            }
            return match;
        }

        /**
         * Keeps the frames whose group byte equals type and sorts them by their order byte, so
         * arrival order does not matter; frames with the same order are both kept.
         */
        private ArrayList<Packet> filterByType(int type, List<Packet> packets) {
            ArrayList<Packet> filtered = new ArrayList<>();
            for (Packet packet : packets) {
                if (packet.index == type) {
                    filtered.add(packet);
                }
            }
            // The raw Comparator delegates to compareByOrder; subtraction is safe because orders
            // are 0 to 255.
            Collections.sort(filtered, new Comparator() {
                public int compareByOrder(Packet packet1, Packet packet2) {
                    return packet1.length - packet2.length;
                }
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByOrder((Packet)o1, (Packet)o2);
                }
            });
            return filtered;
        }
    }

    //region 设备的数据请求

    public static void scheduleRequest(Handler handler, Device device, int tag) {
        // A new request always starts its count at 0.
        scheduleRetry(handler, device, 0, tag);
    }

    /**
     * 对设备调用sendCommand
     *
     * @param device 穿戴设备
     * @param tag    事件标志符号, {@link #tagRetry} 表示数据有错需重发, {@link #tagDone} 表示数据完整可以发起下一轮请求
     */
    public static void scheduleRetry(Handler handler, Device device, int retryCount, int tag) {
        // Sends the command before arming the timer, so the device is asked right away and then
        // every 3 seconds until data replaces the timer.
        sendCommand(device, tag == tagRetry ? 1 : 0, 255);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("count", retryCount);
        bundle.putInt("tag", tag);
        message.setData(bundle);
        // Removing every pending message leaves at most one timer, so a fresh request cancels an
        // older retry or done cycle.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 3 * 1000L);
    }

    /**
     * 对设备发送数据请求命令
     *
     * @param operate 操作, 重发时为 1, 否则为 0
     */
    public static void sendCommand(Device device, int operate, int subN) {
        // A null device sends nothing, but scheduleRetry still arms the timer.
        if (device == null) return;
        // Type 2001 with operate and subN is the data request; the EmptyCallback means the result
        // is not used here.
        CommandRequest request = new CommandRequest.Builder()
                .setType(2001)
                .addParam("operate", operate)
                .addParam("subN", subN)
                .build();
        VitalClient.getInstance().execute(device, request, new EmptyCallback());
    }
    //endregion

}
