/*
 * Callbacks for one byte-level exchange: write done, start, result, or error.
 */
package com.brirotro.sdk.ble.channel;

public interface ChannelCallback {
    void onCharacterWriteComplete(byte[] data);

    void onStart();

    void onComplete(byte[] data);

    void onError(int code, String msg);
}
