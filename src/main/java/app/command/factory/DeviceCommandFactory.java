/*
 * Extends the base type mapping with the types 2002 to 2012, except 2008. The base result is
 * computed first and kept for any type this switch does not list, so every type the base factory
 * knows still resolves here.
 */
package app.command.factory;

import app.ble.device.BaseCommand;
import app.command.BeepCommand;
import app.command.ConfigStatusCommand;
import app.command.ReadTimeCommand;
import app.command.StopRecordCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.model.Device;

public class DeviceCommandFactory extends CommandFactory {

    @Override
    public BaseCommand createCommand(Device device, CommandRequest request, Callback callback) {
        // For the types listed below, the base switch falls to its default, so the value replaced
        // here is null and no base-built command is thrown away.
        BaseCommand command = super.createCommand(device, request, callback);
        switch (request.getType()) {
            case 2002:
                // Types 2002 through 2007 all go through CommandAllType, like 2001 in the base
                // factory.
                command = CommandAllType.createCommand(device, request, callback);
                break;
            case 2003:
                command = CommandAllType.createCommand(device, request, callback);
                break;
            case 2004:
                command = CommandAllType.createCommand(device, request, callback);
                break;
            case 2005:
                command = CommandAllType.createCommand(device, request, callback);
                break;
            case 2006:
                command = CommandAllType.createCommand(device, request, callback);
                break;
            case 2007:
                command = CommandAllType.createCommand(device, request, callback);
                break;
            case 2009:
                command = new StopRecordCommand(device, request, callback);
                break;
            case 2010:
                command = new ConfigStatusCommand(device, request, callback);
                break;
            case 2011:
                // ReadTimeCommand reports the same 2011 from getType.
                command = new ReadTimeCommand(device, request, callback);
                break;
            case 2012:
                command = new BeepCommand(device, request, callback);
                break;
            default:
                break;
        }

        return command;
    }
}
