/*
 * Plain data holders for one frame format: a base Frame with payload, index and length, and one
 * subclass for each FrameType whose constructor stamps its own type. Reading code can switch on
 * frameType and cast to the matching subclass. No method here checks or fills the fields, so
 * arrays stay null and ints stay 0 until a parser sets them.
 */
package sensor.packet;

public class CompactChunkFrames {

    /**
     * Declaration order fixes the ordinals, from HEADER at 0 to END at 6.
     */
    public enum FrameType {
        HEADER, BODY_1, BODY_2, BODY_3, BODY_4, BODY_5, END;
    }

    public static class Frame {
        public FrameType frameType;
        public byte[] payload;
        public int index,length;
    }

    public static class HeaderFrame extends Frame {
        public HeaderFrame(){
            this.frameType = FrameType.HEADER;
        }
        public boolean flash, enabled;
        public long timestamp;
        public int[] values;
    }

    public static class Body1Frame extends Frame {
        public Body1Frame(){
            this.frameType = FrameType.BODY_1;
        }
        public int count;
        public byte[] data;
    }

    public static class Body2Frame extends Frame {
        public Body2Frame(){
            this.frameType = FrameType.BODY_2;
        }
        public byte[] data;
    }

    public static class Body3Frame extends Frame {
        public Body3Frame(){
            this.frameType = FrameType.BODY_3;
        }
        public byte[] data;
        public int[] indexes;
    }


    public static class Body4Frame extends Frame {
        public Body4Frame(){
            this.frameType = FrameType.BODY_4;
        }

        public int[] values;
    }

    public static class Body5Frame extends Frame {

        public Body5Frame(){
            this.frameType = FrameType.BODY_5;
        }
        public int[] values;

    }

    public static class EndFrame extends Frame {
        public EndFrame(){
            this.frameType = FrameType.END;
        }
        public int count;
        public int[] values;
    }
}
