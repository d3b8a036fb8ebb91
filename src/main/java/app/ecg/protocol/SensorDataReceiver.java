/*
 * Reassembles one multi-packet sensor record from 20-byte notifications and then sends the device
 * a type 2001 command to acknowledge it or ask again. processData hands each notification to the
 * single static PacketParser. parsePacket decodes it by type. collectPacket keeps a list per
 * device id until the END packet arrives. buildRecord then orders the packets, slices their
 * payloads, decodes accelerometer samples and checks a CRC16 against the value carried in END. A
 * separate retry path posts a delayed message to the parser's handler, which resends operate 1 a
 * bounded number of times before a final operate 0.
 */
package app.ecg.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.vital.command.EmptyCallback;
import sensor.packet.SampleBuffer;
import sensor.packet.SensorPackets;
import app.threads.LooperPool;
import app.threads.LooperType;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorDataReceiver {
    /**
     * One parser serves every receiver, so its packet lists and retry handler are shared
     * process-wide; the per-device list keyed by id keeps transfers apart.
     */
    public static PacketParser parser = new PacketParser();
    public static final int MSG_CODE = 10024;
    public Device device;

    public SensorDataReceiver(Device device) {
        this.device = device;
    }

    /**
     * Only an END packet makes collectPacket return a record, so earlier packets return early
     * here. A record that passes both the ACC length and CRC checks is delivered and answered with
     * operate 0; a failed one gets operate 1. Both use 255 and 3000 ms.
     */
    public void processData( final Device device, byte[] data, final DataReceiveListener listener ) {
        SampleBuffer record = parser.collectPacket(device, data);
        if (record == null) {
            return;
        }
        if (record.complete) {
            Map<String, Object> params = new HashMap<>();
            params.put("data", record);
            // deliver the assembled record to the listener
            listener.onReceiveData(device, params);
            sendCommand(device, 0, 255, 3000);
        } else {
            sendCommand(device, 1, 255, 3000);
        }
    }

    /**
     * timeoutMillis is used twice: as the post delay here and, carried in the bundle, as the
     * command timeout when handleMessage fires. count is the retry counter that handleMessage
     * compares with 3.
     */
    public static void scheduleRequestWithTimeout(Handler handler, Device device, int subN,
                                                  int count, int timeoutMillis) {
        Message msg = Message.obtain();
        msg.what = MSG_CODE;
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable value; handleMessage casts it back to Device.
        bundle.putSerializable("device", device);
        bundle.putInt("subN", subN);
        bundle.putInt("count", count);
        bundle.putInt("timeoutMillis", timeoutMillis);
        msg.setData(bundle);
        // Dropping any pending MSG_CODE message first leaves at most one retry queued on this
        // handler, so a new schedule replaces an older one.
        handler.removeMessages(MSG_CODE);
        handler.sendMessageDelayed(msg, timeoutMillis);
    }

    public static void scheduleRequest(Handler handler, Device device, int subN, int count) {
        // The 500 ms default is both the delay before the retry and the timeout of the command it
        // sends.
        long timeoutMillis = 500;
        scheduleRequestWithTimeout(handler, device, subN, count, (int) timeoutMillis);
    }

    public static void sendCommand(Device device, int commandOperate, int cacheSize,
                                   int timeoutMillis) {
        // A null device, such as one read from a bundle that lacks the key, sends nothing.
        if (device == null) {
            return;
        }
        // The cacheSize argument travels as the "subN" param, next to the operate code.
        CommandRequest request = new CommandRequest.Builder()
                .setType(2001)
                .setTimeout(timeoutMillis)
                .addParam("operate", commandOperate)
                .addParam("subN", cacheSize)
                .build();

        VitalClient.getInstance().execute(device, request, new EmptyCallback());
    }

    /**
     * Holds the per-device packet lists and the retry handler. collectPacket is synchronized
     * because one static instance serves all receivers, while handleMessage runs on the DATA
     * looper.
     */
    public static class PacketParser implements Handler.Callback {
        /**
         * Created when the parser is constructed, which happens during SensorDataReceiver's static
         * initialization.
         */
        public Handler handler = LooperPool.createHandler(LooperType.DATA, this);
        private final Map<Object, ArrayList<SensorPackets.Packet>> devicePackets = new HashMap<>();

        public Handler getHandler() {
            return this.handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // With count starting at 0, operate 1 goes out at counts 0, 1 and 2, each followed by
            // a reschedule with the same delay. At count 3, a final operate 0 with 0xFF and 3000
            // ms ends the loop. Returning false lets the Handler's own handleMessage run as well.
            if (msg.what == MSG_CODE) {
                Bundle bundle = msg.getData();
                Device device = (Device) bundle.getSerializable("device");
                int subN = bundle.getInt("subN");
                int count = bundle.getInt("count");
                int timeoutMillis = bundle.getInt("timeoutMillis");
                if (count < 3) {
                    sendCommand(device, 1, subN, timeoutMillis);
                    scheduleRequestWithTimeout(this.handler, device, subN, count + 1, timeoutMillis);
                } else {
                    sendCommand(device, 0, 0xFF, 3000);
                }
            }
            return false;
        }

        /**
         * Returns a record only for an END packet; every other packet, accepted or rejected,
         * yields null.
         */
        public synchronized SampleBuffer collectPacket(Device device, byte[] data) {
            SensorPackets.Packet packet = parsePacket(device, data);
            if (packet == null) {
                return null;
            }
            ArrayList<SensorPackets.Packet> packets = devicePackets.get(device.getId());
            if (packets == null) {
                packets = new ArrayList<>();
                devicePackets.put(device.getId(), packets);
            }
            // A new HEADER drops any partial set left from an earlier transfer. Each device has
            // its own packet list in the static parser that every receiver shares.
            if (packet.frameType == SensorPackets.PacketType.HEADER && !packets.isEmpty()) {
                packets.clear();
            }
            // The length field holds the type byte, so a second packet of a type already stored is
            // dropped and the first copy is kept. Because a HEADER clears the list first, a
            // repeated HEADER restarts collection instead of being dropped.
            for (SensorPackets.Packet part : packets) {
                if (part.length == packet.length) {
                    return null;
                }
            }
            packets.add(packet);
            if (packet.frameType == SensorPackets.PacketType.END) {
                SampleBuffer record = new SampleBuffer();
                record.deviceID = device.getId();
                record.deviceSN = device.getSn();
                record.deviceModel = device.getModel();
                record.putData("magnification", device.getMagnification());
                buildRecord(packets, record);
                // The list is emptied whether or not the record passes its checks, so a failed
                // transfer leaves nothing behind for the next one.
                packets.clear();
                return record;
            }
            return null;
        }

        /**
         * Sorting by type puts packets in wire order no matter how they arrived. If every type
         * from 0 to 0xDF is present exactly once, list index equals type. Gaps shift every later
         * slice below, so the CRC will not match.
         */
        private void buildRecord(ArrayList<SensorPackets.Packet> packets, final SampleBuffer record) {
            Collections.sort(packets, new Comparator<SensorPackets.Packet>() {
                @Override
                public int compare(SensorPackets.Packet o1, SensorPackets.Packet o2) {
                    // Subtracting cannot overflow because both values come from one unsigned byte,
                    // 0 to 255.
                    return o1.length - o2.length;
                }
            });
            int totalLength = packets.size();
            byte[] accBytes = new byte[0];
            int sampleCount = 0;
            ArrayList<Integer> timeTemp = new ArrayList<>();

            for (int i = 0; i < totalLength; i++) {
                byte[] data;
                SensorPackets.Packet packet = packets.get(i);
                // Slice sizes follow each type's field bytes: index 0 takes header bytes 2 to 18,
                // index 195 (type 0xC3) its 10 time bytes, and the last (0xDF) its 14 ECG bytes. A
                // full set of 224 packets gives 17 + 194*18 + 10 + 27*18 + 14 = 4019 bytes.
                if (i == 0) {
                    data = new byte[17];
                } else if (i <= 194) {    //[1,... 194]
                    data = new byte[18];
                } else if (i == 195) {   //[195]
                    data = new byte[10];
                } else if (i < totalLength - 1) {   //[196,197... totalLength-2]
                    data = new byte[18];
                } else {         //最后一个包，{totalLength-1}
                    data = new byte[14];
                }

                System.arraycopy(packet.payload, 2, data, 0, data.length);
                record.appendData(data);
                // The whole 20-byte payload is kept as well, in arrival-sorted order.
                record.appendPending(packets.get(i).payload);

                SensorPackets.PacketType packetType = packet.frameType;
                if (packetType == SensorPackets.PacketType.HEADER) {
                    SensorPackets.HeaderPacket temp = (SensorPackets.HeaderPacket) packet;
                    record.putData("time", temp.timestamp);
                    record.putData("leadOn", temp.flash);
                    record.putData("activity", temp.enabled);
                    record.putData("rri", temp.values);
                } else if (packetType == SensorPackets.PacketType.BODY_1) {
                    SensorPackets.Body1Packet temp = (SensorPackets.Body1Packet) packet;
                    // This local count from BODY_1 limits the ACC decode; record.sampleCount is
                    // set separately from END further down.
                    sampleCount = temp.count;
                    accBytes = ByteArrayUtils.concat(accBytes, temp.data);
                } else if (packetType == SensorPackets.PacketType.BODY_2) {
                    SensorPackets.Body2Packet temp = (SensorPackets.Body2Packet) packet;
                    accBytes = ByteArrayUtils.concat(accBytes, temp.data);
                } else if (packetType == SensorPackets.PacketType.BODY_3) {
                    SensorPackets.Body3Packet temp = (SensorPackets.Body3Packet) packet;
                    accBytes = ByteArrayUtils.concat(accBytes, temp.data);
                    // The four index bytes of 0xA7 are the first time values; BODY_4 packets
                    // append the rest in type order.
                    for (int j = 0; j < temp.indexes.length; j++) {
                        timeTemp.add(temp.indexes[j]);
                    }
                } else if (packetType == SensorPackets.PacketType.BODY_4) {
                    SensorPackets.Body4Packet temp = (SensorPackets.Body4Packet) packet;
                    for (int timeItem : temp.values) {
                        timeTemp.add(timeItem);
                    }
                } else if (packetType == SensorPackets.PacketType.BODY_5) {
                    SensorPackets.Body5Packet temp = (SensorPackets.Body5Packet) packet;
                    record.addECG(temp.values);
                } else if (packetType == SensorPackets.PacketType.END) {
                    SensorPackets.EndPacket temp = (SensorPackets.EndPacket) packet;
                    record.addECG(temp.values);
                    record.sampleCount = temp.count;
                }
            }

            // Type 1 gives 16 bytes, types 2 to 0xA6 give 165*18 = 2970, and 0xA7 gives 14, for
            // 3000 in all. Any missing ACC packet fails here, and the record then gets no ACC and
            // no CRC check.
            if (accBytes.length != 3000) {
                LogUtils.e("0x35: error accBytes collecting, accBytes.length = " + accBytes.length);
                record.complete = false;
                return;
            }

            ArrayList<Motion> motions = new ArrayList<>();
            if (sampleCount > 0) {
                // Capped at 500 because 500 samples of 6 bytes fill exactly the 3000 accBytes.
                int min = sampleCount < 500 ? sampleCount : 500;
                for (int i = 0; i < min; i++) {
                    if (6 * i + 5 >= accBytes.length) {
                        break;
                    }
                    // Each axis is a byte pair in which the second byte goes to readAxis as
                    // value1, the byte tested for the sign.
                    int x = readAxis(accBytes[6 * i + 1], accBytes[6 * i]);
                    int y = readAxis(accBytes[6 * i + 3], accBytes[6 * i + 2]);
                    int z = readAxis(accBytes[6 * i + 5], accBytes[6 * i + 4]);
                    // Time values number 4 from 0xA7, plus 27*18 = 486 from 0xA8 to 0xC2, plus 10
                    // from 0xC3, which is 500, one per sample.
                    int time = getTimeAt(record, timeTemp, i);
                    motions.add(new Motion(x, y, z, time));
                }
            }
            Motion[] list = new Motion[motions.size()];
            motions.toArray(list);
            record.addACC(list);

            // The END packet's count field carries the expected checksum. complete is true only if
            // it equals the CRC16 of record.rawData.
            int crc16_fw = CRC16.crc16(record.rawData);
            record.complete = record.sampleCount == crc16_fw;
            LogUtils.d("crc16_fw = " + crc16_fw + ", hexString = 0x" + Integer.toHexString(crc16_fw).toUpperCase()
                    + ", fwCRC = 0x" + Integer.toHexString(record.sampleCount).toUpperCase()
                    + ", success = " + record.complete);
        }

        /**
         * Past the end of timeTemp, the last collected time is reused and the gap is logged.
         */
        private int getTimeAt(SampleBuffer record, List<Integer> timeTemp, int i) {
            if (i >= timeTemp.size()) {
                LogUtils.e("Error time index: " + i + ", length = " + timeTemp.size()
                        + ", dataTime = " + record.getData("time"));
                return timeTemp.get(timeTemp.size() - 1);
            }
            return timeTemp.get(i);
        }

        // a high byte of 32 or more marks a negative value in the 0x3FFF range
        private int readAxis(byte value1, byte value2) {
            int value = ByteUtils.byte2UnsignedInt(value1, value2);
            // value1 at 32 or more means bit 0x20 is set, which is bit 13 of the 14-bit value. The
            // expression below equals value minus 0x4000, so 0x3FFF gives -1 and 0x2000 gives
            // -8192.
            if (ByteUtils.toUnsignedInt(value1) >= 32) {
                value = (ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF")) - value + 1) * -1;
            }
            return value;
        }

        // decodes one 20-byte notification; the second byte selects the packet kind
        private SensorPackets.Packet parsePacket(Device device, byte[] data) {
            SensorPackets.Packet packet = null;
            // Any other size is rejected, so collectPacket drops the notification without a reply.
            if (data == null || data.length != 20) {
                return null;
            }
            // data[0] is stored in index and data[1] in length; sorting and duplicate checks use
            // length.
            int version = ByteUtils.toUnsignedInt(data[0]);
            int type = ByteUtils.toUnsignedInt(data[1]);
            if (type == 0) {
                SensorPackets.HeaderPacket temp = new SensorPackets.HeaderPacket();
                temp.payload = data;
                temp.index = version;
                temp.length = type;
                long time = TimeUtils.bytes2Time(new byte[]{data[2], data[3], data[4], data[5]});
                long timeFractionSec = ByteUtils.byte2UnsignedInt(data[6], data[7]);
                // Bit 0 of byte 8 sets flash and bit 1 sets enabled; the other bits are ignored.
                temp.flash = (data[8] & 0x01) == 1;
                temp.enabled = (data[8] & 0x02) == 2;
                // The four-byte time is scaled by 1000 and the two-byte fraction added, so time 10
                // with fraction 250 gives 10250.
                temp.timestamp = time * 1000 + timeFractionSec;

                temp.values = new int[5];
                // Five big-endian unsigned 16-bit values fill bytes 9 to 18; byte 19 is not read.
                temp.values[0] = ((data[9] & 0xFF) << 8) | (data[10] & 0xFF);
                temp.values[1] = ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
                temp.values[2] = ((data[13] & 0xFF) << 8) | (data[14] & 0xFF);
                temp.values[3] = ((data[15] & 0xFF) << 8) | (data[16] & 0xFF);
                temp.values[4] = ((data[17] & 0xFF) << 8) | (data[18] & 0xFF);
                packet = temp;
            } else if (type == 1) {
                SensorPackets.Body1Packet temp = new SensorPackets.Body1Packet();
                temp.payload = data;
                temp.length = type;
                temp.index = version;
                byte[] accBytes = new byte[16];
                System.arraycopy(data, 4, accBytes, 0, 16);
                temp.data = accBytes; //X,Y,Z, ACC
                // Bytes 2 and 3 hold the sample count, so this packet carries only 16 ACC bytes,
                // taken from byte 4 on.
                temp.count = ByteUtils.byte2UnsignedInt(data[2], data[3]);
                packet = temp;
            } else if (type >= 2 && type <= 0xA6) {
                SensorPackets.Body2Packet temp = new SensorPackets.Body2Packet();
                temp.payload = data;
                temp.length = type;
                temp.index = version;
                byte[] accBytes = new byte[18];
                System.arraycopy(data, 2, accBytes, 0, 18);
                temp.data = accBytes; //X,Y,Z, ACC
                packet = temp;
            } else if (type == 0xA7) {
                // Type 0xA7 splits into 14 closing ACC bytes and four one-byte time values in
                // bytes 16 to 19.
                SensorPackets.Body3Packet temp = new SensorPackets.Body3Packet();
                temp.payload = data;
                temp.length = type;
                temp.index = version;
                byte[] accBytes = new byte[14];
                System.arraycopy(data, 2, accBytes, 0, 14);
                temp.data = accBytes; //X,Y,Z, ACC
                temp.indexes = new int[4];
                temp.indexes[0] = ByteUtils.toUnsignedInt(data[16]);
                temp.indexes[1] = ByteUtils.toUnsignedInt(data[17]);
                temp.indexes[2] = ByteUtils.toUnsignedInt(data[18]);
                temp.indexes[3] = ByteUtils.toUnsignedInt(data[19]);
                packet = temp;
            } else if (type >= 0xA8 && type <= 0xC3) {
                SensorPackets.Body4Packet temp = new SensorPackets.Body4Packet();
                temp.payload = data;
                temp.length = type;
                temp.index = version;
                int valueCount = 9;
                // The last time packet, 0xC3, carries 10 bytes instead of 18.
                if (type == 0xC3) {
                    valueCount = 5;
                }
                temp.values = new int[2 * valueCount];
                for (int i = 0; i < valueCount * 2; i++) {
                    //timePeriods
                    temp.values[i] = ByteUtils.toUnsignedInt(data[i + 2]);
                }
                packet = temp;
            } else if (type >= 0xC4 && type <= 0xDE) {
                // Nine big-endian signed ECG values fill bytes 2 to 19.
                SensorPackets.Body5Packet temp = new SensorPackets.Body5Packet();
                temp.payload = data;
                temp.length = type;
                temp.index = version;
                int[] ecgArray = new int[9];
                for (int i = 0; i < 9; i++) {
                    ecgArray[i] = readSigned16(data[2 + 2 * i], data[2 + 2 * i + 1]);
                }
                temp.values = ecgArray;
                packet = temp;
            } else if (type == 0xDF) {
                SensorPackets.EndPacket temp = new SensorPackets.EndPacket();
                temp.payload = data;
                temp.length = type;
                temp.index = version;
                int[] ecgArray = new int[7];
                for (int i = 0; i < 7; i++) {
                    ecgArray[i] = readSigned16(data[2 + 2 * i], data[2 + 2 * i + 1]);
                }
                temp.values = ecgArray;
                // Bytes 2 to 15 hold seven ECG values, and bytes 16 and 17 hold the count that
                // buildRecord compares with the CRC.
                temp.count = ByteUtils.byte2UnsignedInt(data[16], data[17]);
                packet = temp;
            }
            // Types 0xE0 to 0xFF match no branch and return null.
            return packet;
        }

        private int readSigned16(byte value1, byte value2) {
            // Big-endian two's complement: 0xFF, 0xFE forms 65534, which becomes -2.
            int result = (value1 & 0xFF) << 8 | value2 & 0xFF;
            if (result > 32767) {
                result -= 65536;
            }
            return result;
        }
    }
}
