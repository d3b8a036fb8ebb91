/*
 * Chooses the mode command for a device: ModeSwitchCommand when isVV310 is true, otherwise
 * OperateCommand. The string constants are parameter keys kept beside the factory.
 */
package app.command;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.model.Device;

import device.commands.ModeSwitchCommand;
import patch.command.OperateCommand;

/**
 * Declared abstract so it cannot be instantiated directly; callers use the static create.
 */
public abstract class ModeCommandFactory {
    public static final String operateKey = "operate";
    public static final String subNKey = "subN";
    public static final String isFlashKey = "isFlash";
    public static final String MODE_KEY = "mode";

    public static BaseCommand create(Device device, CommandRequest request, Callback callback) {
        if (device.isVV310()) {
            return new ModeSwitchCommand(device, request, callback);
        } else {
            return new OperateCommand(device, request, callback);
        }
    }
}
