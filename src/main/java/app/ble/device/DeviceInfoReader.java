/*
 * Reads Device Information GATT characteristics from a connected device and feeds the text into a
 * BaseCommand as if it were a response frame. readDeviceInfo reads the manufacturer name, stores
 * it in the singleton's info field, passes its bytes to dispatchResponse and records it as a
 * crash-report extra. readFwVersion reads the firmware revision and only on success chains to
 * readHwVersion, which dispatches "fw;hw" and records both. A read error ends the command through
 * onFailure. isLegacyVersion and isLegacyDevice classify firmware version strings and do not
 * depend on the reads.
 */
package app.ble.device;

import android.bluetooth.BluetoothGattCharacteristic;

import app.ble.BleConnectionManager;
import ble.gatt.operation.CharacteristicReadOperation;

import com.brirotro.sdk.common.exception.BrirotroCrashHandler;
import com.brirotro.sdk.common.utils.ByteUtils;
import org.apache.commons.lang3.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Device;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * read device info, firmware version and hardware version characteristics
 */
public class DeviceInfoReader {

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    public static volatile DeviceInfoReader instance;

    /**
     * Holds the last manufacturer name read for any device, since one instance is shared and each
     * read overwrites it.
     */
    public String info;

    public static DeviceInfoReader getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoReader.class) {
                if (instance == null) {
                    instance = new DeviceInfoReader();
                }
            }
        }
        return instance;
    }

    /**
     * read the device info (manufacturer name characteristic) from ble device
     */
    public void readDeviceInfo(Device device, BaseCommand command) {
        // The string bytes go through dispatchResponse's frame rules, so unless the first byte
        // takes the direct-parse path they are checked as a checksummed frame.
        BleConnectionManager.getInstance().readCharacteristic(
                device.getId(),
                GattUuids.DEVICE_INFO_SERVICE,
                GattUuids.MANUFACTURER_NAME_CHAR,
                new CharacteristicReadOperation.ReadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onRead(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
                        // A read with a null characteristic or value produces neither a response
                        // nor a failure, so the command waits for its timeout.
                        if (characteristic != null && characteristic.getValue() != null) {
                            info = new String(characteristic.getValue());
                            if (command != null) {
                                // Re-encodes the decoded string with the platform default charset
                                // and replaces the raw data parameter.
                                data = info.getBytes();
                                LogUtils.w(device.getId() + ", data▌: " + ByteUtils.getRawData(data));
                                command.dispatchResponse(data);
                            }
                            // Recorded even when command is null.
                            BrirotroCrashHandler.getInstance().putExtra("deviceInfo", info);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.w("readDeviceInfo onError: code = " + code + ", msg = " + message);
                        if (command != null) {
                            command.onFailure(code, message);
                        }
                    }
                }, command.getRequest().isLoggable()
        );
    }

    /**
     * read firmware version, then hardware version, from device
     */
    public void readFwVersion(Device device, BaseCommand command) {
        // read fw version
        BleConnectionManager.getInstance().readCharacteristic(
                device.getId(),
                GattUuids.DEVICE_INFO_SERVICE,
                GattUuids.FIRMWARE_REVISION_CHAR,
                new CharacteristicReadOperation.ReadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onRead(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
                        if (characteristic != null && characteristic.getValue() != null) {
                            String fwVersion = new String(characteristic.getValue());
                            // The firmware string is carried into the hardware read, so the two
                            // reads are sequential and a firmware failure never starts the second
                            // read.
                            readHwVersion(device, command, fwVersion);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.w("readFWVersion onError: code = " + code + ", msg = " + message);
                        if (command != null) {
                            command.onFailure(code, message);
                        }
                    }
                }, command.getRequest().isLoggable()
        );
    }

    /**
     * Joins the two values with a semicolon; for example, "v1.0.0" and "HW2" are dispatched as the
     * bytes of "v1.0.0;HW2".
     */
    private void readHwVersion(Device device, BaseCommand command, String fwVersion) {
        // read hardware version
        BleConnectionManager.getInstance().readCharacteristic(
                device.getId(),
                GattUuids.DEVICE_INFO_SERVICE,
                GattUuids.HARDWARE_REVISION_CHAR,
                new CharacteristicReadOperation.ReadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onRead(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
                        if (characteristic != null && characteristic.getValue() != null) {
                            String hwVersion = new String(characteristic.getValue());
                            if (command != null) {
                                byte[] version = (fwVersion + ";" + hwVersion).getBytes();
                                LogUtils.v(device.getId() + ", data▌: " + ByteUtils.getRawData(version));
                                command.dispatchResponse(version);
                            }
                            // Both extras are set after the dispatch, whether or not a command was
                            // given.
                            BrirotroCrashHandler.getInstance().putExtra("fwVersion", fwVersion);
                            BrirotroCrashHandler.getInstance().putExtra("hwVersion", hwVersion);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.w("readHWVersion onError: code = " + code + ", msg = " + message);
                        if (command != null) {
                            command.onFailure(code, message);
                        }
                    }
                }, command.getRequest().isLoggable()
        );
    }

    /**
     * check whether the version is a plain vX.X.X version or a beta version not newer than v1.0.0_beta6
     */
    public static boolean isLegacyVersion(String version) {
        // The outer pattern requires a leading v and "_beta". A v1.0.0 beta is legacy when its
        // number is below 6, or exactly 6 with nothing after it. For example, "v1.0.0_beta4.2"
        // gives group1 "4", and 4<6 returns true, while "v1.0.0_beta6.1" has a non-empty group2
        // and returns false.
        if (Pattern.compile("^[v]([\\d.]+)(_beta)+[\\d.]*").matcher(version).matches()) {
            //Return for beta versions
            Matcher beta = Pattern.compile("^v1\\.0\\.0_beta(\\d+)(.*)$").matcher(version);
            if (beta.matches()) {
                int cmp = new BigInteger(beta.group(1)).compareTo(BigInteger.valueOf(6));
                return cmp < 0 || (cmp == 0 && beta.group(2).isEmpty());
            }
            // Reached for betas of other base versions; for example, "v0.9.0_beta1" sorts before
            // "v1.0.0_beta6" and is legacy, while "v2.0.0_beta1" is not.
            if (version.compareTo("v1.0.0_beta6") <= 0) {
                // This is a plain string comparison, used only when the beta number of a v1.0.0
                // version was not compared numerically above, so "v1.0.0_beta10" is not legacy.
                return true;
            } else {
                return false;
            }
        } else {
            // The pattern allows one digit per part, so "v1.0.0" returns true and "v1.0.10"
            // returns false.
            if (Pattern.compile("^[v][\\d].[\\d].[\\d]$").matcher(version).matches()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * check whether the device firmware version is blank or a legacy version
     */
    public static boolean isLegacyDevice(Device device) {
        // isBlank treats null, empty and whitespace-only versions as legacy, and the short-circuit
        // keeps null from reaching isLegacyVersion.
        return StringUtils.isBlank(device.getFwVersion()) ||
                isLegacyVersion(device.getFwVersion());
    }

    /**
     * By the traces above, all four samples print true.
     */
    public static void main(String[] args) {
        System.out.println(isLegacyVersion("v1.0.0"));
        System.out.println(isLegacyVersion("v1.0.0_beta4"));
        System.out.println(isLegacyVersion("v1.0.0_beta6"));
        System.out.println(isLegacyVersion("v1.0.0_beta4.2"));
    }
}
