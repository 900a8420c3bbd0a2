// Stand-in for android.arch.lifecycle LiveData (livedata 1.1.1 is not served): support 28's loaders
// extend it. A value is handed to the observers whose owner is started.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private final Map<Observer<? super T>, LifecycleOwner> m_observers = new LinkedHashMap<>();
    private T m_value;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        m_observers.put(observer, owner);
        // onActive runs on the first observer whatever its owner's state, unlike the library,
        // which waits until an observer's owner is started.
        if (m_observers.size() == 1) {
            onActive();
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (m_observers.remove(observer) != null && m_observers.isEmpty()) {
            onInactive();
        }
    }

    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void setValue(T value) {
        m_value = value;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new LinkedHashMap<>(m_observers).entrySet()) {
            if (entry.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                entry.getKey().onChanged(value);
            }
        }
    }

    public T getValue() {
        return m_value;
    }

    public boolean hasActiveObservers() {
        return !m_observers.isEmpty();
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
