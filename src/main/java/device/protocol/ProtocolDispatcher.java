/*
 * Routes packets to protocol handlers by header byte. The constructor creates one CommandScheduler
 * and gives it, with the same device and listener, to every handler, so any handler's start, error
 * or sample cancels or restarts that single loop. Lookups format the byte as lowercase hex and
 * match it against the string keys. setPatchClock and cancelAll apply to every handler.
 */
package device.protocol;

import com.brirotro.sdk.model.Device;

import app.error.PacketException;
import sensor.callback.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

public class ProtocolDispatcher {
    public Map<String, AbstractProtocol> protocols = new HashMap<>();
    public CommandScheduler scheduler;

    public ProtocolDispatcher(Device device, ListenerHolder.SampleListener listener) {
        this.scheduler = new CommandScheduler(device);
        protocols.put("0x30", new Protocol30(device, scheduler, listener));
        protocols.put("0x31", new Protocol31(device, scheduler, listener));
        protocols.put("0x35", new Frame0x35(device, scheduler, listener));
        protocols.put("0x36", new Frame0x36(device, scheduler, listener));
        // A combined key lets both 0x40 and 0x41 resolve to one handler through the substring
        // match in the lookups.
        protocols.put("0x40_0x41", new Frame0x40And0x41(device, scheduler, listener));
        protocols.put("0x42", new Frame0x42(device, scheduler, listener));
        protocols.put("0x64", new Frame0x64(device, scheduler, listener));
        protocols.put("0x65", new Frame0x65(device, scheduler, listener));
        protocols.put("0x66", new Frame0x66(device, scheduler, listener));
        protocols.put("0x67", new Frame0x67(device, scheduler, listener));
        protocols.put("0x6b", new Frame0x6b(device, scheduler, listener));
        protocols.put("0xeb", new Frame0xeb(device, scheduler, listener));
        protocols.put("0x69", new Frame0x69(device, scheduler, listener));
        protocols.put("0x6c", new Frame0x6c(device, scheduler, listener));
        protocols.put("0x70", new Frame0x70(device, scheduler, listener));
    }

    /**
     * The byte is masked to 0..255 and formatted without padding, so (byte) 0xEB gives "0xeb" and
     * 0x05 gives "0x5". The first key in HashMap iteration order that contains that text wins. An
     * unmatched header throws PacketException, whose message shows the signed byte, for example
     * -21 for 0xEB.
     */
    public AbstractProtocol getProtocol(byte protocolHeader) throws PacketException {
        for (Map.Entry<String, AbstractProtocol> entry : protocols.entrySet()) {
            String currentProtocolHeader = String.format("0x%x", protocolHeader & 0xFF);
            if (entry.getKey().contains(currentProtocolHeader)) {
                return entry.getValue();
            }
        }
        throw new PacketException("not support protocol, protocol header: " + protocolHeader);
    }

    public String getProtocolKey(byte protocolHeader) throws PacketException {
        for (String s : protocols.keySet()) {
            String currentProtocolHeader = String.format("0x%x", protocolHeader & 0xFF);
            if (s.contains(currentProtocolHeader)) {
                return s;
            }
        }
        throw new PacketException("not support protocol, protocol header: " + protocolHeader);
    }

    /**
     * Uses the same matching as getProtocol but reports no match as false instead of throwing.
     */
    public boolean hasProtocol(byte protocolHeader) {
        for (String s : protocols.keySet()) {
            String currentProtocolHeader = String.format("0x%x", protocolHeader & 0xFF);
            if (s.contains(currentProtocolHeader)) {
                return true;
            }
        }
        return false;
    }

    public void setPatchClock(long patchClock) {
        for (Map.Entry<String, AbstractProtocol> entry : protocols.entrySet()) {
            AbstractProtocol protocol = entry.getValue();
            protocol.setPatchClock(patchClock);
        }
    }

    /**
     * All handlers share one scheduler, so this cancels the same loop once per handler.
     */
    public void cancelAll() {
        for (Map.Entry<String, AbstractProtocol> entry : protocols.entrySet()) {
            AbstractProtocol protocol = entry.getValue();
            protocol.cancelScheduler();
        }
    }

    /**
     * Compares the signed byte directly; 0x30 and 0x31 are positive, so no masking is needed.
     */
    public boolean isPrimaryHeader(byte primaryHeader) {
        return primaryHeader == 0x30 || primaryHeader == 0x31;
    }
}
