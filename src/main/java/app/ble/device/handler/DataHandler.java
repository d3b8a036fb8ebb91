/*
 * Contract shared by the packet handlers: handleData routes raw notification bytes against the
 * pending command, processData feeds the parser directly, and the other methods set up, reset or
 * end parsing.
 */
package app.ble.device.handler;

import app.ble.device.BaseCommand;

import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Person;

public interface DataHandler {

    public void setPatchClock(long clock);

    public void setEnabled(boolean value);

    public void handleData(BaseCommand cmd, byte[] data);

    public void processData(byte[] data);

    public void setPerson(Person person);

    public void setUserInfo(String key, String value);

    public BatteryInfo parseBatteryInfo(byte v, byte b, byte[] cmd);

    public void reset();

    public void finish();

}
