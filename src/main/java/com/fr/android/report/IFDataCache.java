package com.fr.android.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most a given number of objects; when full, the one used longest ago goes.
 */
public class IFDataCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public IFDataCache(final int capacity) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public V objectForKey(K key) {
        return map.get(key);
    }

    public void putObjectForKey(K key, V value) {
        map.put(key, value);
    }

    public void clear() {
        map.clear();
    }
}
