/*
 * Reads and writes a fixed-size struct that tables embed inline rather than reaching through an
 * offset.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Struct;

import java.nio.ByteBuffer;

/**
 * 16-byte struct: an unsigned 32-bit start, 4 bytes of padding and a 64-bit end.
 */
public final class Interval extends Struct {
    public Interval wrap(int _i, ByteBuffer _bb) {
        init(_i, _bb);
        return this;
    }

    public void init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public long Start() {
        return (long)(bb.getInt(bb_pos + 0) & 0xFFFFFFFFL);
    }
    public long End() {
        return (long)bb.getLong(bb_pos + 8);
    }

    public static int createInterval(FlatBufferBuilder builder, long Start, long End) {
        // prep aligns for the 8-byte end and reserves 16 bytes. Because the builder fills back to
        // front, End is written first and lands at offset 8, and Start keeps only its low 32 bits.
        builder.prep(8, 16);
        builder.putLong(End);
        builder.pad(4);
        builder.putInt((int) Start);
        return builder.offset();
    }
}
