/*
 * Named event carrying a map of arbitrary parameters, which getParam reads back through a generic
 * unchecked cast.
 */
package ble.ota.event;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {
    public String name = "Event";
    public Map<String, Object> params;

    public BaseEvent() {
        this.name = name;
        params = new HashMap<>();
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null for missing or null values; because the cast is unchecked, a wrong type fails
     * at the caller's assignment.
     */
    public <T> T getParam(String key) {
        if (params.get(key) != null) {
            try {
                return (T) params.get(key);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }
}
