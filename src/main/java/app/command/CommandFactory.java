/*
 * Picks the status command for a device. Devices reporting isVV310 get the device.commands
 * PatchStatusCommand and all others get the patch.command one, both built with the same device,
 * request and callback.
 */
package app.command;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import device.commands.PatchStatusCommand;

public class CommandFactory {
    public static BaseCommand create(Device device, CommandRequest request, Callback callback) {
        if (device.isVV310()) {
            return new PatchStatusCommand(device, request, callback);
        } else {
            return new patch.command.PatchStatusCommand(device, request, callback);
        }
    }
}
