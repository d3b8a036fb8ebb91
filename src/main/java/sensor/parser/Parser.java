/*
 * Common decoding contract: turns bytes into an Object that callers cast to the type they expect.
 */
package sensor.parser;

public interface Parser {
    Object parse(byte[] bytes);
}
