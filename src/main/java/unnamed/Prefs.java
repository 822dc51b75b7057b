package unnamed;

/**
 * The app's preferences: the key-value store, with its flags kept as booleans.
 */
public final class Prefs {
    public static final KvStore.Store store = KvStore.mmkv;

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store.prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        store.prefs().edit().putBoolean(key, value).apply();
    }
}
