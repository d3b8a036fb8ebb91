/*
 * Reads and builds a three-field table holding two inline Interval structs around a name string,
 * and Catalog keeps these in its Groups vector. The name string must be created before startGroup,
 * while each Interval must be created just before its add call.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Group extends Table {
  public static Group getRootAsGroup(ByteBuffer _bb) { return getRootAsGroup(_bb, new Group()); }
  // Switches the buffer to little endian and follows the root offset stored at its position.
  public static Group getRootAsGroup(ByteBuffer _bb, Group obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb); }

  public void init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
  }

  public Group wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }
  public Interval Boundaries() { return Boundaries(new Interval()); }
  public Interval Boundaries(Interval obj) { int o = __offset(4); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public String Name() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer NameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer NameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public Interval Span() { return Span(new Interval()); }
  /**
   * Returns null rather than a zeroed Interval when slot 2, at vtable offset 8, was not written.
   */
  public Interval Span(Interval obj) { int o = __offset(8); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }

  public static void startGroup(FlatBufferBuilder builder) { builder.startObject(3); }
  /**
   * Boundaries and Span share one struct type, so only the slot number decides which getter reads
   * the value back.
   */
  public static void addBoundaries(FlatBufferBuilder builder, int offset) { builder.addStruct(0, offset, 0); }
  public static void addName(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void addSpan(FlatBufferBuilder builder, int offset) { builder.addStruct(2, offset, 0); }
  public static int endGroup(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
