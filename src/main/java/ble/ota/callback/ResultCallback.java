/*
 * Callback that receives a BleRequest as its single result.
 */
package ble.ota.callback;

import ble.request.BleRequest;

public interface ResultCallback {
    void onResult(BleRequest bleRequest);
}
