/*
 * Static hooks taking a DataHandler for clock, enable, user-info, person and reset settings; every
 * body is empty, so calls return with no effect.
 */
package app.ble.device.handler;

import com.brirotro.sdk.model.Person;

public final class DataHandlerHelper {

    public static void setEnabled(DataHandler ih, boolean enabled) {

    }

    public static void reset(DataHandler ih) {

    }

    public static void setUserInfo(DataHandler ih, String name, String value) {

    }

    public static void setPatchClock(DataHandler ih, long time) {
    }

    public static void setPerson(DataHandler ih, Person person) {
    }

}
