/*
 * Plain data holders for an ECG frame format: EcgFrameBase carries payload, index and length, and
 * each subclass's constructor stamps its EcgFrameType. Readers can switch on frameType to pick the
 * subclass to cast to. All fields are public and unset until a parser fills them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class EcgFrame {
    public enum EcgFrameType {
        HEADER, BODY_1, BODY_2, BODY_3, END;
    }

    /**
     * There is no trailer field on this base. The header holds a single Motion, while Body1Packet
     * holds an array of them.
     */
    public static class EcgFrameBase {
        public EcgFrameType frameType;
        public byte[] payload;
        public int index,length;
    }

    public static class EcgHeaderFrame extends EcgFrameBase{
        public EcgHeaderFrame(){
            this.frameType = EcgFrameType.HEADER;
        }
        public boolean flash, enabled;
        public long startTime;
        public int[] values;
        public Motion motion;
    }

    public static class Body1Packet extends EcgFrameBase{
        public Body1Packet(){
            this.frameType = EcgFrameType.BODY_1;
        }

        public Motion[] motions;
        public int[] values;
    }

    public static class Body2Packet extends EcgFrameBase{
        public Body2Packet(){
            this.frameType = EcgFrameType.BODY_2;
        }
        public int[] values;
    }

    public static class Body3Packet extends EcgFrameBase{
        public Body3Packet(){
            this.frameType = EcgFrameType.BODY_3;
        }

        public int[] values;
        public int count;
    }

    public static class EcgEndFrame extends EcgFrameBase{
        public EcgEndFrame(){
            this.frameType = EcgFrameType.END;
        }
        public int count;
    }
}
