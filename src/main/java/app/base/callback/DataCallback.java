package app.base.callback;

import java.util.List;

import app.base.error.ApiError;

/**
 * List result of one asynchronous query; may arrive on a background thread.
 */
public interface DataCallback<T> {

    /**
     * Any UI update here must first move to the main thread.
     */
    void onSuccess(List<T> data);

    void onError(ApiError error);
}
