// Stand-in for android.arch.lifecycle Observer (livedata 1.1.1, which support 28 needs, is not served).
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
