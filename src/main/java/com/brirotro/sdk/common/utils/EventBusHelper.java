package com.brirotro.sdk.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the SDK's own event bus, kept apart from the app's {@code EventBus.getDefault()}.
 */
public class EventBusHelper {

    private static volatile EventBus sDefault;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBusHelper.class) {
                if (sDefault == null) {
                    sDefault = EventBus.builder().build();
                }
            }
        }
        return sDefault;
    }
}
