package app.error;

public class PacketException extends Exception {
    public PacketException(String message) {
        super(message);
    }
}
