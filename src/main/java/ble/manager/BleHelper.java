/*
 * Declares an empty public class with no fields or methods.
 */
package ble.manager;

public class BleHelper {
}
