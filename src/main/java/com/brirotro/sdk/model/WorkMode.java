package com.brirotro.sdk.model;

public enum WorkMode {
	ZERO_ECGACC,//0
	ONE_RRIACC,//1
	TWO_RRIECG,//2
	THREE_RRI;//3

	// falls back to ONE_RRIACC for an unknown ordinal
	public static WorkMode valueOf(int value) {
		for (WorkMode mode : WorkMode.values()) {
			if (mode.ordinal() == value)
				return mode;
		}
		return ONE_RRIACC;
	}
}
