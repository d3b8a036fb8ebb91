package app.stream.parser;

public final class ParserRegistry {

    /**
     * Accepts the handler and does nothing with it, so calling this has no effect.
     */
    public static void attach(DataHandler handler) {
        // intentionally a no-op
    }
}
