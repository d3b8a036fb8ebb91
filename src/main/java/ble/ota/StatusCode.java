/*
 * Mutable wrapper holding a single integer status code.
 */
package ble.ota;

public class StatusCode {

    public int code;

    public StatusCode(int code){
        this.code = code;
    }
}
