/*
 * Reads and builds a FlatBuffers table with seven fields: two inline Interval structs, a label and
 * a description string, vectors of Entry and Group tables, and an unsigned 32-bit count. Getters
 * look up each field through the vtable and return null, 0 or a zero length when it was not
 * written. Writing goes through a FlatBufferBuilder in a fixed order. Strings and the Entry and
 * Group vectors are created first, then startCatalog, the add calls and endCatalog, whose offset
 * goes into a parent vector.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Catalog extends Table {
  public static Catalog getRootAsCatalog(ByteBuffer _bb) { return getRootAsCatalog(_bb, new Catalog()); }
  // Switches the buffer to little endian and follows the root offset stored at its position.
  public static Catalog getRootAsCatalog(ByteBuffer _bb, Catalog obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb); }

  public void init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
  }

  public Catalog wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }
  public Interval Decay() { return Decay(new Interval()); }
  public Interval Decay(Interval obj) { int o = __offset(4); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public String Label() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer LabelAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer LabelInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public Entry Entries(int j) { return Entries(new Entry(), j); }
  /**
   * Each vector element is a 4-byte relative offset, so element j sits j * 4 past the vector
   * start, and __indirect turns it into the Entry's absolute position. j is not checked against
   * EntriesLength().
   */
  public Entry Entries(Entry obj, int j) { int o = __offset(8); return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null; }
  public int EntriesLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public Interval Span() { return Span(new Interval()); }
  public Interval Span(Interval obj) { int o = __offset(10); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public Group Groups(int j) { return Groups(new Group(), j); }
  public Group Groups(Group obj, int j) { int o = __offset(12); return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null; }
  public int GroupsLength() { int o = __offset(12); return o != 0 ? __vector_len(o) : 0; }
  /**
   * The field is stored as a signed int and masked to its unsigned value, so a stored -1 reads
   * back as 4294967295.
   */
  public long TotalCount() { int o = __offset(14); return o != 0 ? (long)(bb.getInt(o + bb_pos) & 0xFFFFFFFFL) : 0L; }
  public String Description() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer DescriptionAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer DescriptionInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }

  public static void startCatalog(FlatBufferBuilder builder) { builder.startObject(7); }
  /**
   * The Interval must be made with createInterval immediately before this call, while the table is
   * open, because FlatBuffers stores structs inline.
   */
  public static void addDecay(FlatBufferBuilder builder, int offset) { builder.addStruct(0, offset, 0); }
  public static void addLabel(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void addEntries(FlatBufferBuilder builder, int offset) { builder.addOffset(2, offset, 0); }
  /**
   * The builder writes back to front, so offsets are added from the last index down, which leaves
   * data[0] first in the finished vector.
   */
  public static int createEntriesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startEntriesVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addSpan(FlatBufferBuilder builder, int offset) { builder.addStruct(3, offset, 0); }
  public static void addGroups(FlatBufferBuilder builder, int offset) { builder.addOffset(4, offset, 0); }
  public static int createGroupsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startGroupsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addTotalCount(FlatBufferBuilder builder, long value) { builder.addInt(5, (int)value, (int)0L); }
  public static void addDescription(FlatBufferBuilder builder, int offset) { builder.addOffset(6, offset, 0); }
  public static int endCatalog(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
