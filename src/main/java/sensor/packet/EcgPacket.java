/*
 * Plain data holders for a four-type packet format: PacketBase holds payload, index and length,
 * and each subclass's constructor stamps its PacketType so readers can switch on packetType.
 * Nothing here validates or fills fields.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class EcgPacket {
    public enum PacketType {
        HEADER, BODY_1, BODY_2, END;
    }

    public static class PacketBase {
        public PacketType packetType;
        public byte[] payload;
        public int index,length;
    }

    public static class HeaderPacket extends PacketBase{
        public HeaderPacket(){
            this.packetType = PacketType.HEADER;
        }
        public boolean flash, enabled;
        public long startTime;
        public int[] values;
        public Motion motion;
    }

    public static class BodyPacketOne extends PacketBase{
        public BodyPacketOne(){
            this.packetType = PacketType.BODY_1;
        }

        public Motion[] motions;
        public int[] values;
    }

    public static class BodyPacketTwo extends PacketBase{
        public BodyPacketTwo(){
            this.packetType = PacketType.BODY_2;
        }
        public int[] values;
    }

    /**
     * This is the only type in this file with a checksum, and the checksum is kept as an int.
     */
    public static class EndPacket extends PacketBase{
        public EndPacket(){
            this.packetType = PacketType.END;
        }
        public int[] values;
        public int count;
        public int checksum;
    }
}
