// Stand-in for Firstbeat ETE's FBTinput: one input sample (sample rate in 16.16 fixed point, RR interval in ms
// or 0 when no beat ends here, acceleration x/y/z).
package fi.firstbeat.ete;

public class FBTinput {
    public int Fs;
    public int rri;
    public int[] acc = new int[3];
}
