/*
 * Fields of the heart-rate result that HRCalculator's native calls return.
 */
package com.brirotro.sdk.core.hr;

public class HRResult {
    public int hr;
    public boolean is_modified;
    public int[] dest_rri;
    public int[] src_rri;
    public char[] rri_buffer;
}
