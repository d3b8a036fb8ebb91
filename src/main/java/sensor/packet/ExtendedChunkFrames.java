/*
 * Plain data holders for a ten-type chunked packet format: Packet carries payload, index, length
 * and trailer, and each subclass's constructor stamps its PacketType into frameType. Readers can
 * switch on frameType and cast to the matching subclass. Nothing here validates or fills the
 * fields.
 */
package sensor.packet;

public class ExtendedChunkFrames {

    /**
     * There are ten constants, with ordinals running from HEADER at 0 to END at 9.
     */
    public enum PacketType {
        HEADER, BODY_1, BODY_2, BODY_3, BODY_4, BODY_5, BODY_6, BODY_7, BODY_8, END;
    }

    public static class Packet {
        public PacketType frameType;
        public byte[] payload;
        public int index,length;
        public byte[] trailer;
    }

    public static class HeaderPacket extends Packet {
        public HeaderPacket(){
            this.frameType = PacketType.HEADER;
        }
        public boolean enabled;
        public long startTime, endTime;
        public int[] values;
    }

    public static class Body1Packet extends Packet {
        public Body1Packet() {
            this.frameType = PacketType.BODY_1;
        }

        public int[] values;
    }

    public static class Body2Packet extends Packet {
        public Body2Packet() {
            this.frameType = PacketType.BODY_2;
        }

        public int count;
        public int[] values;
        public byte[] data;
    }

    public static class Body3Packet extends Packet {
        public Body3Packet() {
            this.frameType = PacketType.BODY_3;
        }

        public byte[] data;
    }

    public static class Body4Packet extends Packet {
        public Body4Packet() {
            this.frameType = PacketType.BODY_4;
        }
        public byte[] data;
        public int count;
    }

    /**
     * Body5Packet declares its own enabled, startTime and endTime. These are separate fields from
     * HeaderPacket's, because neither class extends the other.
     */
    public static class Body5Packet extends Packet {

        public Body5Packet(){
            this.frameType = PacketType.BODY_5;
        }
        public boolean enabled;
        public long startTime, endTime;;
        public int count;
        public byte[] data;
    }

    public static class Body6Packet extends Packet {

        public Body6Packet(){
            this.frameType = PacketType.BODY_6;
        }
        public byte[] data;
    }

    /**
     * tail is a separate field from the inherited trailer, so a Body7Packet can hold both arrays
     * at once.
     */
    public static class Body7Packet extends Packet {

        public Body7Packet(){
            this.frameType = PacketType.BODY_7;
        }
        public byte[] data, tail;
    }

    public static class Body8Packet extends Packet {
        public Body8Packet(){
            this.frameType = PacketType.BODY_8;
        }
        public byte[] data;
    }

    public static class EndPacket extends Packet{
        public EndPacket(){
            this.frameType = PacketType.END;
        }
        public int count;
        public byte[] data;
    }
}
