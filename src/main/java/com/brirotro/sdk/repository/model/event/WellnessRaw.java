package com.brirotro.sdk.repository.model.event;

/**
 * No fields or methods; an instance carries no data beyond its type.
 */
public class WellnessRaw {
}
