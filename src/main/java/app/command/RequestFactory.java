/*
 * Chooses the time command for a device: TimeSyncCommand when isVV310 is true, otherwise
 * TimeCommand, passing the same device, request and callback through.
 */
package app.command;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import device.commands.TimeSyncCommand;
import patch.command.TimeCommand;

public class RequestFactory {
    public static BaseCommand create(Device device, CommandRequest request, Callback callback) {
        if (device.isVV310()) {
            return new TimeSyncCommand(device, request, callback);
        } else {
            return new TimeCommand(device, request, callback);
        }
    }
}
