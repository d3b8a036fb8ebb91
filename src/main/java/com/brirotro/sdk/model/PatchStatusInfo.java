/*
 * Holds a device status as public fields with getters and setters, and renders it as text for
 * logs. The reference and Boolean fields may be null. toString joins one helper per field, and
 * each helper returns an empty string for a null value, so unset fields drop out of the text.
 * leadOn and sampling are primitives that start false and always print. The nested SampleFrequency
 * enum maps between its constants and integer codes.
 */
package com.brirotro.sdk.model;

import java.io.Serializable;

public class PatchStatusInfo implements Serializable {

	/**
	 * Fixes the Java serialization identity of the class; changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	public static final long serialVersionUID = 4509278838897589820L;

	public BatteryInfo batteryInfo;
	public WorkMode mode;
	public Boolean uploading;
	public Boolean baseLineAlgoOpen;// 基线漂移算法
	public Boolean RTSFlashSave;// 实时FLASH存储
	public Boolean RTSDataOpen;// 实时数据
	public boolean leadOn = false;
	public boolean sampling = false;
	public SampleFrequency sampleFrequency;

	private String getBaseLineAlgoOpenString() {
		return baseLineAlgoOpen == null ? "" : ", baseLineAlgoOpen=" + baseLineAlgoOpen;
	}

	private String getBatteryInfoString() {
		return batteryInfo != null ? "batteryInfo=" + batteryInfo.toShortString() : "";
	}

	private String getLeadOnString() {
		return ", leadOn=" + leadOn;
	}

	private String getRTSDataOpenString() {
		return RTSDataOpen == null ? "" : ", RTSDataOpen=" + RTSDataOpen;
	}

	private String getRTSFlashSaveString() {
		return RTSFlashSave == null ? "" : ", RTSFlashSave=" + RTSFlashSave;
	}

	private String getSampleFrequencyString() {
		return sampleFrequency == null ? "" : ", sampleFrequency=" + sampleFrequency.toString();
	}

	private String getSamplingString() {
		return ", sampling=" + sampling;
	}

	private String getUploadingString() {
		return uploading == null ? "" : ", uploading=" + uploading;
	}

	private String getWorkModeString() {
		return mode == null ? "" : ", mode=" + mode;
	}

	public Boolean getBaseLineAlgoOpen() {
		return baseLineAlgoOpen;
	}

	public BatteryInfo getBatteryInfo() {
		return batteryInfo;
	}

	public WorkMode getMode() {
		return mode;
	}

	public Boolean getRTSDataOpen() {
		return RTSDataOpen;
	}

	public Boolean getRTSFlashSave() {
		return RTSFlashSave;
	}

	public SampleFrequency getSampleFrequency() {
		return sampleFrequency;
	}

	public Boolean getUploading() {
		return uploading;
	}

	/**
	 * Boxes the primitive, so unlike the other Boolean getters this one never returns null;
	 * isSampling behaves the same way.
	 */
	public Boolean isLeadOn() {
		return leadOn;
	}

	public Boolean isSampling() {
		return sampling;
	}

	public void setBaseLineAlgoOpen(Boolean baseLineAlgoOpen) {
		this.baseLineAlgoOpen = baseLineAlgoOpen;
	}

	public void setBatteryInfo(BatteryInfo batteryInfo) {
		this.batteryInfo = batteryInfo;
	}

	/**
	 * Unboxes into a primitive field, so passing null throws NullPointerException; setSampling
	 * behaves the same way.
	 */
	public void setLeadOn(Boolean leadOn) {
		this.leadOn = leadOn;
	}

	public void setMode(WorkMode mode) {
		this.mode = mode;
	}

	public void setRTSDataOpen(Boolean RTSDataOpen) {
		this.RTSDataOpen = RTSDataOpen;
	}

	public void setRTSFlashSave(Boolean RTSFlashSave) {
		this.RTSFlashSave = RTSFlashSave;
	}

	public void setSampleFrequency(SampleFrequency sampleFrequency) {
		this.sampleFrequency = sampleFrequency;
	}

	public void setSampling(Boolean sampling) {
		this.sampling = sampling;
	}

	public void setUploading(Boolean uploading) {
		this.uploading = uploading;
	}

	@Override
	public String toString() {
		// Fields print in a fixed order with the battery first, through its short form, and
		// sampleFrequency prints through its own label such as 128Hz.
		return "PatchStatusInfo{" +
				getBatteryInfoString() +
				getWorkModeString() +
				getUploadingString() +
				getSamplingString() +
				getLeadOnString() +
				getSampleFrequencyString() +
				getBaseLineAlgoOpenString() +
				getRTSDataOpenString() +
				getRTSFlashSaveString() +
				'}';
	}

	public enum SampleFrequency {
		_250(0x00),
		_128(0x04);

		/**
		 * The integer code that valueOf(int) matches against.
		 */
		public int value;

		SampleFrequency(int value) {
			this.value = value;
		}

		@Override
		public String toString() {
			switch (this) {
				case _128:
					return "128Hz";
				case _250:
					return "250Hz";
			}
			return "Unknown Hz";
		}

		/**
		 * Overloads the built-in valueOf(String) by scanning for a matching code: 0 gives _250, 4
		 * gives _128, and any other code gives null, so callers must check the result.
		 */
		public static SampleFrequency valueOf(int value) {
			for (SampleFrequency frequency : SampleFrequency.values()) {
				if (frequency.value == value)
					return frequency;
			}
			return null;
		}
	}
}
