/*
 * Callers may ask isLoggable with a level and nullable tag before calling log; the message itself
 * must not be null.
 */
package app.core.base.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A log destination.
 */
public interface Logger {

    void log(int level, @Nullable String tag, @NonNull String message);

    boolean isLoggable(int level, @Nullable String tag);
}
