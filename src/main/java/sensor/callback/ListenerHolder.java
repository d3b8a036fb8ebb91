/*
 * Keeps a public SampleListener for subclasses; notifyStart forwards the start event to whichever
 * listener the field currently holds.
 */
package sensor.callback;

import com.brirotro.sdk.model.SampleData;

public abstract class ListenerHolder {
    public SampleListener listener;

    public ListenerHolder(SampleListener sampleListener) {
        listener = sampleListener;
    }

    public void notifyStart() {
        listener.onStart();
    }


    public interface SampleListener {
        void onSample(SampleData data);

        void onStart();

        void onError();
    }
}
