/*
 * Carries the user profile and account id given to setETEParameters. The limit constants match the
 * clamps that ETEManagerImpl.applyParameters writes as literal numbers, so the two must change
 * together.
 */
package com.brirotro.sdk.vital.ete;

public class ETEParameter {


    /**
     * age限制
     */
    public final static int AGE_PARAMETER_LOWER_LIMIT = 8;
    public final static int AGE_PARAMETER_UPPER_LIMIT = 110;
    /**
     * 最大心率
     */
    public final static int HR_PARAMETER_UPPER_LIMIT = 220;
    /**
     * height限制
     */
    public final static int HEIGHT_PARAMETER_LOWER_LIMIT = 100;
    public final static int HEIGHT_PARAMETER_UPPER_LIMIT = 250;
    /**
     * weight限制
     */
    public final static int WEIGHT_PARAMETER_LOWER_LIMIT = 35;
    public final static int WEIGHT_PARAMETER_UPPER_LIMIT = 250;
    /**
     * gender
     */
    public final static int GENDER_WOMEN = 1;
    public final static int GENDER_MEN = 2;

    public int gender;
    public int age;
    public int height;
    public int weight;
    /**
     * Prefixes the cached-extremes keys; null or empty disables caching.
     */
    public String accountId;
}
