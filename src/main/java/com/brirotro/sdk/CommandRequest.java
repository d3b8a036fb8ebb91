/*
 * Holds one command's type code, parameter map, timeout in milliseconds and logging flag, set once
 * through the nested Builder. Callers chain setType, addParam or addParams, setTimeout and
 * setLoggable on a Builder, then call build, which copies the builder's fields into the final
 * fields of a new request.
 */
package com.brirotro.sdk;

import com.brirotro.sdk.command.base.CommandAllType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Request that SDK needed when executing a command.
 *
 */
public class CommandRequest implements Serializable {

    /**
     * Lower limit for timeouts set through setTimeout: 10 * 1000 = 10000 ms. It is a mutable
     * static, so a new value applies to builders created or clamped afterwards.
     */
    public static int DEFAULT_MIN_TIME_OUT = 10 * 1000;

    public final int type;
    public final Map<String, Object> params;
    public final long timeout;
    public final boolean loggable;


    public CommandRequest(Builder builder) {
        this.type = builder.type;
        // The builder's map is shared rather than copied, so params added to the same Builder
        // after build also appear in this request.
        this.params = builder.params;
        this.timeout = builder.timeout;
        this.loggable = builder.loggable;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getType() {
        return type;
    }

    /**
     * CommandAllType turns the numeric type into a readable name, and toString prints that name
     * instead of the raw number.
     */
    public String getTypeName() {
        return CommandAllType.getTypeName(type);
    }

    public boolean isLoggable() {
        return loggable;
    }

    @Override
    public String toString() {
        return "CommandRequest{" +
                "type=" + getTypeName() +
                ", params=" + params +
                ", timeout=" + timeout +
                ", loggable=" + loggable +
                '}';
    }

    public final static class Builder {

        public int type = 1000;
        public Map<String, Object> params = new HashMap<>();
        public long timeout = DEFAULT_MIN_TIME_OUT;
        public boolean loggable = true;

        public Builder addParam(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        public Builder addParams(Map<String, Object> map) {
            this.params.putAll(map);
            return this;
        }

        public CommandRequest build() {
            return new CommandRequest(this);

        }

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /**
         * timeout for this command, unit ms.
         * if lower than 10s，timeout will be ignored. 10s at least.
         */
        public Builder setTimeout(long timeout) {
            // Clamps upward only: setTimeout(3000) stores 10000, while setTimeout(15000) stores
            // 15000.
            this.timeout = Math.max(timeout, DEFAULT_MIN_TIME_OUT);
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

    }

}
