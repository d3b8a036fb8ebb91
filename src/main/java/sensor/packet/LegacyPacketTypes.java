/*
 * Plain data holders for a five-type packet format: LegacyPacket carries payload, index, length
 * and trailer, and each subclass's constructor stamps its LegacyPacketType. Readers can switch on
 * packetType and cast to the matching subclass. Fields stay null or zero until a parser sets them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class LegacyPacketTypes {
    public enum LegacyPacketType {
        HEADER, BODY_1, BODY_2, BODY_3, END;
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

    public static class LegacyMotionPacket extends LegacyPacket {
        public LegacyMotionPacket(){
            this.packetType = LegacyPacketType.BODY_1;
        }

        public byte code;
        public Motion[] motions;
        public int[] values;
    }

    /**
     * Unlike the header and motion packets, this type holds no int values, only motions; the ECG
     * data packet below likewise holds only raw bytes.
     */
    public static class LegacyAccelerationPacket extends LegacyPacket {
        public LegacyAccelerationPacket(){
            this.packetType = LegacyPacketType.BODY_2;
        }

        public Motion[] motions;
    }

    public static class LegacyEcgDataPacket extends LegacyPacket {
        public LegacyEcgDataPacket(){
            this.packetType = LegacyPacketType.BODY_3;
        }

        public byte[] data;
    }

    public static class LegacyEndPacket extends LegacyPacket {
        public LegacyEndPacket(){
            this.packetType = LegacyPacketType.END;
        }


        public byte[] data;
        public int count;
    }
}
