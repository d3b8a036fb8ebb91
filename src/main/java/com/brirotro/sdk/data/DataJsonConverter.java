/*
 * Converts sample and vital records to and from JSON with one shared Gson instance. Records are
 * first copied into a flat DTO whose annotated fields fix the JSON key names, and fromJson goes
 * the other way, reading into that DTO and rebuilding a keyed SampleData. The Gson instance writes
 * every Boolean as 1 or 0 and every Motion array as nested three-number arrays. The simple forms
 * drop the four array fields before writing. A second DTO without key annotations and an event DTO
 * sit beside them.
 */
package com.brirotro.sdk.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.Event;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.repository.local.database.VitalData;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataJsonConverter {
    /**
     * Built once in the static block below; every converter method here uses it, so the adapters
     * registered there apply to all of them.
     */
    public static Gson gson;

    static {
        // 1. 创建GsonBuilder
        GsonBuilder builder = new GsonBuilder();
        // 添加适配器
        BooleanSerializer localOrRemoteJsonDeserializer = new BooleanSerializer();
        MotionArraySerializer motionArrayJsonDeserializer = new MotionArraySerializer();
        // Registering the same adapter for both the wrapper and the primitive type makes Boolean
        // and boolean fields alike use 1/0, including DataEvent.flash.
        builder.registerTypeAdapter(Boolean.class, localOrRemoteJsonDeserializer);
        builder.registerTypeAdapter(boolean.class, localOrRemoteJsonDeserializer);
        // Motion[] fields such as acc are written and read as [[x,y,z],...] instead of Gson's
        // default object form.
        builder.registerTypeAdapter(Motion[].class, motionArrayJsonDeserializer);
        // 2. 创建gson
        gson = builder.create();
    }


    /**
     * A key missing from the input leaves its field null, and that null is then stored under the
     * matching SampleData key.
     */
    public static SampleData fromJson(String json) {
        DataFormated dataFormated = gson.fromJson(json, DataFormated.class);
        return dataFormated.convertToSampleData();
    }

    /**
     * Output keys follow the SerializedName annotations, so time is written as recordTime and
     * ecgFrequency as sf.
     */
    public static String toJson(VitalData data) {
        DataFormated indexFormated = new DataFormated(data);
        return gson.toJson(indexFormated);
    }

    public static String toJson(SampleData data) {
        DataFormated indexFormated = new DataFormated(data);
        return gson.toJson(indexFormated);
    }

    /**
     * Nulls the four arrays on the passed object itself, so the caller's DTO loses them; with
     * Gson's default settings those null fields are then left out of the output.
     */
    public static String toSimple(DataFormated dataFormated) {
        dataFormated.acc = null;
        dataFormated.rri = null;
        dataFormated.ecg = null;
        dataFormated.rwl = null;
        return gson.toJson(dataFormated);
    }

    public static String toSimpleJson(SampleData data) {
        return toSimple(new DataFormated(data));
    }

    public static String toSimpleJson(VitalData data) {
        return toSimple(new DataFormated(data));
    }

    /**
     * Holds one record as nullable wrappers, so a value absent from the source stays null rather
     * than becoming 0 or false.
     */
    public static class DataFormated implements Serializable {

        /**
         * Renamed keys are deviceId, deviceType, recordTime, rr, hr, bp and sf; every other field
         * keeps its Java name in JSON.
         */
        @SerializedName("deviceId")
        public String deviceID;

        public String deviceSN;

        @SerializedName("deviceType")
        public DeviceModel deviceModel;

        public String deviceName;

        @SerializedName("recordTime")
        public Long time;

        public Long receiveTime;

        /**
         * Written as 1 or 0 through BooleanSerializer, and read back as true only for the number
         * 1.
         */
        public Boolean leadOn;

        public Boolean flash;

        public Boolean activity;

        public Integer magnification;

        /**
         * Written as an array of [x, y, z] triples by MotionArraySerializer.
         */
        public Motion[] acc;

        public int[] ecg;

        public int[] rri;

        public int[] rwl;

        @SerializedName("rr")
        public Float RR;

        @SerializedName("hr")
        public Integer HR;
        @SerializedName("bp")
        public String BP;

        public Float avRR;

        public Float temperature;

        public Integer accAccuracy;

        public Integer accFrequency;
        @SerializedName("sf")
        public Integer ecgFrequency;

        /**
         * Reads each value by its SampleData key and casts it to the field's type; a value stored
         * under a key with another type makes the cast throw ClassCastException.
         */
        public DataFormated(SampleData data) {
            deviceID = data.deviceID;
            deviceSN = data.deviceSN;
            deviceName = data.deviceName;
            deviceModel = data.deviceModel;
            time = (Long) data.getData("time");

            receiveTime = (Long) data.getData("receiveTime");
            leadOn = (Boolean) data.getData("leadOn");
            flash = (Boolean) data.getData("flash");
            activity = (Boolean) data.getData("activity");
            magnification = (Integer) data.getData("magnification");
            acc = (Motion[]) data.getData("acc");
            ecg = (int[]) data.getData("ecg");
            rri = (int[]) data.getData("rri");
            rwl = (int[]) data.getData("rwl");
            RR = (Float) data.getData("RR");
            HR = (Integer) data.getData("HR");
            BP = (String) data.getData("BP");
            avRR = (Float) data.getData("avRR");
            temperature = (Float) data.getData("temperature");
            accAccuracy = (Integer) data.getData("accAccuracy");
            accFrequency = (Integer) data.getData("accFrequency");
            ecgFrequency = (Integer) data.getData("ecgFrequency");
        }

        /**
         * Puts every field back under the same keys the SampleData constructor reads, null values
         * included.
         */
        public SampleData convertToSampleData() {
            SampleData data = new SampleData();
            data.deviceID = deviceID;
            data.deviceSN = deviceSN;
            data.deviceModel = deviceModel;
            data.putData("time", time);
            data.putData("receiveTime", receiveTime);
            data.putData("leadOn", leadOn);
            data.putData("flash", flash);
            data.putData("activity", activity);
            data.putData("magnification", magnification);
            data.putData("acc", acc);
            data.putData("ecg", ecg);
            data.putData("rri", rri);
            data.putData("rwl", rwl);
            data.putData("RR", RR);
            data.putData("HR", HR);
            data.putData("BP", BP);
            data.putData("avRR", avRR);
            data.putData("temperature", temperature);
            data.putData("accAccuracy", accAccuracy);
            data.putData("accFrequency", accFrequency);
            data.putData("ecgFrequency", ecgFrequency);

            return data;
        }

        /**
         * Uses the same key mapping as convertToSampleData but produces a VitalData.
         */
        public VitalData convertToVitalData() {
            VitalData data = new VitalData();
            data.deviceID = deviceID;
            data.deviceSN = deviceSN;
            data.deviceModel = deviceModel;
            data.putData("time", time);
            data.putData("receiveTime", receiveTime);
            data.putData("leadOn", leadOn);
            data.putData("flash", flash);
            data.putData("activity", activity);
            data.putData("magnification", magnification);
            data.putData("acc", acc);
            data.putData("ecg", ecg);
            data.putData("rri", rri);
            data.putData("rwl", rwl);
            data.putData("RR", RR);
            data.putData("HR", HR);
            data.putData("BP", BP);
            data.putData("avRR", avRR);
            data.putData("temperature", temperature);
            data.putData("accAccuracy", accAccuracy);
            data.putData("accFrequency", accFrequency);
            data.putData("ecgFrequency", ecgFrequency);

            return data;
        }

        /**
         * Mirrors the SampleData constructor key for key, so both record types serialize to the
         * same JSON shape.
         */
        public DataFormated(VitalData data) {
            deviceID = data.deviceID;
            deviceSN = data.deviceSN;
            deviceName = data.deviceName;
            deviceModel = data.deviceModel;
            time = (Long) data.getData("time");
            receiveTime = (Long) data.getData("receiveTime");
            leadOn = (Boolean) data.getData("leadOn");
            flash = (Boolean) data.getData("flash");
            activity = (Boolean) data.getData("activity");
            magnification = (Integer) data.getData("magnification");
            acc = (Motion[]) data.getData("acc");
            ecg = (int[]) data.getData("ecg");
            rri = (int[]) data.getData("rri");
            rwl = (int[]) data.getData("rwl");
            RR = (Float) data.getData("RR");
            HR = (Integer) data.getData("HR");
            BP = (String) data.getData("BP");
            avRR = (Float) data.getData("avRR");
            temperature = (Float) data.getData("temperature");
            accAccuracy = (Integer) data.getData("accAccuracy");
            accFrequency = (Integer) data.getData("accFrequency");
            ecgFrequency = (Integer) data.getData("ecgFrequency");
        }
    }

    /**
     * Carries the same fields as DataFormated but without SerializedName, so Gson writes the Java
     * names, such as deviceID, time, RR and ecgFrequency, as keys.
     */
    public static class DataFormatedNet implements Serializable {

        @SerializedName("deviceId")
        public String deviceID;

        public String deviceSN;

        @SerializedName("deviceType")
        public DeviceModel deviceModel;

        public String deviceName;

        @SerializedName("recordTime")
        public Long time;

        public Long receiveTime;

        public Boolean leadOn;

        public Boolean flash;

        public Boolean activity;

        public Integer magnification;

        public Motion[] acc;

        public int[] ecg;

        public int[] rri;

        public int[] rwl;

        public Float RR;

        public Integer HR;

        public String BP;

        public Float avRR;

        public Float temperature;

        public Integer accAccuracy;

        public Integer accFrequency;

        public Integer ecgFrequency;

        /**
         * Copies from VitalData key by key with the same casts as DataFormated.
         */
        public DataFormatedNet(VitalData data) {
            deviceID = data.deviceID;
            deviceSN = data.deviceSN;
            deviceName = data.deviceName;
            deviceModel = data.deviceModel;
            time = (Long) data.getData("time");
            receiveTime = (Long) data.getData("receiveTime");
            leadOn = (Boolean) data.getData("leadOn");
            flash = (Boolean) data.getData("flash");
            activity = (Boolean) data.getData("activity");
            magnification = (Integer) data.getData("magnification");
            acc = (Motion[]) data.getData("acc");
            ecg = (int[]) data.getData("ecg");
            rri = (int[]) data.getData("rri");
            rwl = (int[]) data.getData("rwl");
            RR = (Float) data.getData("RR");
            HR = (Integer) data.getData("HR");
            BP = (String) data.getData("BP");
            avRR = (Float) data.getData("avRR");
            temperature = (Float) data.getData("temperature");
            accAccuracy = (Integer) data.getData("accAccuracy");
            accFrequency = (Integer) data.getData("accFrequency");
            ecgFrequency = (Integer) data.getData("ecgFrequency");
        }

        public VitalData convertToVitalData() {
            VitalData data = new VitalData();
            data.deviceID = deviceID;
            data.deviceSN = deviceSN;
            data.deviceModel = deviceModel;
            data.putData("time", time);
            data.putData("receiveTime", receiveTime);
            data.putData("leadOn", leadOn);
            data.putData("flash", flash);
            data.putData("activity", activity);
            data.putData("magnification", magnification);
            data.putData("acc", acc);
            data.putData("ecg", ecg);
            data.putData("rri", rri);
            data.putData("rwl", rwl);
            data.putData("RR", RR);
            data.putData("HR", HR);
            data.putData("BP", BP);
            data.putData("avRR", avRR);
            data.putData("temperature", temperature);
            data.putData("accAccuracy", accAccuracy);
            data.putData("accFrequency", accFrequency);
            data.putData("ecgFrequency", ecgFrequency);

            return data;
        }
    }

    /**
     * Flat copy of an event for JSON; flash is a primitive boolean, so it is always written as 1
     * or 0 and never omitted.
     */
    public static class DataEvent implements Serializable {

        public String deviceId;
        public String deviceName;
        public long eventId;

        public Event.EventType eventType;

        public Event.Tag eventTag;

        public boolean flash;

        public long startTime;
        public long endTime;

        /**
         * Reads the id and name from event.device, so event.device must be set before this
         * constructor runs.
         */
        public DataEvent(Event event) {
            this.deviceId = event.device.getId();
            this.deviceName = event.device.getName();
            this.eventId = event.getEventId();
            this.eventType = event.getEventType();
            this.flash = event.flash;
            this.startTime = event.getStartTime();
            this.endTime = event.getEndTime();
        }
    }

    /**
     * Maps booleans to the integers 1 and 0 in both directions.
     */
    public static class BooleanSerializer implements JsonDeserializer<Boolean>,JsonSerializer<Boolean> {

        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null) {
                return null;
            }
            // Only the number 1 reads as true; 0, 2 and -1 all read as false.
            return json.getAsInt() == 1;
        }

        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
            // Null yields JsonNull, which Gson's default null handling then drops from the written
            // object.
            if(src == null) {
                return JsonNull.INSTANCE;
            }
            return new JsonPrimitive(Boolean.TRUE.equals(src)?1:0);
        }
    }

    /**
     * 数组的格式： [[1,2,3],[1,2,3],...,[1,2,3]]
     */
    public static class MotionArraySerializer implements JsonDeserializer<Motion[]>,JsonSerializer<Motion[]> {

        @Override
        public Motion[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Expects an array of arrays, e.g. [[1,2,3],[4,5,6]] gives two Motions, (1,2,3) and
            // (4,5,6).
            JsonArray array = json.getAsJsonArray();
            List<Motion> motionList = new ArrayList<>();
            for(int i = 0; i<array.size(); i++){
                // Each inner array needs at least three numbers; only the first three are read and
                // any extra ones are ignored.
                JsonArray subArray = array.get(i).getAsJsonArray();
                motionList.add(new Motion(
                        subArray.get(0).getAsInt(),
                        subArray.get(1).getAsInt(),
                        subArray.get(2).getAsInt()
                ));
            }
            // An empty outer array yields a zero-length Motion array, not null.
            Motion[] motions = new Motion[motionList.size()];
            motionList.toArray(motions);
            return motions;
        }

        @Override
        public JsonElement serialize(Motion[] src, Type typeOfSrc, JsonSerializationContext context) {
            if(src == null) {
                return JsonNull.INSTANCE;
            }
            JsonArray array = new JsonArray();
            for (int i = 0; i < src.length; i++) {
                // Each Motion becomes [x, y, z] in that order, the same order deserialize reads
                // back.
                JsonArray subArray = new JsonArray();
                subArray.add(src[i].getX());
                subArray.add(src[i].getY());
                subArray.add(src[i].getZ());
                array.add(subArray);
            }

            return array;
        }
    }
}
