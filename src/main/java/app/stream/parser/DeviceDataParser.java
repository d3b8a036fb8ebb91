/*
 * Takes a device's raw packets, decrypts them when the device reports encryption, and sends each
 * one either to the protocol dispatcher or to the decoder picked at construction. Samples that
 * reach onSample go into a DataPipeline, whose chains exist only after setPipelineEnabled runs.
 * The dispatcher, decoder and pipeline are created once per instance and all work on the same
 * Device.
 */
package app.stream.parser;

import android.os.Handler;

import app.error.PacketException;
import app.ecg.protocol.DeviceDataReceiver;
import device.protocol.ProtocolDispatcher;
import app.ecg.protocol.EcgDataReceiver;
import app.ecg.protocol.HrDataParser;
import app.threads.LooperPool;
import app.threads.LooperType;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.model.SampleData;

import sensor.callback.ListenerHolder;

public class DeviceDataParser implements
        ListenerHolder.SampleListener {

    public final static String TAG =  "DataParser";

    public ProtocolDispatcher packetRouter;
    public DataHandler decoder;
    public DataPipeline pipeline;
    public Device device;
    public DataReceiveListener listener;
    public Handler handler;

    /**
     * The decoder is chosen by sampling frequency. At 250 it is HrDataParser when hasHR is true
     * and DeviceDataReceiver otherwise. At 128 it is EcgDataReceiver. Any other value, such as
     * 512, falls back to HrDataParser.
     */
    public DeviceDataParser(Device device, DataReceiveListener l) {
        this.device = device;
        this.listener = l;

        handler = LooperPool.createHandler(LooperType.COMMAND);
        packetRouter = new ProtocolDispatcher(device, this);
        pipeline = new DataPipeline(device, listener);

        if (device.getSamplingFrequency() == 250) {
            if(device.hasHR()){
                decoder = new HrDataParser();
            }else{
                decoder = new DeviceDataReceiver(device);
            }

        } else if(device.getSamplingFrequency() == 128){
            decoder = new EcgDataReceiver();
        } else {
            decoder = new HrDataParser();
        }
    }

    /**
     * The protocol is looked up by the packet's first byte, so the array must not be empty. A
     * PacketException is logged and swallowed, so onData returns normally.
     */
    private void dispatchPacket(byte[] packet) {
        try {
            packetRouter.getProtocol(packet[0]).onByte(packet);
        } catch (PacketException e) {
            LogUtils.e(e);
        }
    }

    /**
     * The dispatcher is constructed with this object, which implements SampleListener; each sample
     * arriving here is queued in the pipeline.
     */
    @Override
    public void onSample(SampleData data) {
        pipeline.enqueue(data);
    }

    public boolean matchesPacket(byte[] packet) {
        return packetRouter.hasProtocol(packet[0]);
    }

    public boolean isFlashPacket(byte[] packet) {
        return packetRouter.isPrimaryHeader(packet[0]);
    }

    /**
     * 1000 is subtracted before setting the clock: syncTime(5000) sets 4000, and reset's
     * syncTime(0) sets -1000.
     */
    public void syncTime(long timestamp) {
        packetRouter.setPatchClock(timestamp - 1000);
    }

    public void setEnabled(boolean enabled) {
        pipeline.setEnabled(enabled);
    }

    /**
     * Resets the decoder, calls cancelAll on the dispatcher, then stops both pipeline chains;
     * samples still queued are not cleared.
     */
    public void stop() {
        decoder.reset();
        packetRouter.cancelAll();
        pipeline.flush();
    }

    /**
     * aes128_init runs again with the serial and hardware version before every decryption. The
     * header test and routing use the decrypted bytes: a primary-header first byte sends the
     * packet to the decoder, and any other first byte sends it through dispatchPacket.
     */
    public void onData(byte[] packet) {
        boolean isEncrypted = device.isEncryption();
        byte[] temp = packet;
        if (isEncrypted) {
            BrirotroLibrary.aes128_init(device.getSn(), device.getHwVersion());
            temp = BrirotroLibrary.aes128_Decrypt(packet);
            LogUtils.d(device.getId() +", data\u258Cdecrypted: " + ByteUtils.getRawData(temp));
        }


        if (!isFlashPacket(temp)) {
            dispatchPacket(temp);
        } else {
            decoder.onPacketParsed(device, temp, listener);
        }

    }

    /**
     * Sets the dispatcher clock to -1000 and resets the pipeline chains; unlike stop, this does
     * not reset the decoder.
     */
    public void reset() {
        syncTime(0L);
        pipeline.release();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError() {

    }

    /**
     * Calls pipeline.start, which builds and links both chains and then applies enabled; until
     * this runs, every sample passed to onSample stays queued.
     */
    public void setPipelineEnabled(boolean enabled) {
        pipeline.start(enabled);
    }

    public void setPerson(Person person) {
        pipeline.setPerson(person);
    }

}
