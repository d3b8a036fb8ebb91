/*
 * Combines two packet sequences into a single record: one with header byte 0x40, and one with any
 * other header. onByte routes each packet by byte 0 to the inner Frame0x40 or Frame0x41, and each
 * of these parses its own sequence. Both inner parts share the outer pending map. Frame0x40's emit
 * stores its fields there, and Frame0x41's emit adds its own, hands the union to the outer emit,
 * then clears the map. The outer protocol parses nothing itself; its toValues decodes acc with
 * AccParser from acc, acc_length and acc_times.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import sensor.callback.ListenerHolder.SampleListener;
import sensor.parser.AccParser;
import sensor.parser.ParserRegistry;

import java.util.HashMap;
import java.util.Map;

public class Frame0x40And0x41 extends AbstractProtocol {
    public static final String NAME = "0x40_0x41";
    public Frame0x40 frame0x40;
    public Frame0x41 frame0x41;
    /**
     * Holds the 0x40 part's fields until the 0x41 part completes. It is created once in the
     * constructor and after that is only cleared, never replaced.
     */
    public Map<String, byte[]> pending;

    public Frame0x40And0x41(Device device, CommandScheduler commandScheduler, SampleListener listener) {
        super(device, commandScheduler, listener);
        frame0x40 = new Frame0x40(device, commandScheduler, listener);
        frame0x41 = new Frame0x41(device, commandScheduler, listener);
        pending = new HashMap<>();
    }

    @Override
    public void registerParsers(ParserRegistry registry) {
        super.registerParsers(registry);
        // acc is dropped from the registry because toValues decodes it from three fields together.
        registry.unregister("acc");
    }

    @Override
    public Map<String, Object> toValues(Map<String, byte[]> frames) {
        Map<String, Object> result = super.toValues(frames);
        byte[] data = frames.get("acc");
        byte[] lengthBytes = frames.get("acc_length");
        byte[] timesBytes = frames.get("acc_times");
        Motion[] samples = AccParser.parse(data, lengthBytes, timesBytes);
        result.put("acc", samples);
        return result;
    }

    @Override
    public void clearFrames() {
        super.clearFrames();
        // Resetting also empties pending and both inner protocols, so no half-built pair survives.
        pending.clear();
        frame0x40.clearFrames();
        frame0x41.clearFrames();
    }

    @Override
    public void onByte(byte[] data) {
        // packets headed 0x40 go to the first part, all others to the 0x41 part
        final int type = data[0] & 0xff;
        if (type == 0x40) {
            // A new 0x40 sequence discards whatever an unfinished earlier pair left in pending,
            // before its first packet is parsed.
            if (frame0x40.isFirstFrame(data)) {
                pending.clear();
            }
            frame0x40.onByte(data);
        } else {
            frame0x41.onByte(data);
            // This check runs after frame0x41.onByte, so that call still sees pending filled; only
            // then is the map emptied.
            if (frame0x41.isLastFrame(data)) {
                pending.clear();
            }
        }
    }

    /**
     * This method and isLastFrame both return false, and parseFrame does nothing, because every
     * packet is passed to an inner protocol in onByte.
     */
    @Override
    public boolean isFirstFrame(byte[] data) {
        return false;
    }

    @Override
    public boolean isLastFrame(byte[] data) {
        return false;
    }

    @Override
    public void parseFrame(byte[] data) {

    }

    @Override
    public boolean isValid(Map<String, byte[]> frames) {
        return true;
    }

    @Override
    public String getHeader() {
        return NAME;
    }


    /**
     * Declared as an inner class rather than a static one, so it can reach the outer pending map.
     */
    public class Frame0x40 extends AbstractProtocol {
        public static final String NAME = "0x40";
        public static final int LAST_TYPE = 0xe3;

        public Frame0x40(Device device, CommandScheduler commandScheduler, SampleListener listener) {
            super(device, commandScheduler, listener);
        }

        @Override
        public void emit(Map<String, byte[]> frames) {
            // Clearing before merging makes a second completed 0x40 sequence replace the first
            // instead of mixing with it.
            pending.clear();
            mergeInto(pending, frames);
            scheduler.schedule(0L, 3000L);
        }

        @Override
        public void onStart() {
            // pending is emptied before the base start logic runs.
            pending.clear();
            super.onStart();
        }

        @Override
        public boolean isFirstFrame(byte[] data) {
            return (data[1] & 0xff) == 0;
        }

        @Override
        public boolean isLastFrame(byte[] data) {
            return (data[1] & 0xff) == LAST_TYPE;
        }

        @Override
        public void parseFrame(byte[] data) {
            final int type = data[1] & 0xff;
            if (type == 0) {
                appendField("seconds", data, 2, 4);
                appendField("millis", data, 6, 2);
                appendField("leadOn", data, 8, 1);
                appendField("rri", data, 9, 10);
                appendField("crc16_bytes", data, 2, 17);
            } else if (1 <= type && type <= 27) {
                appendField("ecg", data, 2, 18);
                appendField("crc16_bytes", data, 2, 18);
            } else if (type == 28) {
                appendField("ecg", data, 2, 14);
                appendField("acc_length", data, 16, 2);
                appendField("acc", data, 18, 2);
                appendField("crc16_bytes", data, 2, 18);
            } else if (29 <= type && type <= 226) {
                appendField("acc", data, 2, 18);
                appendField("crc16_bytes", data, 2, 18);
            } else if (type == LAST_TYPE) {
                // Type 227 (0xe3) ends the sequence with ten acc bytes, then crc16_fw at 12 and
                // 13. crc16_bytes covers only those ten acc bytes.
                appendField("acc", data, 2, 10);
                appendField("crc16_fw", data, 12, 2);
                appendField("crc16_bytes", data, 2, 10);
            }
        }

        @Override
        public String getHeader() {
            return NAME;
        }
    }

    public class Frame0x41 extends AbstractProtocol {
        public static final String NAME = "0x41";
        public static final int LAST_TYPE = 0xe3;

        public Frame0x41(Device device, CommandScheduler commandScheduler, SampleListener listener) {
            super(device, commandScheduler, listener);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void emit(Map<String, byte[]> frames) {
            // Adds this part's fields to those the 0x40 part left in pending, before the combined
            // map is emitted.
            mergeInto(pending, frames);
            // the merged fields of both parts are completed on the outer protocol
            Frame0x40And0x41.this.emit(pending);
            // Cleared after the outer emit returns, so the next pair starts empty.
            pending.clear();
        }

        @Override
        public boolean isFirstFrame(byte[] data) {
            return (data[1] & 0xff) == 0;
        }

        @Override
        public boolean isLastFrame(byte[] data) {
            return (data[1] & 0xff) == LAST_TYPE;
        }

        @Override
        public void parseFrame(byte[] data) {
            final int type = data[1] & 0xff;
            if (type == 0) {
                // The first 0x41 packet carries acc only from index 11: nine bytes, up to index
                // 19.
                appendField("acc", data, 11, 9);
                appendField("crc16_bytes", data, 2, 18);
            } else if (1 <= type && type <= 165) {
                appendField("acc", data, 2, 18);
                appendField("crc16_bytes", data, 2, 18);
            } else if (type == 166) {
                appendField("acc", data, 2, 9);
                // Type 166 splits at index 11: acc takes 2 to 10 and acc_times takes 11 to 19.
                appendField("acc_times", data, 11, 9);
                appendField("crc16_bytes", data, 2, 18);
            } else if (167 <= type && type <= 226) {
                appendField("acc_times", data, 2, 18);
                appendField("crc16_bytes", data, 2, 18);
            } else if (type == LAST_TYPE) {
                appendField("acc_times", data, 2, 5);
                // The last packet holds five acc_times bytes at 2 to 6 and crc16_fw at 11 and 12,
                // while crc16_bytes covers 2 to 10.
                appendField("crc16_fw", data, 11, 2);
                appendField("crc16_bytes", data, 2, 9);
            }
        }

        @Override
        public String getHeader() {
            return NAME;
        }
    }
}
