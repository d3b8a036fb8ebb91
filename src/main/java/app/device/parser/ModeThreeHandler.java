/*
 * Decodes 20-byte mode-three packets and assembles them into RRI samples per device.
 * onPacketParsed parses header, body and end packets by byte 3 and hands each to the
 * PacketAssembler kept for the device's id. Only an end packet can yield a sample, which then gets
 * magnification and accAccuracy added and goes to the listener on the calling thread. Each
 * packet's valid flag, true when byte 2 is 0x06, picks which of the assembler's two lists it
 * joins, so the two kinds build separate samples.
 */
package app.device.parser;

import sensor.packet.FramePacketsV3.BodyPacketV3;
import sensor.packet.FramePacketsV3.EndPacketV3;
import sensor.packet.FramePacketsV3.HeaderPacketV3;
import sensor.packet.FramePacketsV3.PacketBaseV3;
import sensor.packet.FramePacketsV3.PacketStageV3;
import sensor.packet.SampleBuffer;

import app.stream.parser.DataHandler;
import app.stream.parser.ParserRegistry;
import app.packet.util.PacketUtils;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.WorkMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ModeThreeHandler implements DataHandler {

  /**
   * One assembler per device id, created on first use under the map's lock; entries are kept once
   * created.
   */
  private static final Map<Object, PacketAssembler> assemblers = new HashMap<>();

  private static PacketAssembler assemblerFor(Device device) {
    synchronized (assemblers) {
      PacketAssembler assembler = assemblers.get(device.getId());
      if (assembler == null) {
        assembler = new PacketAssembler();
        assemblers.put(device.getId(), assembler);
      }
      return assembler;
    }
  }

  public ModeThreeHandler() {

  }

  @Override
  public void onPacketParsed(Device device, byte[] data, DataReceiveListener listener) {
    if (data == null || data.length != 20) {
      return;
    }

    //packet时间,ms级精度
    if (data[3] == 0x00) {
      //mode 3 打包头
      HeaderPacketV3 packet = new HeaderPacketV3();
      // Header: leadOn flag from byte 10 and time from bytes 4–9; a time that fails to parse
      // becomes 0.
      packet.flag = data[10] == 0x01;
      byte[] timeBytes = new byte[6];
      System.arraycopy(data, 4, timeBytes, 0, 6);
      Date timeStamp = PacketUtils.parseTime(timeBytes);
      packet.time = timeStamp == null ? 0 : timeStamp.getTime();
      packet.valid = data[2] == 0x06;
      assemblerFor(device).assemble(device, packet);
    }
    //心率数据包
    else if (data[3] == 0x01 || data[3] == 0x02 || data[3] == 0x03) {
      //mode 3 打包数据包
      BodyPacketV3 packet = new BodyPacketV3();
      // Body (byte 3 of 1, 2 or 3): seven big-endian RRIs from the byte pairs 4–5 up to 16–17; odd
      // i is skipped because each even i consumes two bytes.
      int[] rris = new int[7];

      for (int i = 0; i < 14; i++) {
        if (i % 2 == 0) {
          rris[i / 2] = data[i + 4] & 0xFF;
          rris[i / 2] <<= 8;
          rris[i / 2] |= data[i + 5] & 0xFF;
        }
      }
      packet.values = rris;
      packet.valid = data[2] == 0x06;
      assemblerFor(device).assemble(device, packet);
    }
    // 打包尾
    else if (data[3] == 0x04) {
      EndPacketV3 packet = new EndPacketV3();
      // End: four big-endian values from the pairs 4–5, 6–7, 8–9 and 10–11.
      int[] rris = new int[4];
      for (int i = 0; i < 8; i++) {
        if (i % 2 == 0) {
          rris[i / 2] = data[i + 4] & 0xFF;
          rris[i / 2] <<= 8;
          rris[i / 2] |= data[i + 5] & 0xFF;
        }
      }
      packet.samples = rris;
      packet.valid = data[2] == 0x06;
      SampleData sampleData = assemblerFor(device).assemble(device, packet);
      if (sampleData != null) {
        VitalLog.printI("handleDataReceived -- onReceiveModeData: mode three");
        LogUtils.v(sampleData.toString());

        sampleData.putData("magnification", device.getMagnification());
        sampleData.putData("accAccuracy", 32);

        Map<String, Object> map = new HashMap<>();
        map.put("data", sampleData);
        map.put("type", WorkMode.THREE_RRI);
        if (listener != null) {
          // Called directly on the current thread, unlike mode one, which posts to the main
          // thread.
          listener.onReceiveData(device, map);
        }
      }
    }
  }
  public void register() {
    ParserRegistry.attach(this);
  }

  public static class PacketAssembler {
    // packets without the valid flag
    public ArrayList<PacketBaseV3> packetsV3 = new ArrayList<>();
    // packets with the valid flag
    public ArrayList<PacketBaseV3> wrongCRCPacketsV3 = new ArrayList<>();

    /**
     * A header clears its list and starts a new sample, bodies append, and an end appends, fills a
     * new buffer from the list and clears it. There is no ordering or completeness check, so
     * bodies received without a header stay until the next header or end.
     */
    public SampleBuffer assemble(Device device, PacketBaseV3 packet) {
      if (packet.valid) {
        if (packet.type == PacketStageV3.HEADER) {
          wrongCRCPacketsV3.clear();
          wrongCRCPacketsV3.add(packet);
          return null;
        }
        // collect packet
        wrongCRCPacketsV3.add(packet);
      } else {
        if (packet.type == PacketStageV3.HEADER) {
          packetsV3.clear();
          packetsV3.add(packet);
          return null;
        }
        // collect packet
        packetsV3.add(packet);
      }
      if (packet.type == PacketStageV3.END) {
        // organise data
        SampleBuffer buffer = new SampleBuffer();
        buffer.deviceID = device.getId();
        buffer.deviceSN = device.getSn();
        buffer.deviceModel = device.getModel();
        if (packet.valid) {
          fillSample(wrongCRCPacketsV3, buffer);
          wrongCRCPacketsV3.clear();
        } else {
          fillSample(packetsV3, buffer);
          packetsV3.clear();
        }
        return buffer;
      }

      return null;
    }

    /**
     * Packets are read in arrival order: the header sets time and leadOn, bodies and the end
     * append RRIs, and the end sets flash from its valid flag.
     */
    private void fillSample(ArrayList<PacketBaseV3> packets, SampleBuffer sampleBuffer) {
      for (PacketBaseV3 packet : packets) {
        if (packet.type == PacketStageV3.HEADER) {
          HeaderPacketV3 headerPacketV3 = (HeaderPacketV3) packet;
          sampleBuffer.putData("time", headerPacketV3.time);
          sampleBuffer.putData("leadOn", headerPacketV3.flag);
        } else if (packet.type == PacketStageV3.BODY) {
          BodyPacketV3 bodyPacketV3 = (BodyPacketV3) packet;
          sampleBuffer.addRRI(bodyPacketV3.values);
        } else if (packet.type == PacketStageV3.END) {
          EndPacketV3 endPacketV3 = (EndPacketV3) packet;
          sampleBuffer.addRRI(endPacketV3.samples);
          sampleBuffer.putData("flash", endPacketV3.valid);
        }
      }
    }
  }

}
