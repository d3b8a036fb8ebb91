package com.brirotro.sdk;

import java.util.Map;

/**
 * SDK will post event to this interface
 *
 */
public interface Callback {
    /**
     * When command is completed , the method will be called.
     * @param data                      return data
     */
    default void onComplete(Map<String, Object> data) {
    }

    /**
     * when an error occurred, such as cmd timeout, device disconnected, etc,the method will be called.
     * @param errorCode                 error code
     * @param errorMsg                  error description
     */
    default void onError(int errorCode, String errorMsg) {
    }

    /**
     * when command start, the method will be called.
     */
    default void onStart() {
    }

    /**
     * when command cancelled, the method will be called.
     */
    default void onCancel() {
    }
}
