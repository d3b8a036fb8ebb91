/*
 * Supplies the header string a protocol handler reports, such as "0x30".
 */
package device.protocol;

public interface HeaderSource {
    String getHeader();
}
