package app.base.callback;

import app.base.error.ApiError;

/**
 * Outcome of a call that returns no data; may arrive on a background thread.
 */
public interface UploadCallback {

    void onSuccess();

    /**
     * This can run off the main thread, so post UI work to it.
     */
    void onError(ApiError error);
}
