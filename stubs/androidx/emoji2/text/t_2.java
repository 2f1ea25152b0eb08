// Stand-in for androidx.lifecycle's ViewModelProvider (optimiser leftover): e(key, type) makes the
// model of that type once per store and key.
package androidx.emoji2.text;

import java.util.HashMap;
import java.util.Map;

public final class t_2 {
    private static final Map<Object, Map<String, Object>> stores = new HashMap<>();
    public final Object store;
    public final Object factory;
    public final Object extras;

    public t_2(Object store, Object factory, Object extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public synchronized Object e(String key, Class<?> type) {
        Map<String, Object> models = stores.computeIfAbsent(store, s -> new HashMap<>());
        Object model = models.get(key);
        if (model == null) {
            try {
                // The factory and extras are ignored here, while androidx asks the factory to
                // create the model.
                model = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + type, e);
            }
            models.put(key, model);
        }
        return model;
    }
}
