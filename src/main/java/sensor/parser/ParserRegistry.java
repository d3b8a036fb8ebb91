/*
 * Maps string keys to Parser instances; registering an existing key replaces its parser.
 */
package sensor.parser;

import java.util.HashMap;
import java.util.Map;

public class ParserRegistry {
    public Map<String, Parser> parsers;

    public ParserRegistry() {
        parsers = new HashMap<String, Parser>();
    }

    public void register(String key, Parser parser) {
        parsers.put(key, parser);
    }

    public void unregister(String key) {
        parsers.remove(key);
    }

    /**
     * Returns null for an unknown key. The cast is unchecked, so a wrong T fails only where the
     * caller uses the result.
     */
    public <T> T parse(String data_key, byte[] bytes) {
        Parser parser = parsers.get(data_key);
        if (parser != null) {
            return (T) parser.parse(bytes);
        }
        return null;
    }
}
