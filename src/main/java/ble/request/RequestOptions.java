/*
 * Holds immutable per-request settings, a timeout in milliseconds and a debug flag, assembled with
 * the nested builder. BleRequest reads the timeout for its timer and the flag to decide whether to
 * log.
 */
package ble.request;

import java.io.Serializable;

/**
 * 请求配置
 *
 */

public class RequestOptions implements Serializable {

    public final long timeout;

    public final boolean debug;

    public long getTimeout() {
        return timeout;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Copies both values, so later changes to the builder do not affect an instance already built.
     */
    public RequestOptions(RequestOptionsBuilder builder) {
        this.timeout = RequestOptionsBuilder.getTimeout(builder);
        this.debug = RequestOptionsBuilder.isDebug(builder);
    }

    public static class RequestOptionsBuilder {
        /**
         * 30000 ms, the same value BleRequest falls back to when it is given no options.
         */
        public static final long DEFAULT_TIMEOUT = 30000L;

        public long timeout = DEFAULT_TIMEOUT;
        public boolean debug = false;

        public static long getTimeout(RequestOptionsBuilder builder) {
            return builder.timeout;
        }

        public static boolean isDebug(RequestOptionsBuilder builder) {
            return builder.debug;
        }

        /**
         * There is no range check: a value of 0 or below makes the timeout message due at once.
         */
        public RequestOptionsBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestOptionsBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
