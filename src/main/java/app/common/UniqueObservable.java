package app.common;

import android.arch.lifecycle.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each value to the registered observers; an observer is held once however often it is
 * registered. Values are passed on even when repeated, because callers republish the same
 * (mutated) object, e.g. the shared FlashState and SavedDevice.
 */
public class UniqueObservable<T> {
    /**
     * Copy-on-write lets an observer unregister itself during notifyChanged; the running loop
     * still sees the list as it was when it started.
     */
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void notifyChanged(T value) {
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    public void registerObserver(Observer<T> observer) {
        observers.addIfAbsent(observer);
    }

    public void unregisterObserver(Observer<T> observer) {
        observers.remove(observer);
    }
}
