/*
 * Chooses the command object for a request. Three request types map to fixed command classes for
 * every device. Any other type goes to ExtendedCommandFactory when device.isVV310() is true, or to
 * DeviceCommandFactory otherwise; both factories are created once per router.
 */
package app.ble.device;

import app.command.DeviceInfoCommand;
import app.command.SerialNumberCommand;
import app.command.VersionCommand;
import app.command.factory.DeviceCommandFactory;
import app.command.factory.ExtendedCommandFactory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

public class CommandRouter {
    public ExtendedCommandFactory vv310Handler;
    public DeviceCommandFactory defaultHandler;

    public CommandRouter() {
        vv310Handler = new ExtendedCommandFactory();
        defaultHandler = new DeviceCommandFactory();
    }

    public BaseCommand createHandler(Device device, CommandRequest request, Callback callback) {
        //common handles
        BaseCommand handler;
        switch (request.getType()) {
            case 1015:
                handler = new SerialNumberCommand(device, request, callback);
                break;
            case 1016:
                handler = new VersionCommand(device, request, callback);
                break;
            case 1018:
                handler = new DeviceInfoCommand(device, request, callback);
                break;
            default:
                handler = null;
                break;
        }
        // Example: type 1016 gives a VersionCommand on any device, while type 2001 on a device
        // whose isVV310() is true goes to vv310Handler.
        if (handler != null) {
            return handler;
        }
        if (device.isVV310()) {
            return vv310Handler.createCommand(device, request, callback);
        } else {
            return defaultHandler.createCommand(device, request, callback);
        }
    }
}
