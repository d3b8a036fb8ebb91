// Stand-in for Firstbeat ETE's FBTvars: the person's parameters (gender 1 = female, 2 = male; age, height cm,
// weight kg) and values learned before (maxMET and meanMAD in 16.16 fixed point; 0 = unknown).
package fi.firstbeat.ete;

public class FBTvars {
    public int AC;
    public int gender;
    public int age;
    public int height;
    public int weight;
    public int maxHr;
    public int minHr;
    public int maxMET;
    public int meanMAD;
    public int maxSleepQuality;
}
