package com.brirotro.sdk.utils;

public class ArrayUtils {

    /** Concatenation; a null array counts as empty. */
    public static byte[] contact(byte[] first, byte[] second) {
        return org.apache.commons.lang3.ArrayUtils.addAll(first, second);
    }
}
