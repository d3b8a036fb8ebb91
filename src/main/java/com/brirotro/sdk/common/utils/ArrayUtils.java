package com.brirotro.sdk.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    /** Splits data into chunks of at most size elements, in order. */
    public static List<byte[]> spliceArrays(byte[] data, int size) {
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; data != null && i < data.length; i += size) {
            chunks.add(Arrays.copyOfRange(data, i, Math.min(i + size, data.length)));
        }
        return chunks;
    }

    public static List<char[]> spliceArrays(char[] data, int size) {
        List<char[]> chunks = new ArrayList<>();
        for (int i = 0; data != null && i < data.length; i += size) {
            chunks.add(Arrays.copyOfRange(data, i, Math.min(i + size, data.length)));
        }
        return chunks;
    }
}
