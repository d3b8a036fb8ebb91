/*
 * Mutable holders for four packet stages, with SUBHEAD placed between HEADER and BODY. Each
 * subclass constructor fixes its type tag, and the base holds only the timestamp shared by all
 * stages.
 */
package sensor.packet;

/**
 * Packet models passing through the stages HEADER, SUBHEAD, BODY and END.
 */
public class FramePacketsV4 {

    public enum PacketStageV4 {
        HEADER, SUBHEAD, BODY, END
    }

    public static class PacketBaseV4 {
        public PacketStageV4 type;
        public long timestamp;
    }

    public static class HeaderPacketV4 extends PacketBaseV4 {
        public HeaderPacketV4() {
            this.type = PacketStageV4.HEADER;
        }

        public long time;
        public boolean flag;
        public int[] ids;
    }

    /**
     * Carries the SUBHEAD stage; its int array, like those of the other stages, stays null until
     * it is filled.
     */
    public static class SubheaderPacketV4 extends PacketBaseV4 {
        public SubheaderPacketV4() {
            this.type = PacketStageV4.SUBHEAD;
        }

        public int[] subheader;
    }

    public static class BodyPacketV4 extends PacketBaseV4 {
        public BodyPacketV4() {
            this.type = PacketStageV4.BODY;
        }

        public int[] values;
    }

    public static class EndPacketV4 extends PacketBaseV4 {
        public EndPacketV4() {
            this.type = PacketStageV4.END;
        }

        public int[] tail;
    }
}
