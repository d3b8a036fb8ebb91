package app.base.callback;

import android.support.annotation.Nullable;

import app.base.error.ApiError;

/**
 * Result of one asynchronous call; may arrive on a background thread.
 */
public interface ResultCallback<T> {

    /**
     * data can be null even on success, so check it before use.
     */
    void onSuccess(@Nullable T data);

    void onError(ApiError error);
}
