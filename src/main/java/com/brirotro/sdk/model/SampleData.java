/*
 * Carries one device sample: device identity fields plus an extras map whose keys come from
 * DataKey and whose value types are fixed by dataTypeMap. putData checks each value against that
 * map, and the add methods append to the stored arrays through it. getData reads values back with
 * an unchecked cast. equals compares array values by content through isMapEquals and arrayEquals.
 * The Gson deserializers rebuild the map with parseMap, which yields the same Java types that
 * dataTypeMap lists.
 */
package com.brirotro.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brirotro.sdk.data.DataJsonConverter;
import com.brirotro.sdk.vital.ete.ETEResult;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import lib.common.lang.util.ByteArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class SampleData implements Serializable {

	/**
	 * Type registry for putData: a key missing here cannot be stored, and a value must be an
	 * instance of the exact listed class, so ecg accepts int[] but rejects Integer[].
	 */
	public static Map<String, Class> dataTypeMap = new LinkedHashMap<>();

	static {
		dataTypeMap.put(DataKey.time, Long.class);
		dataTypeMap.put(DataKey.receiveTime, Long.class);
		dataTypeMap.put(DataKey.leadOn, Boolean.class);
		dataTypeMap.put(DataKey.flash, Boolean.class);//flash ecg
		dataTypeMap.put(DataKey.activity, Boolean.class);//activity
		dataTypeMap.put(DataKey.magnification, Integer.class);//ecg 放大倍数（gamma）
		dataTypeMap.put(DataKey.ecg, int[].class);
		dataTypeMap.put(DataKey.ecgMV, float[].class);
		dataTypeMap.put(DataKey.acc, Motion[].class);
		dataTypeMap.put(DataKey.rri, int[].class);
		dataTypeMap.put(DataKey.rwl, int[].class);
		dataTypeMap.put(DataKey.RR, Float.class);
		dataTypeMap.put(DataKey.HR, Integer.class);
		dataTypeMap.put(DataKey.BP, String.class);
		dataTypeMap.put(DataKey.avRR, Float.class);
		dataTypeMap.put(DataKey.temperature, Float.class);
		dataTypeMap.put(DataKey.eteResult, ETEResult.class);
		dataTypeMap.put(DataKey.accAccuracy, Integer.class);
		dataTypeMap.put(DataKey.accFrequency, Integer.class);
		dataTypeMap.put(DataKey.ecgFrequency, Integer.class);
	}

	/**
	 * Used both as extras keys and, in parseMap, as JSON property names. A new key needs an entry
	 * in dataTypeMap to be storable and a branch in parseMap to be read back from JSON.
	 */
	public interface DataKey {

		String time = "time";
		String receiveTime = "receiveTime";//客户端收到数据的时间
		String leadOn = "leadOn";
		String flash = "flash";//flash ecg
		String activity = "activity";//activity
		String magnification = "magnification";//ecg 放大倍数（gamma）
		String ecg = "ecg";
		String ecgMV = "ecgMV";
		String acc = "acc";
		String rri = "rri";
		String rwl = "rwl";
		String RR = "RR";
		String HR = "HR";//Integer
		String BP = "BP";//血压
		String avRR = "avRR";//平均心跳间隔
		String temperature = "temperature";// 温度 Float
		String eteResult = "eteResult";
		String accAccuracy = "accAccuracy"; //加速度单位
		String accFrequency = "accFrequency"; //加速度采样率
		String ecgFrequency = "ecgFrequency"; //心电采样率

	}

	public Map<String, Object> extras = new LinkedHashMap<>();
	public String deviceID;
	public String deviceSN;
	public String deviceName;
	public DeviceModel deviceModel;

	/**
	 * Compares two arrays of any element kind through java.lang.reflect.Array, which boxes
	 * primitive elements so that equals compares their values; nested arrays recurse.
	 */
	private boolean arrayEquals(Object s0, Object s1) {
		if (s0 == null && s1 == null) {
			return true;
		} else if (s0 == null || s1 == null) {
			return false;
		} else if (getArrayLenth(s0) != getArrayLenth(s1)) {
			return false;
		} else {
			// Two empty arrays match even when their component types differ, because no element is
			// read.
			if (getArrayLenth(s0) == 0 && getArrayLenth(s1) == 0) {
				return true;
			}
			Object a0 = Array.get(s0, 0);
			Object a1 = Array.get(s1, 0);
			// The classes of the first elements gate the whole comparison: int[]{1} and
			// float[]{1f} box to Integer and Float and fail here. A null element throws
			// NullPointerException, which isMapEquals catches and reports as unequal.
			if (!a0.getClass().isAssignableFrom(a1.getClass())) {
				return false;
			}
			for (int index = 0, len = getArrayLenth(s0); index < len; index++) {
				a0 = Array.get(s0, index);
				a1 = Array.get(s1, index);
				// Non-array elements use equals, so float values follow Float.equals: NaN matches
				// NaN, and 0.0f differs from -0.0f.
				if (a0.getClass().isArray() && a1.getClass().isArray()) {
					if (!arrayEquals(a0, a1)) {
						return false;
					}
				} else {
					if (!a0.equals(a1)) {
						return false;
					}
				}
			}
			return true;
		}
	}

	private int getArrayLenth(Object obj) {
		if (obj instanceof Object[])
			return ((Object[]) obj).length;
		if (obj instanceof boolean[])
			return ((boolean[]) obj).length;
		if (obj instanceof byte[])
			return ((byte[]) obj).length;
		if (obj instanceof char[])
			return ((char[]) obj).length;
		if (obj instanceof short[])
			return ((short[]) obj).length;
		if (obj instanceof int[])
			return ((int[]) obj).length;
		if (obj instanceof long[])
			return ((long[]) obj).length;
		if (obj instanceof float[])
			return ((float[]) obj).length;
		if (obj instanceof double[])
			return ((double[]) obj).length;
		return 0;
	}

	public static Class getDataType(String key) {
		return dataTypeMap.get(key);
	}

	/**
	 * Applies the usual map-equality checks, except that when both sides hold arrays for a key
	 * they compare by content rather than by reference. A class-cast or null-pointer failure
	 * during the walk counts as unequal.
	 */
	private <K, V> boolean isMapEquals(Map<K, V> left, Map<K, V> right) {
		if (left == right) {
			return true;
		}
		if (!(right instanceof Map)) {
			return false;
		}
		if (left.size() != right.size()) {
			return false;
		}
		try {
			for (Map.Entry<K, V> e : left.entrySet()) {
				K key = e.getKey();
				V value = e.getValue();
				if (value == null) {
					// containsKey is needed because get also returns null for an absent key; a
					// null value matches only a key that is present with a null value.
					if (right.get(key) != null || !right.containsKey(key)) {
						return false;
					}
				} else {
					if (right.get(key) == null) {
						return false;
					} else {
						if (value.getClass().isArray() && right.get(key).getClass().isArray()) {
							if (!arrayEquals(value, right.get(key))) {
								return false;
							}
						} else {
							if (!value.equals(right.get(key))) {
								return false;
							}
						}
					}
				}
			}
		} catch (ClassCastException unused) {
			return false;
		} catch (NullPointerException unused) {
			return false;
		}
		return true;
	}

	/**
	 * Each element goes through the Gson context, so a non-numeric element makes deserialization
	 * fail; an empty JSON array gives a zero-length array.
	 */
	public static float[] parseFloatJsonArray(JsonArray jsonArray, JsonDeserializationContext context) {
		float[] f = new float[jsonArray.size()];
		for (int i = 0; i < f.length; i++) {
			f[i] = context.deserialize(jsonArray.get(i), float.class);
		}
		return f;
	}

	public static int[] parseIntJsonArray(JsonArray jsonArray, JsonDeserializationContext context) {
		int[] f = new int[jsonArray.size()];
		for (int i = 0; i < f.length; i++) {
			f[i] = context.deserialize(jsonArray.get(i), int.class);
		}
		return f;
	}

	/**
	 * Copies only the properties named in DataKey, converting each to the class that dataTypeMap
	 * lists for it; other properties are dropped. Entries go in the order of the checks below, not
	 * the JSON order. Values bypass putData, so these conversions must stay in step with
	 * dataTypeMap. A value of the wrong JSON kind, including an explicit JSON null, makes the Gson
	 * getAs call throw.
	 */
	public static Map<String, Object> parseMap(JsonObject jsonObject, Type type, JsonDeserializationContext context) {
		Map<String, Object> extras = new LinkedHashMap<>();
		if (jsonObject.has(DataKey.time)) {
			extras.put(DataKey.time, jsonObject.get(DataKey.time).getAsLong());
		}
		if (jsonObject.has(DataKey.receiveTime)) {
			extras.put(DataKey.receiveTime, jsonObject.get(DataKey.receiveTime).getAsLong());
		}
		if (jsonObject.has(DataKey.leadOn)) {
			extras.put(DataKey.leadOn,
					jsonObject.get(DataKey.leadOn).getAsBoolean());
		}
		if (jsonObject.has(DataKey.flash)) {
			extras.put(DataKey.flash, jsonObject.get(DataKey.flash).getAsBoolean());
		}
		if (jsonObject.has(DataKey.activity)) {
			extras.put(DataKey.activity, jsonObject.get(DataKey.activity).getAsBoolean());
		}
		if (jsonObject.has(DataKey.magnification)) {
			extras.put(DataKey.magnification, jsonObject.get(DataKey.magnification).getAsInt());
		}
		if (jsonObject.has(DataKey.ecg)) {
			JsonArray jsonArray = jsonObject.get(DataKey.ecg).getAsJsonArray();
			extras.put(DataKey.ecg, parseIntJsonArray(jsonArray, context));
		}
		if (jsonObject.has(DataKey.ecgMV)) {
			JsonArray jsonArray = jsonObject.get(DataKey.ecgMV).getAsJsonArray();
			extras.put(DataKey.ecgMV, parseFloatJsonArray(jsonArray, context));
		}
		if (jsonObject.has(DataKey.acc)) {
			JsonArray jsonArray = jsonObject.get(DataKey.acc).getAsJsonArray();
			extras.put(DataKey.acc, parseMotionJsonArray(jsonArray, context));
		}
		if (jsonObject.has(DataKey.rri)) {
			JsonArray jsonArray = jsonObject.get(DataKey.rri).getAsJsonArray();
			extras.put(DataKey.rri, parseIntJsonArray(jsonArray, context));
		}
		if (jsonObject.has(DataKey.rwl)) {
			JsonArray jsonArray = jsonObject.get(DataKey.rwl).getAsJsonArray();
			extras.put(DataKey.rwl, parseIntJsonArray(jsonArray, context));
		}
		if (jsonObject.has(DataKey.RR)) {
			extras.put(DataKey.RR, jsonObject.get(DataKey.RR).getAsFloat());
		}
		if (jsonObject.has(DataKey.HR)) {
			extras.put(DataKey.HR, jsonObject.get(DataKey.HR).getAsInt());
		}
		if (jsonObject.has(DataKey.BP)) {
			extras.put(DataKey.BP, jsonObject.get(DataKey.BP).getAsString());
		}
		if (jsonObject.has(DataKey.avRR)) {
			extras.put(DataKey.avRR, jsonObject.get(DataKey.avRR).getAsFloat());
		}
		if (jsonObject.has(DataKey.temperature)) {
			extras.put(DataKey.temperature, jsonObject.get(DataKey.temperature).getAsFloat());
		}
		// The eteResult property must be a JSON object; it is rebuilt through the context as an
		// ETEResult.
		if (jsonObject.has(DataKey.eteResult)) {
			ETEResult result = context.deserialize(jsonObject.get(DataKey.eteResult).getAsJsonObject(), ETEResult.class);
			extras.put(DataKey.eteResult, result);
		}
		if (jsonObject.has(DataKey.accAccuracy)) {
			extras.put(DataKey.accAccuracy, jsonObject.get(DataKey.accAccuracy).getAsInt());
		}
		if (jsonObject.has(DataKey.accFrequency)) {
			extras.put(DataKey.accFrequency, jsonObject.get(DataKey.accFrequency).getAsInt());
		}
		if (jsonObject.has(DataKey.ecgFrequency)) {
			extras.put(DataKey.ecgFrequency, jsonObject.get(DataKey.ecgFrequency).getAsInt());
		}
		return extras;
	}

	public static Motion[] parseMotionJsonArray(JsonArray jsonArray, JsonDeserializationContext context) {
		Motion[] motions = new Motion[jsonArray.size()];
		for (int i = 0; i < motions.length; i++) {
			motions[i] = context.deserialize(jsonArray.get(i), Motion.class);
		}
		return motions;
	}

	/**
	 * A null argument is ignored. When nothing is stored yet, the given array itself is stored, so
	 * later writes to the caller's array show through. Otherwise the entry becomes
	 * ByteArrayUtils.concat of the stored and new arrays, which putData checks is a Motion[]. The
	 * ecg, rri and rwl methods below follow the same rule.
	 */
	public void addACC(Motion... acc) {
		if (acc == null)
			return;
		Motion[] firstACC = getData(DataKey.acc);
		if (firstACC == null) {
			putData(DataKey.acc, acc);
		} else {
			putData(DataKey.acc, ByteArrayUtils.concat(firstACC, acc));
		}
	}

	public void addECG(int... ecg) {
		if (ecg == null)
			return;
		int[] firstECG = getData(DataKey.ecg);
		if (firstECG == null) {
			putData(DataKey.ecg, ecg);
		} else {
			putData(DataKey.ecg, ByteArrayUtils.concat(firstECG, ecg));
		}
	}

	public void addRRI(int... rri) {
		if (rri == null)
			return;
		int[] firstRRI = getData(DataKey.rri);
		if (firstRRI == null) {
			putData(DataKey.rri, rri);
		} else {
			putData(DataKey.rri, ByteArrayUtils.concat(firstRRI, rri));
		}
	}

	public void addRWL(int... rwl) {
		if (rwl == null)
			return;
		int[] firstRWL = getData(DataKey.rwl);
		if (firstRWL == null) {
			putData(DataKey.rwl, rwl);
		} else {
			putData(DataKey.rwl, ByteArrayUtils.concat(firstRWL, rwl));
		}
	}

	/**
	 * Two samples are equal when deviceID, deviceSN and deviceName match by equals, deviceModel
	 * matches by reference, and extras match by content.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SampleData)) {
			return false;
		}
		SampleData compare = (SampleData) obj;
		boolean b = Objects.equals(deviceID, compare.deviceID);
		b &= Objects.equals(deviceSN, compare.deviceSN);
		b &= Objects.equals(deviceName, compare.deviceName);
		b &= deviceModel == compare.deviceModel;
		b &= isMapEquals(extras, compare.extras);
		return b;
	}

	/**
	 * The cast is unchecked, so a wrong target type surfaces as ClassCastException at the call
	 * site: int[] e = getData(DataKey.acc) fails when acc holds Motion[]. A missing key and a
	 * stored null both give null.
	 */
	public <T> T getData(String key) {
		if (extras.isEmpty() || extras.get(key) == null)
			return null;
		return (T) extras.get(key);
	}

	/**
	 * Divides each raw ecg count by the stored magnification and returns a new float array,
	 * without storing it under ecgMV; returns null when no ecg is stored.
	 */
	public float[] getRealEcgValue() {
		if (getData(SampleData.DataKey.ecg) == null) return null;
		final Integer magnification = getData(SampleData.DataKey.magnification);
		// A missing, zero or negative magnification falls back to 3776.
		int mag = magnification == null || magnification <= 0 ? 3776 : magnification;
		final int[] ecg = getData(SampleData.DataKey.ecg);
		final float[] realMvEcg = new float[ecg.length];
		for (int i = 0; i < ecg.length; i++) {
			// Uses float division: with mag 3776, a count of 7552 gives 2.0f and 1888 gives 0.5f.
			realMvEcg[i] = ((ecg[i]) / (1f * mag));
		}
		return realMvEcg;
	}

	/**
	 * Hashes only the extras keys, since array values compare by content in equals, so samples
	 * that are equal by content hash the same.
	 */
	@Override
	public int hashCode() {
		// A key set's hash is the sum of its keys' hashes, so equal samples hash the same whatever
		// their insertion order.
		return Objects.hash(deviceID, deviceSN, deviceName, deviceModel, extras.keySet());
	}

	/**
	 * Compares deviceID ignoring case; a null or empty ID on either side never matches, not even
	 * two empty IDs.
	 */
	public boolean isFromSameDevice(SampleData other) {
		if (other == null || StringUtils.isEmpty(other.deviceID) || StringUtils.isEmpty(deviceID)) {
			return false;
		}
		return deviceID.equalsIgnoreCase(other.deviceID);
	}

	/**
	 * Throws RuntimeException for a key that is absent from dataTypeMap.
	 */
	public <T> void putData(String key, T object) {
		final Class dataType = getDataType(key);
		if (dataType == null) {
			throw new RuntimeException("Type invalid for dataKey:" + key);
		}
		// null passes this check and is stored, so the key is present but getData returns null for
		// it.
		if (!dataType.isInstance(object) && object != null) {
			throw new RuntimeException("Type cast error for dataKey: " + key);
		}
		extras.put(key, object);
	}

	public String toFileString() {
		return DataJsonConverter.toJson(this);
	}

	@Override
	public String toString() {
		return DataJsonConverter.toSimpleJson(this);
	}

	@Override
	public SampleData clone() {
		return new SampleData(this);
	}

	/**
	 * Copies the device fields into a fresh extras map with the same order, but the value objects
	 * are shared. Changing an element of an ecg array in one sample therefore shows in the other,
	 * while putData on one replaces only that sample's entry.
	 */
	public SampleData(SampleData data) {
		deviceID = data.deviceID;
		deviceSN = data.deviceSN;
		deviceName = data.deviceName;
		deviceModel = data.deviceModel;
		extras = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : data.extras.entrySet()) {
			extras.put(entry.getKey(), entry.getValue());
		}
	}

	public SampleData() {

	}

	/**
	 * Gson adapter: JSON null gives null, and only deviceID, deviceSN, deviceModel and extras are
	 * read, so any other field keeps the default from the no-arg constructor.
	 */
	public static class DataDeserializer implements JsonDeserializer<SampleData> {
		@Override
		public SampleData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			if (json == null || json.isJsonNull())
				return null;
			// getAsJsonObject throws when json is a primitive or an array rather than an object.
			final JsonObject jsonObject = json.getAsJsonObject();
			if (jsonObject == null || jsonObject.isJsonNull())
				return null;
			SampleData mainData = new SampleData();
			if (jsonObject.has("deviceID")) {
				mainData.deviceID = jsonObject.get("deviceID").getAsString();
			}
			if (jsonObject.has("deviceSN")) {
				mainData.deviceSN = jsonObject.get("deviceSN").getAsString();
			}
			if (jsonObject.has("deviceModel")) {
				mainData.deviceModel = context.deserialize(jsonObject.get("deviceModel"), DeviceModel.class);
			}
			// A missing or non-object extras property leaves the empty map created with the
			// instance.
			if (jsonObject.has("extras") && jsonObject.get("extras").isJsonObject()) {
				mainData.extras = parseMap(jsonObject.get("extras").getAsJsonObject(), typeOfT, context);
			}
			return mainData;
		}
	}

	/**
	 * Gson adapter for a bare extras map that delegates to parseMap; any JSON element other than
	 * an object, including JSON null, yields null.
	 */
	public static class MapDeserializer implements JsonDeserializer<Map<String, Object>> {
		@Override
		public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			if (json.isJsonObject()) {
				return parseMap(json.getAsJsonObject(), typeOfT, context);
			}
			return null;
		}
	}
}
