/*
 * Keeps one instance per ad id and class in a shared map under the key "adId/className". Each
 * instance is created by the class's no-argument constructor on first request.
 */
package com.qq.e.comm.plugin.core.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-ad components, made on first use. */
public class ComponentHolder {

    private static final Map<String, Object> components = new ConcurrentHashMap<>();

    public static <T> T get(String adId, Class<T> type) {
        String key = adId + "/" + type.getName();
        Object component = components.get(key);
        if (component == null) {
            try {
                component = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            // putIfAbsent settles races: if another thread stored an instance first, that one is
            // returned and this one is dropped.
            Object existing = components.putIfAbsent(key, component);
            if (existing != null) {
                component = existing;
            }
        }
        return type.cast(component);
    }
}
