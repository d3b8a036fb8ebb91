/*
 * Declares the connection contract: connect with options and a listener, disconnect, and ask
 * whether the link is connected or still connecting.
 */
package ble.request;

import com.brirotro.sdk.common.ble.connect.BleConnectMaster;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;

public interface BleConnector {
    void connect(BleConnectOptions options, BleConnectMaster.ConnectListener callback);

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

}
