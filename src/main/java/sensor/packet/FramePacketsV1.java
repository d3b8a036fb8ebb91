/*
 * Plain mutable data holders for the four frame stages of a record. Each subclass constructor
 * stamps its stage into the shared type field, so code holding a FrameBaseV1 can switch on type to
 * choose the cast. All other fields start null or zero until a decoder fills them.
 */
package sensor.packet;

import com.brirotro.sdk.model.Motion;

/**
 * Frame models passing through the stages HEADER, BODY_1, BODY_2 and END.
 */
public class FramePacketsV1 {

    /**
     * Ordinals follow the declared order, so reordering the constants changes any ordinal-based
     * comparison.
     */
    public enum FrameStageV1 {
        HEADER, BODY_1, BODY_2, END
    }

    public static class FrameBaseV1 {
        public FrameStageV1 type;
        public int index;
        public int length;
        public byte[] payload;
    }

    public static class HeaderFrameV1 extends FrameBaseV1 {
        public HeaderFrameV1() {
            this.type = FrameStageV1.HEADER;
        }

        public long timestamp;
        public boolean flagOne;
        public boolean flagTwo;
        public int[] values;
        public Motion motion;
    }

    public static class BodyFrame1V1 extends FrameBaseV1 {
        public BodyFrame1V1() {
            this.type = FrameStageV1.BODY_1;
        }

        public Motion[] motions;
        public int[] timestamps;
    }

    public static class BodyFrame2V1 extends FrameBaseV1 {
        public BodyFrame2V1() {
            this.type = FrameStageV1.BODY_2;
        }

        public int[] samples;
    }

    public static class EndFrameV1 extends FrameBaseV1 {
        public EndFrameV1() {
            this.type = FrameStageV1.END;
        }

        public int first;
        public int second;
        public int third;
        public int[] samples;
    }
}
