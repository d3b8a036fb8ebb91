/*
 * Plain data holders for a five-type patch packet format: Packet carries payload, index, length
 * and trailer, and each subclass's constructor stamps its PatchPacketType for readers to switch
 * on. Nothing here validates or fills fields.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class PatchPacketModel {

    public enum PatchPacketType {
        HEADER, BODY_1, BODY_2, BODY_3, END;
    }

    public static class Packet {
        public PatchPacketType packetType;
        public byte[] payload;
        public int index,length;
        public byte[] trailer;
    }

    public static class HeaderPacket extends Packet {
        public HeaderPacket(){
            this.packetType = PatchPacketType.HEADER;
        }
        public boolean flash, enabled;
        public long startTime;
        public int[] values;
        public Motion motion;
    }

    public static class Body1Packet extends Packet {
        public Body1Packet(){
            this.packetType = PatchPacketType.BODY_1;
        }

        public Motion[] motions;
        public int[] values;
    }

    public static class Body2Packet extends Packet {
        public Body2Packet(){
            this.packetType = PatchPacketType.BODY_2;
        }
        public int[] values;
    }

    /**
     * This is the widest body type: indexes and values arrays plus a flag byte and count and
     * offset ints, all public. No link between the array lengths and count is enforced.
     */
    public static class Body3Packet extends Packet {
        public Body3Packet(){
            this.packetType = PatchPacketType.BODY_3;
        }
        public int[] indexes;
        public int[] values;
        public byte flag;
        public int count, offset;
    }

    public static class EndPacket extends Packet {
        public EndPacket(){
            this.packetType = PatchPacketType.END;
        }
        public byte checksum;
    }
}
