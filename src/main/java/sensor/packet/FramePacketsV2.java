/*
 * Mutable holders for the three packet stages. Each subclass constructor sets the shared type tag,
 * and the base keeps version, raw data and crc alongside small decoding helpers.
 */
package sensor.packet;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Motion;

/**
 * Packet models passing through the stages HEADER, BODY and END.
 */
public class FramePacketsV2 {

    public enum PacketStageV2 {
        HEADER, BODY, END
    }

    public static class PacketBaseV2 {
        public PacketStageV2 type;
        public int version;
        public byte[] data;
        public int crc;

        public boolean isVersionTwo() {
            return version == 2;
        }

        /**
         * Copies the first two bytes of data into a new array and decodes them with ByteUtils;
         * data needs at least two bytes, any further bytes are ignored, and null data throws.
         */
        public int readLength() {
            byte[] buf = new byte[2];
            buf[0] = data[0];
            buf[1] = data[1];
            return ByteUtils.byte2UnsignedInt(buf);
        }
    }

    public static class HeaderPacketV2 extends PacketBaseV2 {
        public HeaderPacketV2() {
            this.type = PacketStageV2.HEADER;
        }

        public long timestamp;
        public boolean ready;
        public int[] ids;
    }

    public static class BodyPacketV2 extends PacketBaseV2 {
        public BodyPacketV2() {
            this.type = PacketStageV2.BODY;
        }

        public int[] values;
        public Motion[] motions;
    }

    public static class EndPacketV2 extends PacketBaseV2 {
        public EndPacketV2() {
            this.type = PacketStageV2.END;
        }

        public int[] ids;
        public Motion[] motions;
    }
}
