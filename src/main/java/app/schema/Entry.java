/*
 * Reads and builds a nine-field table: two inline Interval structs, four strings, an unsigned
 * 16-bit code and two unsigned 32-bit counts. Catalog keeps these in its Entries vector, so each
 * Entry is built after its strings and before that vector. Each getter finds its slot through the
 * vtable and falls back to null or 0 when the field is absent.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Entry extends Table {
  public static Entry getRootAsEntry(ByteBuffer _bb) { return getRootAsEntry(_bb, new Entry()); }
  // Switches the buffer to little endian and follows the root offset stored at its position.
  public static Entry getRootAsEntry(ByteBuffer _bb, Entry obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb); }

  public void init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
  }

  public Entry wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }
  public Interval Span() { return Span(new Interval()); }
  public Interval Span(Interval obj) { int o = __offset(4); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public String Kind() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns a slice sharing the buffer's UTF-8 bytes of the string, or null when Kind was not
   * written.
   */
  public ByteBuffer KindAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer KindInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * The short is masked to 16 bits, so a stored -1 returns 65535. addCode casts the int to short,
   * so 65536 is written as 0 and reads back as 0.
   */
  public int Code() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  public long Count() { int o = __offset(10); return o != 0 ? (long)(bb.getInt(o + bb_pos) & 0xFFFFFFFFL) : 0L; }
  public Interval Extent() { return Extent(new Interval()); }
  public Interval Extent(Interval obj) { int o = __offset(12); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public String Name() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer NameAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer NameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  public String Note() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer NoteAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer NoteInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  public String Detail() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer DetailAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer DetailInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  public long Size() { int o = __offset(20); return o != 0 ? (long)(bb.getInt(o + bb_pos) & 0xFFFFFFFFL) : 0L; }

  /**
   * Nine slots cover ids 0 to 8, and getters find slot k at vtable offset 4 + 2k, so Size at slot
   * 8 is offset 20.
   */
  public static void startEntry(FlatBufferBuilder builder) { builder.startObject(9); }
  public static void addSpan(FlatBufferBuilder builder, int offset) { builder.addStruct(0, offset, 0); }
  public static void addKind(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void addCode(FlatBufferBuilder builder, int value) { builder.addShort(2, (short)value, 0); }
  public static void addCount(FlatBufferBuilder builder, long value) { builder.addInt(3, (int)value, (int)0L); }
  public static void addExtent(FlatBufferBuilder builder, int offset) { builder.addStruct(4, offset, 0); }
  public static void addName(FlatBufferBuilder builder, int offset) { builder.addOffset(5, offset, 0); }
  public static void addNote(FlatBufferBuilder builder, int offset) { builder.addOffset(6, offset, 0); }
  public static void addDetail(FlatBufferBuilder builder, int offset) { builder.addOffset(7, offset, 0); }
  /**
   * As in addCount, only the low 32 bits survive the cast, and a value of 0 may be left out as the
   * default.
   */
  public static void addSize(FlatBufferBuilder builder, long value) { builder.addInt(8, (int)value, (int)0L); }
  public static int endEntry(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
