// Stand-in for android.arch.lifecycle ViewModelProvider (viewmodel 1.1.1 is not served): one model per
// class in a store, made by the factory on first use.
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore m_store;
    private final Factory m_factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        m_store = store;
        m_factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // The library throws when getCanonicalName is null. This stub does not.
        String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        ViewModel model = m_store.get(key);
        if (modelClass.isInstance(model)) {
            return modelClass.cast(model);
        }
        T created = m_factory.create(modelClass);
        m_store.put(key, created);
        return created;
    }
}
