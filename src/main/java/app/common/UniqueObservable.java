package app.common;

import android.arch.lifecycle.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the last value and passes a new value to the registered observers only when it differs
 * from the last one.
 */
public class UniqueObservable<T> {
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private T value;

    public void notifyChanged(T newValue) {
        if (newValue == value || (newValue != null && newValue.equals(value))) {
            return;
        }
        value = newValue;
        for (Observer<T> observer : observers) {
            observer.onChanged(newValue);
        }
    }

    public void registerObserver(Observer<T> observer) {
        observers.addIfAbsent(observer);
    }

    public void unregisterObserver(Observer<T> observer) {
        observers.remove(observer);
    }
}
