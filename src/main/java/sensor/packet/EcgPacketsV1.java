/*
 * Plain data holders for a six-type packet format: PacketBaseV1 carries payload, index, length and
 * trailer, and each subclass's constructor stamps its PacketTypeV1. Readers can switch on
 * packetType and cast to the matching subclass. Fields are public, unchecked, and null or zero
 * until a parser sets them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class EcgPacketsV1 {
    public enum PacketTypeV1 {
        HEADER, BODY_1, BODY_2, BODY_3, BODY_4, END;
    }

    /**
     * trailer sits on the base, so every packet type here can carry one alongside payload.
     */
    public static class PacketBaseV1 {
        public PacketTypeV1 packetType;
        public byte[] payload;
        public int index, length;
        public byte[] trailer;
    }

    /**
     * This is the only type here with both startTime and endTime and an indexes array.
     */
    public static class HeaderPacketV1 extends PacketBaseV1 {
        public HeaderPacketV1() {
            this.packetType = PacketTypeV1.HEADER;
        }

        public boolean flash, enabled;
        public long startTime, endTime;
        public int[] values;
        public int[] indexes;
    }

    public static class Body1PacketV1 extends PacketBaseV1 {
        public Body1PacketV1() {
            this.packetType = PacketTypeV1.BODY_1;
        }

        public Motion[] motions;
        public int[] values;
        public int count;
    }

    public static class Body2PacketV1 extends PacketBaseV1 {
        public Body2PacketV1() {
            this.packetType = PacketTypeV1.BODY_2;
        }

        public Motion[] motions;
        public byte[] data;
    }

    public static class Body3PacketV1 extends PacketBaseV1 {
        public Body3PacketV1() {
            this.packetType = PacketTypeV1.BODY_3;
        }

        public byte[] data;
    }

    public static class Body4PacketV1 extends PacketBaseV1 {
        public Body4PacketV1() {
            this.packetType = PacketTypeV1.BODY_4;
        }

        public byte[] data;
        public byte code;
    }

    public static class EndPacketV1 extends PacketBaseV1 {
        public EndPacketV1() {
            this.packetType = PacketTypeV1.END;
        }

        public byte checksum;
    }

}
