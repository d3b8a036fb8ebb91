/*
 * One shared Gson for all conversions; fromJson takes a reflect Type so that generic types can be
 * decoded.
 */
package com.brirotro.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GSON {

    private static final Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
