/*
 * Reassembles 20-byte mode-one sensor packets into samples and acknowledges each finished sample
 * to the device. onPacketParsed routes a packet by its version byte to one of two PacketBuffer
 * instances. Each buffer decodes the packet with decodePacket and collects header, body and end
 * packets. On the end packet it builds a SampleBuffer with fillSample and sends an accept or
 * resend command through sendModeOneCommand. A finished sample must then pass a timestamp check
 * kept separately for flash and non-flash samples, and is posted to the listener on the main
 * thread; reset clears those timestamps and register attaches the handler to ParserRegistry.
 */
package app.device.parser;

import android.os.Handler;
import android.os.Looper;

import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import sensor.packet.FramePacketsV2;
import sensor.packet.SampleBuffer;
import app.packet.util.PacketUtils;

import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.WorkMode;
import com.brirotro.sdk.utils.BleParserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ModeOneHandler implements DataHandler {

  public static final int REQUEST_CODE = 10024;
  public static final String DEVICE_KEY = "device";
  public static final String SUB_N_KEY = "subN";
  public static final String COUNT_KEY = "count";
  public static final String IS_FLASH_KEY = "isFlash";
  public static final String TIMEOUT_MILLIS_KEY = "timeoutMillis";

  /**
   * Delivery to the listener is posted through this handler, so onReceiveData runs on the main
   * thread rather than on the thread calling onPacketParsed.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Separate buffers for version-two and version-one packets, so packets of the two versions never
   * mix in one sample.
   */
  public PacketBuffer type2Buffer = new PacketBuffer();
  public PacketBuffer type1Buffer = new PacketBuffer();

  /**
   * Highest sample time accepted so far for flash and non-flash samples; both start at 0, so a
   * sample whose time parsed as 0 is dropped.
   */
  public long lastFlashTime;
  public long lastNonFlashTime;

  public ModeOneHandler() {}

  public static SampleBuffer buildSample(
      ArrayList<FramePacketsV2.PacketBaseV2> packets, SampleBuffer sampleBuffer) {
    return fillSample(packets, sampleBuffer);
  }

  /**
   * Sends a command of type 2001 with mode 2, isFlash sent as 1 or 0 and no result callback; a
   * null device sends nothing. In this handler operate 0 follows an accepted sample and operate 1
   * asks for a resend.
   */
  public static void sendCommandRequest(
      Device device, int operate, boolean isFlash, int subN, int timeoutMillis) {
    if (device == null) {
      return;
    }
    CommandRequest request =
        new CommandRequest.Builder()
            .setType(2001)
            .setTimeout(timeoutMillis)
            .addParam("operate", operate)
            .addParam("subN", subN)
            .addParam("isFlash", isFlash ? 1 : 0)
            .addParam("mode", 2)
            .build();

    VitalClient.getInstance().execute(device, request, null);
  }

  public static void sendModeOneCommand(
      Device device, int operate, boolean isFlash, int subN, int timeoutMillis) {
    sendCommandRequest(device, operate, isFlash, subN, timeoutMillis);
  }

  @Override
  public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {
    // Byte 2 selects the buffer; any value other than 1 or 2 is ignored.
    if (data == null || data.length != 20) {
      return;
    }

    SampleData sampleData = null;
    if (data[2] == 2) { // version two packet
      sampleData = type2Buffer.decode(device, data);
    } else if (data[2] == 1) { // version one packet
      sampleData = type1Buffer.decode(device, data);
    }

    // sampleData is non-null only when an end packet closed a sample.
    if (sampleData != null) {
      Object time = sampleData.getData("time");
      if (time == null) {
        return;
      }
      long dataTime = (long) time;

      // make sure data in sequence
      boolean isFlash = (boolean) sampleData.getData("flash");
      if (isFlash) {
        if (lastFlashTime >= dataTime) {
          return;
        } else {
          lastFlashTime = dataTime;
        }
      } else {
        if (lastNonFlashTime >= dataTime) {
          return;
        } else {
          lastNonFlashTime = dataTime;
        }
      }

      VitalLog.printI("handleDataReceived -- onReceiveModeData: mode one");
      LogUtils.v(sampleData.toString());

      Map<String, Object> map = new HashMap<>();
      map.put("data", sampleData);
      map.put("type", WorkMode.ONE_RRIACC);
      if (listener != null) {
        mainHandler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onReceiveData(device, map);
              }
            });
      }
    }
  }

  /**
   * Sorting by crc, which decodePacket takes from byte 3, puts header (0), bodies (1, 2) and end
   * (3) in stage order before appending. The header gives time, leadOn and RRIs; bodies add RRIs
   * and motions; the end adds motions, RWL ids and the flash flag.
   */
  public static SampleBuffer fillSample(
      ArrayList<FramePacketsV2.PacketBaseV2> packets, SampleBuffer sampleBuffer) {
    Collections.sort(
        packets,
        new Comparator<FramePacketsV2.PacketBaseV2>() {
          @Override
          public int compare(FramePacketsV2.PacketBaseV2 o1, FramePacketsV2.PacketBaseV2 o2) {
            return o1.crc - o2.crc;
          }
        });

    boolean allValid = true;
    for (FramePacketsV2.PacketBaseV2 packet : packets) {
      sampleBuffer.appendPending(packet.data);
      allValid = allValid && PacketUtils.isChecksumValid(packet.data);

      if (packet.type == FramePacketsV2.PacketStageV2.HEADER) {
        FramePacketsV2.HeaderPacketV2 headerPacket = (FramePacketsV2.HeaderPacketV2) packet;
        sampleBuffer.putData("time", headerPacket.timestamp);
        sampleBuffer.putData("leadOn", headerPacket.ready);
        sampleBuffer.addRRI(headerPacket.ids);
      } else if (packet.type == FramePacketsV2.PacketStageV2.BODY) {
        FramePacketsV2.BodyPacketV2 bodyPacketV2 = (FramePacketsV2.BodyPacketV2) packet;
        sampleBuffer.addRRI(bodyPacketV2.values);
        sampleBuffer.addACC(bodyPacketV2.motions);
      } else if (packet.type == FramePacketsV2.PacketStageV2.END) {
        FramePacketsV2.EndPacketV2 endPacketV2 = (FramePacketsV2.EndPacketV2) packet;
        sampleBuffer.addACC(endPacketV2.motions);
        sampleBuffer.addRWL(endPacketV2.ids);
        sampleBuffer.putData("flash", endPacketV2.isVersionTwo());
      }
    }

    boolean isComplete;
    // Complete only with exactly four packets whose readLength values rise by one each: 7, 8, 9,
    // 10 gives gaps 1, 1, 1 and passes, while 7, 8, 10, 11 or a three-packet list marks the sample
    // incomplete.
    if (packets.size() == 4) {
      FramePacketsV2.PacketBaseV2 packet0 = packets.get(0);
      FramePacketsV2.PacketBaseV2 packet1 = packets.get(1);
      FramePacketsV2.PacketBaseV2 packet2 = packets.get(2);
      FramePacketsV2.PacketBaseV2 packet3 = packets.get(3);

      int gap01 = packet1.readLength() - packet0.readLength();
      int gap12 = packet2.readLength() - packet1.readLength();
      int gap23 = packet3.readLength() - packet2.readLength();

      if (gap01 == 1 && gap12 == 1 && gap23 == 1) {
        isComplete = true;
      } else {
        isComplete = false;
      }
    } else {
      isComplete = false;
      LogUtils.w("package size error, size = " + packets.size());
    }

    sampleBuffer.complete = isComplete;
    return sampleBuffer;
  }

  /**
   * Byte 3 picks the stage: 0 header, other values below 3 body, 3 end, anything else null. A
   * header takes its time from bytes 4–9, sets ready when byte 10 is 1, and reads three big-endian
   * ids.
   */
  public static FramePacketsV2.PacketBaseV2 decodePacket(byte[] data) {
    if (data[3] == 0) {
      FramePacketsV2.HeaderPacketV2 packet = new FramePacketsV2.HeaderPacketV2();
      packet.data = data;
      packet.version = data[2];
      packet.crc = data[3];
      packet.ready = data[10] == 1;
      byte[] timeBytes = new byte[6];
      System.arraycopy(data, 4, timeBytes, 0, timeBytes.length);
      Date timeStamp = PacketUtils.parseTime(timeBytes);
      packet.timestamp = timeStamp == null ? 0 : timeStamp.getTime();
      int[] ids = new int[3];
      // i runs 6 to 8, so 2*i-1 and 2*i select bytes 11 and 12, then 13 and 14, then 15 and 16.
      for (int i = 6; i < 9; i++) {
        ids[i - 6] = data[2 * i - 1] & 0xFF;
        ids[i - 6] <<= 8;
        ids[i - 6] |= data[2 * i] & 0xFF;
      }
      packet.ids = ids;
      return packet;
    } else if (data[3] < 3) {
      FramePacketsV2.BodyPacketV2 packet = new FramePacketsV2.BodyPacketV2();
      packet.data = data;
      packet.version = data[2];
      packet.crc = data[3];
      // Body: one big-endian value from bytes 4–5 and four motions from the byte triples 6–8,
      // 9–11, 12–14 and 15–17 (3*i for i = 2 to 5).
      int[] values = new int[1];
      values[0] = data[4] & 0xFF;
      values[0] <<= 8;
      values[0] |= data[5] & 0xFF;
      packet.values = values;
      Motion[] motions = new Motion[4];
      for (int i = 2; i < 6; i++) {
        motions[i - 2] =
            new Motion(
                BleParserUtils.checkOneByteValue(data[3 * i] & 0xFF),
                BleParserUtils.checkOneByteValue(data[3 * i + 1] & 0xFF),
                BleParserUtils.checkOneByteValue(data[3 * i + 2] & 0xFF));
      }
      packet.motions = motions;
      return packet;
    } else if (data[3] == 3) {
      FramePacketsV2.EndPacketV2 packet = new FramePacketsV2.EndPacketV2();
      packet.data = data;
      packet.version = data[2];
      packet.crc = data[3];
      // End: five single-byte ids from bytes 12–16 and two motions from the triples 6–8 and 9–11.
      int[] ids = new int[5];
      for (int i = 12; i < 17; i++) {
        ids[i - 12] = data[i] & 0xFF;
      }
      Motion[] motions = new Motion[2];
      for (int i = 2; i < 4; i++) {
        motions[i - 2] =
            new Motion(
                BleParserUtils.checkOneByteValue(data[3 * i] & 0xFF),
                BleParserUtils.checkOneByteValue(data[3 * i + 1] & 0xFF),
                BleParserUtils.checkOneByteValue(data[3 * i + 2] & 0xFF));
      }
      packet.motions = motions;
      packet.ids = ids;
      return packet;
    }
    return null;
  }

  /**
   * Collects one sample's packets; retryCount counts consecutive incomplete samples for this
   * buffer only.
   */
  public static class PacketBuffer {
    public ArrayList<FramePacketsV2.PacketBaseV2> packets = new ArrayList<>();
    public int retryCount = 0;

    private FramePacketsV2.PacketBaseV2 decodeRaw(Device device, byte[] data) {
      if (data == null || data.length != 20) {
        return null;
      }

      return decodePacket(data);
    }

    /** decode normal packet */
    public SampleData decode(Device device, byte[] data) {
      FramePacketsV2.PacketBaseV2 packet = decodeRaw(device, data);
      if (packet == null) {
        return null;
      }
      SampleData sampleData = assemble(device, packet, this.packets);
      return sampleData;
    }

    private SampleData assemble(
        Device device,
        FramePacketsV2.PacketBaseV2 packet,
        ArrayList<FramePacketsV2.PacketBaseV2> packets) {
      // A header starts a new sample and discards any packets left from an unfinished one.
      if (packet.type == FramePacketsV2.PacketStageV2.HEADER) {
        packets.clear();
      }
      // collect packet
      packets.add(packet);

      // Only the end packet yields a result; every other packet returns null.
      if (packet.type == FramePacketsV2.PacketStageV2.END) {
        // organise data
        SampleBuffer buffer = new SampleBuffer();
        buffer.deviceID = device.getId();
        buffer.deviceSN = device.getSn();
        buffer.deviceModel = device.getModel();
        buildSample(packets, buffer);
        buffer.putData("magnification", device.getMagnification());
        buffer.putData("accAccuracy", 32);
        // Complete: reset retries and acknowledge with operate 0. Incomplete: ask for a resend
        // with operate 1 up to three times in a row; on the fourth incomplete sample acknowledge
        // instead and reset the count. The incomplete buffer is still returned to the caller.
        if (buffer.complete) {
          this.retryCount = 0;
          sendModeOneCommand(
              device, 0, (boolean) buffer.getData("flash"), 0xFF,
              3000);
        } else {
          // incomplete sample: request a resend, at most three times in a row
          if (this.retryCount < 3) {
            sendModeOneCommand(
                device, 1, (boolean) buffer.getData("flash"), 0xFF,
                3000);
            this.retryCount++;
          } else {
            this.retryCount = 0;
            sendModeOneCommand(
                device, 0, (boolean) buffer.getData("flash"), 0xFF,
                3000);
          }
        }

        // Cleared so that packets arriving after this end packet start a fresh list.
        packets.clear();
        return buffer;
      }

      return null;
    }
  }

  /**
   * Clears both watermarks, so the next sample of either kind is accepted whenever its time is
   * above 0.
   */
  public void reset() {
    lastNonFlashTime = 0;
    lastFlashTime = 0;
  }
  public void register() {
    ParserRegistry.attach(this);
  }
}
