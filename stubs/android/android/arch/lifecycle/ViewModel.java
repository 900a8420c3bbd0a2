// Stand-in for android.arch.lifecycle ViewModel (viewmodel 1.1.1 is not served).
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
