/*
 * Pipeline stage that rewrites each sample's RR intervals through an HRCalculator before handing
 * the sample on to the SampleInterceptor base processing. isValid rejects samples that lack a time
 * or have no RR intervals. stop releases the calculator that the constructor created and
 * initialised. The Gson instance, built with CharArrayAdapter for char[] fields, is used only to
 * log calculator results that report a change.
 */
package com.brirotro.sdk.data.stream.interceptor;

import app.intercept.SampleInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.hr.HRCalculator;
import com.brirotro.sdk.core.hr.HRResult;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.lang.reflect.Type;

public class RriInterceptor extends SampleInterceptor {
    public static final String TAG = "RRIInterceptor";
    public HRCalculator hrCalculator;
    public Gson gson;
    public boolean flash;

    public RriInterceptor(Device device, DataReceiveListener dataReceiveListener, boolean flash) {
        super(device, dataReceiveListener);
        this.flash = flash;
        hrCalculator = new HRCalculator();
        // init runs once here before any calculate; stop pairs it with destroy.
        hrCalculator.init();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(char[].class, new CharArrayAdapter());
        gson = gsonBuilder.create();
    }

    @Override
    public SampleData process(SampleData sampleData) {
        // 数据通过processor处理.
        HRResult hrResult = hrCalculator.calculate((Long) sampleData.getData("time"),
                (int[]) sampleData.getData("rri"));
        // The sample is changed in place, so later stages see the corrected intervals; time is
        // cast to Long and rri to int[] without checks.
        sampleData.putData("rri", hrResult.dest_rri);
        if (hrResult.is_modified) {
            LogUtils.d(TAG, "flash:" + flash + ", instanceId(" + hrCalculator.getInstanceId() + "): " + gson.toJson(hrResult));
        }
        return super.process(sampleData);
    }

    @Override
    public boolean isValid(SampleData sampleData) {
        Long time = (Long) sampleData.getData("time");
        int[] rri = (int[]) sampleData.getData("rri");
        if (time == null) {
            LogUtils.d(TAG, "flash:" + flash + ", time is null, ignore HRInterceptor");
            return false;
        }
        // A null or empty rri array stops the sample here, before the base class's own check.
        if (ListUtils.isEmpty(rri)) {
            LogUtils.d(TAG, "flash:" + flash + ", rri is empty, ignore HRInterceptor");
            return false;
        }
        return super.isValid(sampleData);
    }

    @Override
    public void stop() {
        super.stop();
        // The calculator is released after the base class has stopped.
        hrCalculator.destroy();
    }

    /**
     * Maps char[] to a JSON array of integer codes and back, e.g. {'A','B'} becomes [65,66].
     */
    public static class CharArrayAdapter implements JsonDeserializer<char[]>, JsonSerializer<char[]> {
        @Override
        public char[] deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws com.google.gson.JsonParseException {
            return fromJsonArray(jsonElement, type, jsonDeserializationContext);
        }

        @Override
        public JsonElement serialize(char[] o, Type type, JsonSerializationContext jsonSerializationContext) {
            return toJsonArray(o, type, jsonSerializationContext);
        }

        public char[] fromJsonArray(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            JsonArray array = json.getAsJsonArray();
            char[] chars = new char[array.size()];
            for (int i = 0; i < array.size(); i++) {
                // Each number is cast to char, so values outside 0 to 65535 keep only their low 16
                // bits.
                chars[i] = (char) array.get(i).getAsInt();
            }
            return chars;
        }


        public JsonElement toJsonArray(char[] source, Type typeOfSrc, JsonSerializationContext context) {
            // A null array is written as JSON null rather than an empty array.
            if (source == null) {
                return JsonNull.INSTANCE;
            }
            JsonArray result = new JsonArray();
            for (int i = 0; i < source.length; i++) {
                result.add(Integer.valueOf(source[i]));
            }
            return result;
        }
    }
}
