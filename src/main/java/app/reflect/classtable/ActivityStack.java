/*
 * Searches the module registry first and then the service registry for the given type, returning
 * the first implementation found, or null when neither lists one.
 */
package app.reflect.classtable;

import android.util.SparseArray;

import com.obvara.ModuleRegistry;
import com.services.ServiceRegistry;

import java.util.HashMap;

import app.common.util.system.AppConfig2;

/** Service locator: hands out the implementations that the module and service registries list. */
public final class ActivityStack {

    public static final ActivityStack instance = new ActivityStack();

    private final AppConfig2[] registries = {new ModuleRegistry(), new ServiceRegistry()};

    private ActivityStack() {
    }

    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> type) {
        for (AppConfig2 registry : registries) {
            HashMap<Class, SparseArray<Object>> table = registry.getModules();
            SparseArray<Object> impls = table.get(type);
            // An empty entry counts as missing, so the search moves on; when several
            // implementations are listed, the one at index 0 wins.
            if (impls != null && impls.size() > 0) {
                return (T) impls.valueAt(0);
            }
        }
        return null;
    }
}
