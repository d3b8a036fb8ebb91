/*
 * Plain data holders for a four-type raw frame format: RawFrameBase carries payload, index, length
 * and trailer, and each subclass's constructor stamps its RawFrameType into frameType for readers
 * to switch on. Fields stay null or zero until a parser sets them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

public class RawFrame {
    public enum RawFrameType {
        HEADER, BODY_1, BODY_2, END;
    }

    public static class RawFrameBase {
        public RawFrameType frameType;
        public byte[] payload;
        public int index,length;
        public byte[] trailer;
    }

    /**
     * This header has enabled but no flash field.
     */
    public static class RawHeaderFrame extends RawFrameBase {
        public RawHeaderFrame(){
            this.frameType = RawFrameType.HEADER;
        }

        public boolean enabled;
        public long startTime, endTime;
        public int[] values;
        public byte code;
    }

    public static class RawBody1Frame extends RawFrameBase {
        public RawBody1Frame(){
            this.frameType = RawFrameType.BODY_1;
        }

        public byte code;
        public Motion[] motions;
        public int[] values;
    }

    public static class RawBody2Frame extends RawFrameBase {
        public RawBody2Frame(){
            this.frameType = RawFrameType.BODY_2;
        }
        public Motion[] motions;
    }

    /**
     * The end frame carries only a count beyond the inherited base fields.
     */
    public static class RawEndFrame extends RawFrameBase{
        public RawEndFrame(){
            this.frameType = RawFrameType.END;
        }

        public int count;
    }
}
