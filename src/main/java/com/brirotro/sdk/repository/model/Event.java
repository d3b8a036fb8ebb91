/*
 * Empty serializable type with no fields or behavior of its own.
 */
package com.brirotro.sdk.repository.model;

import java.io.Serializable;

public class Event implements Serializable {
}
