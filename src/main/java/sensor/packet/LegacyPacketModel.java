/*
 * Plain data holders for a four-type packet format: LegacyPacket carries payload, index, length
 * and trailer, and each subclass's constructor stamps its LegacyPacketType so readers can switch
 * on packetType. All fields are public and unset until a parser fills them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class LegacyPacketModel {
    public enum LegacyPacketType {
        HEADER, BODY_1, BODY_2, END;
    }
    public static class LegacyPacket {
        public LegacyPacketType packetType;
        public byte[] payload;
        public int index,length;
        public byte[] trailer;
    }
    public static class LegacyHeaderPacket extends LegacyPacket {
        public LegacyHeaderPacket(){
            this.packetType = LegacyPacketType.HEADER;
        }
        public boolean flash, enabled;
        public long startTime, endTime;
        public int[] values;
        public byte code;
    }

    /**
     * code appears on both the header and this body packet as separate bytes, and setting one does
     * not touch the other.
     */
    public static class LegacyBody1Packet extends LegacyPacket {
        public LegacyBody1Packet(){
            this.packetType = LegacyPacketType.BODY_1;
        }

        public byte code;
        public Motion[] motions;
        public int[] values;
    }

    public static class LegacyBody2Packet extends LegacyPacket {
        public LegacyBody2Packet(){
            this.packetType = LegacyPacketType.BODY_2;
        }
        public int[] values;
    }


    public static class LegacyEndPacket extends LegacyPacket {
        public LegacyEndPacket(){
            this.packetType = LegacyPacketType.END;
        }
        public int[] values;
        public int count;
    }
}
