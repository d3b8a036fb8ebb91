package app.error;

/**
 * Thrown when a call cannot be carried out in the current state or with the given arguments.
 */
public class PacketStateException extends IllegalStateException {

    /**
     * Unchecked, being an IllegalStateException, so callers need not declare it.
     */
    public PacketStateException(String message) {
        super(message);
    }
}
