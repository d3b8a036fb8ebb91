/*
 * Serializable holder for one int field, zero until assigned.
 */
package com.brirotro.sdk.model;

import java.io.Serializable;

public class VivaData implements Serializable {

  // ECG magnification
  public int magnification;
}
