// Stand-in for android.arch.lifecycle ViewModelStore (viewmodel 1.1.1 is not served).
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

    private final Map<String, ViewModel> m_models = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = m_models.put(key, model);
        if (old != null) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return m_models.get(key);
    }

    public final void clear() {
        for (ViewModel model : m_models.values()) {
            model.onCleared();
        }
        m_models.clear();
    }
}
