/*
 * Base pipeline stage built on java.util Observable and Observer. update receives an object from
 * the previous stage, transforms it when accepts allows, and publishes the result to its own
 * observers. Subclasses override accepts and transform.
 */
package app.intercept;

import java.util.Observable;
import java.util.Observer;

public class ObservableInterceptor extends Observable implements Observer {

    public void addNext(ObservableInterceptor remain) {
        addObserver(remain);
    }

    /**
     * setChanged must come first, or notifyObservers skips the notification.
     */
    public void publish(Object object) {
        setChanged();
        notifyObservers(object);
    }

    public void clearObservers() {
        deleteObservers();
    }

    /**
     * A rejected object is still forwarded unchanged, so one stage refusing data does not stop
     * later stages.
     */
    @Override
    public void update(Observable observable, Object object) {
        if (accepts(object)) {
            object = transform(object);
            publish(object);
        } else {
            publish(object);
        }
    }

    public boolean accepts(Object object) {
        return true;
    }

    public Object transform(Object object) {
        return object;
    }

    public void reset() {

    }

    public void stop() {
    }
}
