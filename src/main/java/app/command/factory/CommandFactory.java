/*
 * Maps a request's numeric type to a command instance and returns null for any type it does not
 * list. Most cases construct a command class directly, while 1006, 1017 and 2001 hand off to other
 * factories. Subclasses call this method first and then replace the result for the extra types
 * they handle.
 */
package app.command.factory;

import app.ble.device.BaseCommand;
import app.command.RequestFactory;
import app.command.ConfirmCommand;
import app.command.RecordInfoCommand;
import app.command.ResetDeviceCommand;
import app.command.SelfTestCommand;
import app.command.SetDeviceInfoCommand;
import app.command.SetSubCommandA;
import app.command.SetSubCommandB;
import app.command.UserInfoCommand;
import app.command.ValueCommand;
import app.command.WakeCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.model.Device;

public class CommandFactory {

    public BaseCommand createCommand(Device device, CommandRequest request, Callback callback) {
        BaseCommand command = null;
        // Every case ends in break, so exactly one branch assigns command and no case falls
        // through.
        switch (request.getType()) {
            case 1004: {
                command = new WakeCommand(device, request, callback);
                break;
            }
            case 1005: {
                command = new SelfTestCommand(device, request, callback);
                break;
            }
            case 1006: {
                command = RequestFactory.create(device, request, callback);
                break;
            }
            case 1007: {
                command = new ConfirmCommand(device, request, callback);
                break;
            }
            case 1009: {
                command = new SetSubCommandA(device, request, callback);
                break;
            }
            case 1010: {
                command = new SetSubCommandB(device, request, callback);
                break;
            }
            case 1011: {
                command = new ValueCommand(device, request, callback);
                break;
            }
            case 1012: {
                command = new SetDeviceInfoCommand(device, request, callback);
                break;
            }
            case 1017:
                // Fully qualified because app.command.CommandFactory shares this class's simple
                // name; this case has no braces, but the break still ends it.
                command = app.command.CommandFactory.create(device, request, callback);
                break;

            case 1013: {
                command = new ResetDeviceCommand(device, request, callback);
                break;
            }
            // 1014 and 1001 are listed out of numeric order. Order does not matter in a switch.
            case 1014:{
                command = new UserInfoCommand(device, request, callback);
                break;
            }case 1001:
            {
                command = new RecordInfoCommand(device, request, callback);
                break;
            }
            case 2001: {
                // 2001 is the only type in the 2000 range that this base factory handles, and it
                // goes through CommandAllType.
                command = CommandAllType.createCommand(device, request, callback);
                break;
            }
            default: {
                // Null tells callers, including the subclasses, that this factory has no command
                // for the type.
                command = null;
            }
        }
        return command;
    }

}
