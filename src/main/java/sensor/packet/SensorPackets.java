/*
 * Plain data holders for a seven-type sensor packet format: Packet carries payload, index and
 * length, with no trailer, and each subclass's constructor stamps its PacketType into frameType.
 * Readers can switch on frameType and cast to the matching subclass. Arrays stay null and ints
 * stay 0 until a parser fills them.
 */
package sensor.packet;

public class SensorPackets {

    /**
     * There are seven constants, with ordinals running from HEADER at 0 to END at 6.
     */
    public enum PacketType {
        HEADER, BODY_1, BODY_2, BODY_3, BODY_4, BODY_5, END;
    }

    public static class Packet {
        public PacketType frameType;
        public byte[] payload;
        public int index,length;
    }

    public static class HeaderPacket extends Packet{
        public HeaderPacket(){
            this.frameType = PacketType.HEADER;
        }
        public boolean flash, enabled;
        public long timestamp;
        public int[] values;
    }

    public static class Body1Packet extends Packet{
        public Body1Packet(){
            this.frameType = PacketType.BODY_1;
        }
        public int count;
        public byte[] data;
    }

    public static class Body2Packet extends Packet {
        public Body2Packet(){
            this.frameType = PacketType.BODY_2;
        }
        public byte[] data;
    }

    /**
     * Body3Packet pairs a byte array with an indexes array, and no length relation between the two
     * is enforced here.
     */
    public static class Body3Packet extends Packet {
        public Body3Packet(){
            this.frameType = PacketType.BODY_3;
        }
        public byte[] data;
        public int[] indexes;
    }


    public static class Body4Packet extends Packet {
        public Body4Packet(){
            this.frameType = PacketType.BODY_4;
        }

        public int[] values;
    }

    public static class Body5Packet extends Packet{

        public Body5Packet(){
            this.frameType = PacketType.BODY_5;
        }
        public int[] values;

    }

    public static class EndPacket extends Packet{
        public EndPacket(){
            this.frameType = PacketType.END;
        }
        public int count;
        public int[] values;
    }
}
