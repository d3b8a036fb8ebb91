/*
 * Mutable holders for three packet stages, where each constructor sets the type tag. Every stage
 * inherits timestamp and valid from the base, while the header adds its own separate time and flag
 * fields.
 */
package sensor.packet;

/**
 * Packet models passing through the stages HEADER, BODY and END.
 */
public class FramePacketsV3 {

    public enum PacketStageV3 {
        HEADER, BODY, END
    }

    /**
     * The valid flag defaults to false until a decoder sets it.
     */
    public static class PacketBaseV3 {
        public PacketStageV3 type;
        public long timestamp;
        public boolean valid;
    }

    public static class HeaderPacketV3 extends PacketBaseV3 {
        public HeaderPacketV3() {
            this.type = PacketStageV3.HEADER;
        }

        public long time;
        public boolean flag;
    }

    public static class BodyPacketV3 extends PacketBaseV3 {
        public BodyPacketV3() {
            this.type = PacketStageV3.BODY;
        }

        public int[] values;
    }

    public static class EndPacketV3 extends PacketBaseV3 {
        public EndPacketV3() {
            this.type = PacketStageV3.END;
        }

        public int[] samples;
    }
}
