package app.error;

/**
 * A packet the SDK cannot handle (e.g. an unknown protocol header).
 */
public class PacketException extends Exception {

    /**
     * Checked, so callers must catch or declare it. The message is the only detail it carries.
     */
    public PacketException(String message) {
        super(message);
    }
}
