/*
 * Declares one accessor that returns a map from classes to sparse arrays of objects.
 */
package app.common.util.system;

import android.util.SparseArray;

import java.util.HashMap;

public interface AppConfig2 {
    HashMap<Class, SparseArray<Object>> getModules();
}
