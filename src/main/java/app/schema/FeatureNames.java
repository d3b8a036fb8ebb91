/*
 * Maps a 1-based feature index to its name: nameOf(1) gives USE_NO_ARG_CONSTRUCTOR, and any other
 * index throws.
 */
package app.schema;

public final class FeatureNames {
    public static final int NO_ARG_CONSTRUCTOR_INDEX = 1;
    public static final String[] NAMES = {
        "USE_NO_ARG_CONSTRUCTOR"
    };

    // Indices are 1-based.
    public static String nameOf(int index) {
        return NAMES[index - NO_ARG_CONSTRUCTOR_INDEX];
    }
}
