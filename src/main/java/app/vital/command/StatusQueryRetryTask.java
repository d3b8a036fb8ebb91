/*
 * Runs the delayed status query with the saved device and caller callback, which then receives the
 * query's translated result.
 */
package app.vital.command;

public class StatusQueryRetryTask implements Runnable {
    private final StatusQueryCallback statusCallback;

    public StatusQueryRetryTask(StatusQueryCallback statusQueryCallback) {
        this.statusCallback = statusQueryCallback;
    }

    @Override
    public void run() {
        StatusQuery.queryStatus(statusCallback.device, statusCallback.callback);
    }
}
