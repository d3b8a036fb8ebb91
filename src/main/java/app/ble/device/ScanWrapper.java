/*
 * Adapts low-level scan callbacks for the SDK. Each event is first posted on the shared event bus
 * and then forwarded to the optional caller listener. Scan results become Device objects, are
 * filtered by VitalDeviceFilter, and are appended to a list that the owner passes in and keeps
 * reading after the scan, so found devices build up across callbacks until the owner clears the
 * list.
 */
package app.ble.device;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;

import java.util.ArrayList;

public class ScanWrapper implements BleScanListener {

    public static final String TAG = "VitalScanWrapper";

    /**
     * Shared with the creator, so each addition here is visible to whoever holds the same list.
     */
    public ArrayList<Device> devices;
    public BluetoothScanListener listener;

    public ScanWrapper(ArrayList<Device> devices, BluetoothScanListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public void onStart() {

        EventBusHelper.getDefault().post(BleEvents.ScanEvent.start());

        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onStop() {

        EventBusHelper.getDefault().post(BleEvents.ScanEvent.stop());

        if (this.listener != null) {
            this.listener.onStop();
        }
        LogUtils.i("bluetooth scan onStop()");
    }

    @Override
    public void onError(int errorCode, String message) {
        EventBusHelper.getDefault().post(BleEvents.ScanEvent.error(errorCode, message));

        LogUtils.i(TAG + "#onError: code = " + errorCode + ", msg = " + message);

        if (this.listener != null) {
            this.listener.onError(errorCode, message);
        }
    }

    @Override
    public void onScanResult(ScanResult result) {
        // The bus gets every raw result, including devices that are filtered out below or were
        // already seen.
        EventBusHelper.getDefault().post(BleEvents.ScanEvent.result(result));

        String deviceName = result.getDevice().getName();
        String address = result.getDevice().getAddress();

        Device device = new Device(address, deviceName, result.getRssi());
        if (!VitalDeviceFilter.isVitalDevice(device)) {
            return;
        }

        // contains relies on Device.equals, so a result equal to a listed device is dropped
        // without notice, and onDeviceFound fires once per such device per list.
        boolean isDuplicate = false;
        if (devices.contains(device)) {
            isDuplicate = true;
        }
        if (!isDuplicate) {
            LogUtils.i("found a " + device.toString());
            devices.add(device);
            if (this.listener != null) {
                this.listener.onDeviceFound(device);
            }
        }
    }

}
