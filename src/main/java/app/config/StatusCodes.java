/*
 * Holds shared integer status codes; only a zero default is defined.
 */
package app.config;

public class StatusCodes {

    public static final int CODE_DEFAULT = 0;

}
