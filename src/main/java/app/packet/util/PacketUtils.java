package app.packet.util;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.Date;

public class PacketUtils {

  /**
   * Validates the checksum in the last two bytes against the sum of the preceding bytes.
   *
   * @param data raw data
   * @return false for null or empty data or a checksum mismatch
   */
  public static boolean isChecksumValid(byte[] data) {
    if (data == null || data.length == 0) {
      return false;
    }

    // The checksum is the last two bytes as an unsigned big-endian value, 0 to 65535; data shorter
    // than two bytes throws here.
    int checkSum = readChecksum(data);
    // The sum is not truncated to 16 bits, so a frame whose bytes add past 65535 can never match.
    int dataSum = computeByteSum(data);
    if (dataSum != checkSum) {
      LogUtils.e(
          "checksum validate error, checkSum = "
              + checkSum
              + ", dataSum = "
              + dataSum
              + ", raw data = "
              + ByteUtils.getRawData(data));
      return false;
    }
    return true;
  }

  /**
   * Parses 4 bytes of seconds followed by 2 bytes of milliseconds, accurate to ms.
   *
   * @param b 6 bytes of time data
   * @return the time, or null if b is not 6 bytes long
   */
  public static Date parseTime(byte[] b) {
    if (b.length != 6) {
      return null;
    }
    long second = TimeUtils.bytes2Time(new byte[] {b[0], b[1], b[2], b[3]});
    // Only the remainder below 1000 is kept, so a raw value of 1250 contributes 250 ms rather than
    // rolling into the seconds.
    long msec = ByteUtils.byte2UnsignedInt(b[4], b[5]) % 1000;
    return new Date(second * 1000 + msec);
  }

  /**
   * read packet checksum byte[last-1],byte[last] (high byte, low byte)
   *
   * @param b raw data
   */
  public static int readChecksum(byte[] b) {
    int checkSum = b[b.length - 2] & 0xFF;
    checkSum <<= 8;
    checkSum |= b[b.length - 1] & 0xFF;
    return checkSum;
  }

  /**
   * sum of byte[start] to byte[last-2] (except byte[last-1],byte[last], which are checksum)
   *
   * @param data raw data
   */
  public static int computeByteSum(byte[] data) {
    int sum = 0;
    for (int i = 0; i < data.length - 2; i++) {
      sum += data[i] & 0xFF;
    }
    return sum;
  }

  /** Combines a high and a low byte into a signed 16-bit value. */
  public static int toSignedShort(byte hi, byte lo) {
    int newValue = 0;
    newValue |= ((hi & 0xFF) << 8);
    newValue |= (lo & 0xFF);
    // Values above 32767 wrap to negative, e.g. 0xFF,0xFE gives 65534 - 65536 = -2.
    newValue = newValue > Short.MAX_VALUE ? newValue - 65536 : newValue;
    return newValue;
  }
}
