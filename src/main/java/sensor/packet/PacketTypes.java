/*
 * Plain data holders for a six-type packet format: Packet carries payload, index, length and
 * trailer, and each subclass's constructor stamps its PacketType so readers can switch on
 * packetType before casting. Fields are public, unchecked, and null or zero until a parser fills
 * them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class PacketTypes {

    public enum PacketType {
        HEADER, BODY_1, BODY_2, BODY_3, BODY_4, END;
    }

    public static class Packet {
        public PacketType packetType;
        public byte[] payload;
        public int index,length;
        public byte[] trailer;
    }

    public static class HeaderPacket extends Packet {
        public HeaderPacket(){
            this.packetType = PacketType.HEADER;
        }
        public boolean flash, enabled;
        public long startTime, endTime;
        public int[] values;
        public byte code;
    }

    /**
     * code exists on both HeaderPacket and MotionPacket as separate bytes.
     */
    public static class MotionPacket extends Packet {
        public MotionPacket(){
            this.packetType = PacketType.BODY_1;
        }

        public byte code;
        public Motion[] motions;
        public int[] values;
    }

    public static class AccelerationPacket extends Packet {
        public AccelerationPacket(){
            this.packetType = PacketType.BODY_2;
        }
        public Motion[] motions;
    }

    /**
     * This is the only type here holding both motions and a raw data array.
     */
    public static class RwlPacket extends Packet {
        public RwlPacket(){
            this.packetType = PacketType.BODY_3;
        }

        public Motion[] motions;
        public byte[] data;
    }


    public static class EcgDataPacket extends Packet {
        public EcgDataPacket(){
            this.packetType = PacketType.BODY_4;
        }

        public byte[] data;
    }

    public static class EndPacket extends Packet{
        public EndPacket(){
            this.packetType = PacketType.END;
        }
        public byte[] data;
        public int count;
    }
}
