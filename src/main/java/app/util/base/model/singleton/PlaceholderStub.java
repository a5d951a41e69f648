/*
 * Keeps one instance per subclass. getInstance returns the object stored for that class in
 * QuotaBucket's static map. If none is stored, it builds one with the no-argument constructor and
 * stores it. Because the method is static synchronized, concurrent first calls create one
 * instance.
 */
package app.util.base.model.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>单例的简化方案
 */
public abstract class PlaceholderStub {

    public synchronized static <E extends PlaceholderStub> PlaceholderStub getInstance(Class<E> clazz) {
        if (QuotaBucket.adInfo().containsKey(clazz)) {
            return (PlaceholderStub) QuotaBucket.adInfo().get(clazz);
        }
        PlaceholderStub instance = null;
        try {
            // If construction fails, the method returns null and stores nothing, so a later call
            // tries again.
            instance = clazz.newInstance();
            QuotaBucket.adInfo().put(clazz, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static final class QuotaBucket {
        public static Map<Class<? extends PlaceholderStub>, PlaceholderStub> adInfo = new HashMap<>();

        public static Map adInfo() {
            return adInfo;
        }
    }
}
