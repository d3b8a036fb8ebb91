/*
 * Enumerates seven serializable constants, from DEFAULT through SLEEP.
 */
package com.brirotro.vitalscout.model;

import java.io.Serializable;

public enum DataType implements Serializable {
    DEFAULT, HR, RR, STRESS, RECOVERY, ACTIVITY, SLEEP
}
