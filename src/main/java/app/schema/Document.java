/*
 * Reads and builds the table that holds an unsigned 32-bit id, a name, a signed 64-bit timestamp,
 * a vector of Catalog tables and four inline Interval structs. It is the only table shown with
 * finish helpers, so it is the buffer's root. To write one, build the strings and the Catalogs
 * vector, then call startDocument, the add calls and endDocument. Finish with the returned offset
 * before getRootAsDocument can read the bytes back.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Document extends Table {
  public static Document getRootAsDocument(ByteBuffer _bb) { return getRootAsDocument(_bb, new Document()); }
  // Switches the buffer to little endian and follows the root offset stored at its position.
  public static Document getRootAsDocument(ByteBuffer _bb, Document obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb); }

  public void init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
  }

  public Document wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }
  public long Id() { int o = __offset(4); return o != 0 ? (long)(bb.getInt(o + bb_pos) & 0xFFFFFFFFL) : 0L; }
  public String Name() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer NameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer NameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * Read as a signed long with no masking, unlike the 32-bit fields, so negative timestamps come
   * back unchanged.
   */
  public long Timestamp() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public Catalog Catalogs(int j) { return Catalogs(new Catalog(), j); }
  /**
   * Passing a Catalog to reuse avoids one allocation per element. j must stay below
   * CatalogsLength(), since the index is not checked here.
   */
  public Catalog Catalogs(Catalog obj, int j) { int o = __offset(10); return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null; }
  public int CatalogsLength() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public Interval FirstInterval() { return FirstInterval(new Interval()); }
  public Interval FirstInterval(Interval obj) { int o = __offset(12); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public Interval SecondInterval() { return SecondInterval(new Interval()); }
  public Interval SecondInterval(Interval obj) { int o = __offset(14); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public Interval ThirdInterval() { return ThirdInterval(new Interval()); }
  public Interval ThirdInterval(Interval obj) { int o = __offset(16); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }
  public Interval FourthInterval() { return FourthInterval(new Interval()); }
  public Interval FourthInterval(Interval obj) { int o = __offset(18); return o != 0 ? obj.wrap(bb_pos + o, bb) : null; }

  /**
   * The count 8 matches slots 0 to 7 used by the add methods below, and the vtable is sized from
   * it.
   */
  public static void startDocument(FlatBufferBuilder builder) { builder.startObject(8); }
  public static void addId(FlatBufferBuilder builder, long value) { builder.addInt(0, (int)value, (int)0L); }
  public static void addName(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void addTimestamp(FlatBufferBuilder builder, long value) { builder.addLong(2, value, 0L); }
  public static void addCatalogs(FlatBufferBuilder builder, int offset) { builder.addOffset(3, offset, 0); }
  public static int createCatalogsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startCatalogsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  /**
   * Each Interval must be created just before its add call while the document is open. Slots 4 to
   * 7 are read back at vtable offsets 12 to 18.
   */
  public static void addFirstInterval(FlatBufferBuilder builder, int offset) { builder.addStruct(4, offset, 0); }
  public static void addSecondInterval(FlatBufferBuilder builder, int offset) { builder.addStruct(5, offset, 0); }
  public static void addThirdInterval(FlatBufferBuilder builder, int offset) { builder.addStruct(6, offset, 0); }
  public static void addFourthInterval(FlatBufferBuilder builder, int offset) { builder.addStruct(7, offset, 0); }
  public static int endDocument(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  public static void finishDocumentBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
  /**
   * This prepends a 4-byte length, so a reader must move the buffer position past it before
   * calling getRootAsDocument, which reads the root offset at the position.
   */
  public static void finishSizePrefixedDocumentBuffer(FlatBufferBuilder builder, int offset) { builder.finishSizePrefixed(offset); }
}
