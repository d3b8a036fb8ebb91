/*
 * Mutable holders for three packet stages, where each constructor fixes the type tag. The base
 * carries a shared timestamp, and only the header holds a single Motion next to its ids.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

/**
 * Packet models passing through the stages HEADER, BODY and END.
 */
public class FramePacketsV5 {

    public enum PacketStageV5 {
        HEADER, BODY, END
    }

    public static class PacketBaseV5 {
        public PacketStageV5 type;
        public long timestamp;
    }

    public static class HeaderPacketV5 extends PacketBaseV5 {
        public HeaderPacketV5() {
            this.type = PacketStageV5.HEADER;
        }

        public Motion motion;
        public int[] ids;
    }

    /**
     * The body and end stages each carry one int array, values and tail, and both stay null until
     * assigned.
     */
    public static class BodyPacketV5 extends PacketBaseV5 {
        public BodyPacketV5() {
            this.type = PacketStageV5.BODY;
        }

        public int[] values;
    }

    public static class EndPacketV5 extends PacketBaseV5 {
        public EndPacketV5() {
            this.type = PacketStageV5.END;
        }

        public int[] tail;
    }
}
