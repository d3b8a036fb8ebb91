/*
 * Adds 1002, 1003 and 2008 to the base mapping and keeps the base result for all other types, so
 * types handled only by DeviceCommandFactory return null here.
 */
package app.command.factory;

import app.ble.device.BaseCommand;
import app.command.ClearCommand;
import app.command.SleepCommand;
import app.command.WorkModeCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

public class ExtendedCommandFactory extends CommandFactory {

    @Override
    public BaseCommand createCommand(Device device, CommandRequest request, Callback callback) {
        // None of the three types below appears in the base switch, so the base call returns null
        // for them before it is replaced.
        BaseCommand command = super.createCommand(device, request, callback);
        switch (request.getType()) {
            case 1002: {
                command = new ClearCommand(device, request, callback);
                break;
            }
            case 1003: {
                command = new SleepCommand(device, request, callback);
                break;
            }
            case 2008: {
                command = new WorkModeCommand(device, request, callback);
                break;
            }

            default:
                break;
        }
        return command;
    }
}
