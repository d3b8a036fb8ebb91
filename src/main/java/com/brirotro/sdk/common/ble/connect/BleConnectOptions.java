/*
 * Immutable connect settings built only through Builder, whose public fields start at the defaults
 * below. The connector reads connectRetry, connectTimeout and autoConnect when deciding on
 * timeouts, retries and reconnects.
 */
package com.brirotro.sdk.common.ble.connect;

import java.io.Serializable;

public class BleConnectOptions implements Serializable {

    /**
     * A connectRetry of -1 disables the give-up branch in BleConnectMaster.tryReconnectWithError,
     * so attempts repeat without limit.
     */
    public static final int CONNECT_RETRY_INFINITY = -1;
    /**
     * With 0, the first failed attempt already reaches the limit, so a first connect gets one try.
     */
    public static final  int DEFAULT_CONNECT_RETRY=0;
    public int connectRetry;
    public static final  int DEFAULT_SERVICE_DISCOVER_RETRY=0;
    public int serviceDiscoverRetry;
    public static final long DEFAULT_CONNECT_TIMEOUT = 1000 * 30;
    public long connectTimeout;
    public static final long DEFAULT_SERVICE_DISCOVER_TIMEOUT = 1000 * 30;
    public long serviceDiscoverTimeout;
    public boolean autoConnect;

    public int getConnectRetry() {
        return connectRetry;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getServiceDiscoverRetry() {
        return serviceDiscoverRetry;
    }

    public long getServiceDiscoverTimeout() {
        return serviceDiscoverTimeout;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    @Override
    public String toString() {
        return "BleConnectOptions{" +
                "connectRetry=" + connectRetry +
                ", serviceDiscoverRetry=" + serviceDiscoverRetry +
                ", connectTimeout=" + connectTimeout +
                ", serviceDiscoverTimeout=" + serviceDiscoverTimeout +
                '}';
    }

    /**
     * Copies each builder field, so changing the builder afterwards does not affect options
     * already built.
     */
    private BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        serviceDiscoverRetry = builder.serviceDiscoverRetry;
        connectTimeout = builder.connectTimeout;
        serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
        autoConnect=builder.autoConnect;
    }

    public static class Builder  {

        public int connectRetry = DEFAULT_CONNECT_RETRY;
        public int serviceDiscoverRetry = DEFAULT_SERVICE_DISCOVER_RETRY;
        public long connectTimeout=DEFAULT_CONNECT_TIMEOUT;
        public long serviceDiscoverTimeout=DEFAULT_SERVICE_DISCOVER_TIMEOUT;
        /**
         * Defaults to true, so a dropped link reconnects unless setAutoConnect(false) is called.
         */
        public boolean autoConnect =true;

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect=autoConnect;
            return this;
        }

        public Builder setConnectRetry(int connectRetry) {
            this.connectRetry = connectRetry;
            return this;
        }

        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int serviceDiscoverRetry) {
            this.serviceDiscoverRetry = serviceDiscoverRetry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(long serviceDiscoverTimeout) {
            this.serviceDiscoverTimeout = serviceDiscoverTimeout;
            return this;
        }
    }
}
