/*
 * Plain data holders for a five-type packet format: PacketBaseV2 carries payload, index, length
 * and trailer, and each subclass's constructor stamps its PacketTypeV2 for readers to switch on.
 * Fields are public and stay null or zero until a parser fills them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class EcgPacketsV2 {
    public enum PacketTypeV2 {
        HEADER, BODY_1, BODY_2, BODY_3, END;
    }

    public static class PacketBaseV2 {
        public PacketTypeV2 packetType;
        public byte[] payload;
        public int index, length;
        public byte[] trailer;
    }

    public static class HeaderPacketV2 extends PacketBaseV2 {
        public HeaderPacketV2() {
            this.packetType = PacketTypeV2.HEADER;
        }

        public boolean flash, enabled;
        public long startTime, endTime;
        public int[] values;
        public byte code;
    }

    /**
     * Here the checksum byte sits on the first body packet, beside values and motions, rather than
     * on the end packet, which holds data and count.
     */
    public static class Body1PacketV2 extends PacketBaseV2 {
        public Body1PacketV2() {
            this.packetType = PacketTypeV2.BODY_1;
        }

        public byte checksum;
        public int[] values;
        public Motion[] motions;
    }

    public static class Body2PacketV2 extends PacketBaseV2 {
        public Body2PacketV2() {
            this.packetType = PacketTypeV2.BODY_2;
        }

        public Motion[] motions;
        public byte[] data;
    }

    public static class Body3PacketV2 extends PacketBaseV2 {
        public Body3PacketV2() {
            this.packetType = PacketTypeV2.BODY_3;
        }

        public byte[] data;
    }

    public static class EndPacketV2 extends PacketBaseV2 {
        public EndPacketV2() {
            this.packetType = PacketTypeV2.END;
        }

        public byte[] data;
        public int count;
    }
}
