/*
 * Reassembles multi-frame sensor packets into one SampleData. onByte buffers each frame and lets
 * the subclass's parseFrame append byte slices to per-field buffers. When the tail frame arrives,
 * checkFrameOrder and checkCrc validate the packet, toValues runs each field through its
 * registered parser, and buildSample adds device settings before the sample goes to the listener.
 * Subclasses decide which serial is first and last and where each field sits in a frame. Start,
 * error and sample events also restart or stop the CommandScheduler, and the buffers are reset on
 * every first frame and every tail.
 */
package device.protocol;

import android.support.annotation.CallSuper;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import sensor.callback.ListenerHolder;
import sensor.parser.Bit1FlagParser;
import sensor.parser.Bit2FlagParser;
import sensor.parser.Crc16Parser;
import sensor.parser.FloatParser;
import sensor.parser.MillisParser;
import sensor.parser.MotionParser6;
import sensor.parser.ParserRegistry;
import sensor.parser.RwlParser;
import sensor.parser.SignedShortParser;
import sensor.parser.TimeParser;
import sensor.parser.UnsignedIntParser;
import sensor.parser.UnsignedShortArrayParser;
import sensor.parser.UnsignedShortParser;

public abstract class AbstractProtocol implements ListenerHolder.SampleListener, HeaderSource {

    public static final String TAG = "AbsProtocol";
    public Device device;
    /**
     * Frames of the packet in progress, kept in arrival order until checkFrameOrder sorts them in
     * place by serial byte; emptied on each first frame and after each tail.
     */
    public List<byte[]> frames;
    /**
     * Raw bytes per field name, appended across frames in arrival order and rebuilt in serial
     * order when frames arrived out of order. Cleared on each first
     * frame and after each tail.
     */
    public Map<String, byte[]> fieldBytes;
    /**
     * Maps each field name to the parser that turns its concatenated bytes into a value; filled
     * once, from the constructor, through registerParsers.
     */
    public ParserRegistry parsers;
    /**
     * May be null; each of onStart, onError and onSample checks it before forwarding.
     */
    public ListenerHolder.SampleListener listener;
    public CommandScheduler scheduler;
    /**
     * Millisecond timestamp that each packet time is compared against in isBeforePatchClock;
     * seeded from VitalClient for this device and replaceable through setPatchClock.
     */
    public long patchClock;

    public AbstractProtocol(Device device, CommandScheduler scheduler, ListenerHolder.SampleListener listener) {
        this.device = device;
        this.listener = listener;
        this.fieldBytes = new HashMap<>();
        this.parsers = new ParserRegistry();
        this.frames = new ArrayList<>();
        this.scheduler = scheduler;
        this.patchClock = VitalClient.getInstance().getPatchClock(device);
        // registerParsers runs from this constructor, before any subclass field initialisers or
        // constructor body, so overrides may only use the registry passed in.
        this.registerParsers(parsers);
    }

    /**
     * Overrides must call this first so the base parsers exist; a subclass that registers the same
     * key afterwards, as several do for acc, registers on top of these.
     */
    @CallSuper
    public void registerParsers(ParserRegistry parsers) {
        parsers.register("millis", new MillisParser());
        parsers.register("seconds", new TimeParser());
        parsers.register("leadOn", new Bit1FlagParser());
        parsers.register("activity", new Bit2FlagParser());
        parsers.register("HR", new UnsignedIntParser());
        parsers.register("rri", new UnsignedShortArrayParser());
        parsers.register("rwl", new RwlParser());
        parsers.register("acc", new MotionParser6());
        parsers.register("ecg", new SignedShortParser());
        parsers.register("temperature", new FloatParser());
        parsers.register("crc16_fw", new UnsignedShortParser());
        parsers.register("crc16_bytes", new Crc16Parser());
    }

    public abstract boolean isFirstFrame(byte[] data);

    public abstract boolean isLastFrame(byte[] data);

    public abstract void parseFrame(byte[] data);

    public void clearFrames() {
        frames.clear();
        fieldBytes.clear();
    }

    /**
     * Long.MIN_VALUE marks "no time". Seconds become milliseconds, and millis is added only when a
     * positive seconds value was parsed: seconds 1700 and millis 250 give 1700250. Missing or
     * non-Long seconds leave the marker, which isBeforePatchClock treats as an error.
     */
    public Long parseTime(Map<String, byte[]> fields) {
        long totalMillis = Long.MIN_VALUE;
        if (fields.get("seconds") != null) {
            Object parsedSecond = parsers.parse("seconds", fields.get("seconds"));
            if (parsedSecond instanceof Long) {
                totalMillis = ((Long) parsedSecond) * 1000L;
            }
        }
        if (fields.get("millis") != null && totalMillis > 0) {
            Object parsedMilli = parsers.parse("millis", fields.get("millis"));
            if (parsedMilli instanceof Integer) {
                totalMillis += (Integer) parsedMilli;
            }
        }
        return totalMillis;
    }

    /**
     * Frame order is checked first because checkFrameOrder may clear and rebuild the same map that
     * callers pass in as fields, so the CRC must be computed over the rebuilt bytes.
     */
    public boolean isValid(Map<String, byte[]> fields) {
        boolean valid = checkFrameOrder();
        if (!valid) {
            return false;
        }
        valid = checkCrc(fields);
        return valid;
    }

    /**
     * Only a packet that produced crc16_fw is checked, by comparing it with the value the
     * crc16_bytes parser computes over the concatenated payload; a packet without crc16_fw passes.
     */
    public boolean checkCrc(Map<String, byte[]> fields) {
        boolean valid = true;
        if (fields.get("crc16_fw") != null) {
            Integer crc16Fw = (Integer) parsers.parse("crc16_fw", fields.get("crc16_fw"));
            Integer crc16Sdk = (Integer) parsers.parse("crc16_bytes", fields.get("crc16_bytes"));
            LogUtils.d("crc16_sdk = "
                    + crc16Sdk
                    + ", hexString = 0x"
                    + Integer.toHexString(crc16Sdk).toUpperCase()
                    + ", crc16_fw = 0x"
                    + Integer.toHexString(crc16Fw).toUpperCase()
                    + ", success = "
                    + (crc16Fw.intValue() == crc16Sdk.intValue()));
            valid = crc16Fw.intValue() == crc16Sdk.intValue();
        }
        return valid;
    }

    public boolean isBeforePatchClock(Long timeInMillis) {
        // Negative input, including parseTime's Long.MIN_VALUE marker, is logged and reported as
        // false, meaning not before the clock.
        if (timeInMillis < 0) {
            LogUtils.e(TAG, "parse time error or there is no time field");
            return false;
        }
        return timeInMillis < patchClock;
    }

    /**
     * Appends a copy of value[offset, offset+length) to the bytes already stored under that name
     * and creates the entry on first use; a frame shorter than offset+length makes
     * System.arraycopy throw.
     */
    public void appendField(String filed, byte[] value, int offset, int length) {
        byte[] fieldValue = appendSlice(fieldBytes.get(filed), value, offset, length);
        fieldBytes.put(filed, fieldValue);
    }

    private byte[] appendSlice(byte[] fieldValue, byte[] value, int offset, int length) {
        byte[] temp = fieldValue == null ? new byte[0] : fieldValue;
        byte[] slice = new byte[length];
        System.arraycopy(value, offset, slice, 0, length);
        return ArrayUtils.addAll(temp, slice);
    }

    // Sorts the frames by serial number and checks that they run without gaps from the first to the last frame.
    public boolean checkFrameOrder() {
        // Snapshot of arrival order; after sorting it is compared element by element, and the byte
        // arrays compare by identity, to detect reordering.
        List<byte[]> arrived = new ArrayList<>(frames);
        Collections.sort(frames, new Comparator<byte[]>() {
            @Override
            public int compare(byte[] o1, byte[] o2) {
                // Serials are read unsigned from byte 1, so the difference stays within -255..255
                // and cannot overflow.
                return (o1[1] & 0XFF) - (o2[1] & 0XFF);
            }
        });
        if (!isFirstFrame(frames.get(0))) {
            LogUtils.e(TAG, "error first frame: " + ByteUtils.byteToString(frames.get(0)));
            return false;
        }
        if (!isLastFrame(frames.get(frames.size() - 1))) {
            LogUtils.e(TAG, "error tail frame: " + ByteUtils.byteToString(frames.get(frames.size() - 1)));
            return false;
        }
        // Each serial must be exactly one more than the one before: serials 0,1,1,2 fail at the
        // duplicate, and 0,1,3 fail at the gap.
        int prev = frames.get(0)[1] & 0XFF;
        for (int i = 1; i < frames.size(); i++) {
            int current = frames.get(i)[1] & 0XFF;
            if (current != (prev + 1)) {
                LogUtils.e(TAG, "error frame SN: pre = " + prev + ", current = " + current);
                return false;
            }
            prev = current;
        }
        // Example: arrival 0,2,1,3 sorts to 0,1,2,3. The lists differ, so the map is cleared and
        // every frame is re-parsed in serial order. Because clear() keeps the same map object, the
        // caller's fields reference sees the rebuilt bytes.
        if (!arrived.equals(frames)) {
            fieldBytes.clear();
            for (byte[] frame : frames) {
                parseFrame(frame);
            }
        }
        return true;
    }

    public void setPatchClock(long patchClock) {
        this.patchClock = patchClock;
    }

    /**
     * A first frame resets state and notifies onStart, and every other frame is buffered and
     * parsed. A tail also validates, then emits or reports an error, and always resets. A frame
     * that arrives before any first frame or after the tail lands in a list that the next first
     * frame clears, and a tail with no valid head fails checkFrameOrder.
     */
    public void onByte(byte[] data) {
        if (isFirstFrame(data)) {
            clearFrames();
            onStart();
            frames.add(data);
            parseFrame(data);
        } else if (isLastFrame(data)) {
            frames.add(data);
            parseFrame(data);
            if (!isValid(fieldBytes)) {
                onError();
            } else {
                emit(fieldBytes);
            }
            clearFrames();
        } else {
            frames.add(data);
            parseFrame(data);
        }


    }

    /**
     * Appends each value of fields1 to the same key in fields0, modifying fields0 in place; a key
     * absent from fields0 ends up with fields1's bytes alone.
     */
    public void mergeInto(Map<String, byte[]> fields0, Map<String, byte[]> fields1) {
        for (Map.Entry<String, byte[]> fid1 : fields1.entrySet()) {
            byte[] f0 = fields0.get(fid1.getKey());
            byte[] f1 = fid1.getValue();
            byte[] concat = ArrayUtils.addAll(f0, f1);
            fields0.put(fid1.getKey(), concat);
        }
    }

    /**
     * Parses, wraps and then delivers through onSample, which also restarts the command loop.
     */
    public void emit(Map<String, byte[]> fields) {
        Map<String, Object> values = toValues(fields);
        SampleData dataDTO = buildSample(values);
        onSample(dataDTO);
    }

    /**
     * Copies only the listed keys from the parsed map. Keys this protocol never fills, such as ecg
     * for a layout without ECG, come back from values.get as null and are passed on as null.
     */
    public SampleData buildSample(Map<String, Object> values) {
        SampleData dataDTO = new SampleData();
        dataDTO.deviceID = device.getId();
        dataDTO.deviceSN = device.getSn();
        dataDTO.deviceName = device.getName();
        dataDTO.deviceModel = device.getModel();

        Object time = values.get("time");

        dataDTO.putData("time", values.get("time"));
        dataDTO.putData("leadOn", values.get("leadOn"));
        dataDTO.putData("activity", values.get("activity"));
        dataDTO.putData("HR", values.get("HR"));
        dataDTO.putData("rri", values.get("rri"));
        dataDTO.putData("rwl", values.get("rwl"));


        dataDTO.putData("acc", values.get("acc"));
        dataDTO.putData("ecg", values.get("ecg"));

        dataDTO.putData("magnification", device.getMagnification());
        dataDTO.putData("accAccuracy", device.getAccSamplingAccuracy());
        dataDTO.putData("accFrequency", device.getAccSamplingFrequency());
        dataDTO.putData("ecgFrequency", device.getSamplingFrequency());

        // The cast holds because toValues always stores parseTime's Long under time; flash is true
        // only for a non-negative time earlier than patchClock.
        dataDTO.putData("flash", isBeforePatchClock((Long) time));
        dataDTO.putData("receiveTime", System.currentTimeMillis());
        return dataDTO;
    }

    /**
     * Each buffered field, including seconds, millis and the checksum fields, goes through its
     * registered parser, and time is derived separately by parseTime.
     */
    public Map<String, Object> toValues(Map<String, byte[]> fields) {
        Map<String, Object> rlt = new HashMap<>();
        rlt.put("time", parseTime(fields));
        for (Map.Entry<String, byte[]> entry : fields.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                Object o = parsers.parse(key, entry.getValue());
                rlt.put(key, o);
            }
        }
        return rlt;
    }

    public void cancelScheduler() {
        scheduler.cancel();
    }

    /**
     * A new packet cancels every pending scheduler tick; only onError or onSample starts the loop
     * again.
     */
    @Override
    public void onStart() {
        scheduler.cancel();
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * After a failed packet the loop restarts with three operate-1 commands and then falls back to
     * operate 0, one command every 3 seconds.
     */
    @Override
    public void onError() {
        scheduler.schedule(3, 1000 * 3);
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * After a good packet the loop restarts with operate-0 commands only, one every 3 seconds.
     */
    @Override
    public void onSample(SampleData data) {
        scheduler.schedule(0, 1000 * 3);
        if (listener != null) {
            listener.onSample(data);
        }
    }

}
