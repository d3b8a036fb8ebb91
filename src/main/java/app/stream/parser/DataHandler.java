/*
 * Contract for decoders that take a device's packets through onPacketParsed, with reset optional.
 */
package app.stream.parser;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.model.Device;

public interface DataHandler {
    default void reset() {
    }

    void onPacketParsed(Device device, byte[] packet, DataReceiveListener listener);
}
