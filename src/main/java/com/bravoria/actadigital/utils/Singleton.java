package com.bravoria.actadigital.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of shared objects by key; "USER" holds the logged-in UserModel. The upload
 * service's thread and the screens' tasks read and write it at the same time, so the map is
 * concurrent.
 */
public class Singleton {

    private static final Singleton _instance = new Singleton();

    private final ConcurrentHashMap<String, Object> _valores = new ConcurrentHashMap<>();

    private Singleton() {
    }

    public static Singleton instance() {
        return _instance;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Object get(String key) {
        return _valores.get(key);
    }

    public void put(String key, Object value) {
        _valores.put(key, value);
    }
}
