package app.base.observer;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import app.base.callback.ResultCallback;

/**
 * A ResultCallback created for a lifecycle owner (null when there is none, e.g. in a receiver).
 */
public abstract class RequestCallback<T> implements ResultCallback<T> {

    /**
     * Null for callers without a lifecycle, so check it before tying work to it.
     */
    @Nullable
    public final LifecycleOwner owner;

    public RequestCallback(@Nullable LifecycleOwner owner) {
        this.owner = owner;
    }
}
