/*
 * Enumerates three serializable constants: HOUR, DAY and WEEK.
 */
package com.brirotro.vitalscout.model;

import java.io.Serializable;

public enum DataDetailShowType implements Serializable {
    HOUR, DAY, WEEK
}
