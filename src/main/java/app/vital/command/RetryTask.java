/*
 * Re-runs the status check after the delay with reportProgress false, using the device, request
 * and caller callback saved in the StatusCallback.
 */
package app.vital.command;

public class RetryTask implements Runnable {
    private final RetryCallback retryCallback;

    public RetryTask(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        final StatusCallback statusCallback = retryCallback.statusCallback;
        SamplingController.startSampling(false, statusCallback.device, statusCallback.request, statusCallback.callback);
    }
}
