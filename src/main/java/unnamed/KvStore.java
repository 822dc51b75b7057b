package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import net.benben.proxy.baby.app.AppCfg;

/**
 * The app's key-value store, kept in the application's SharedPreferences.
 */
public final class KvStore {
    public static final Store mmkv = new Store();

    public static void putInt(String key, int value) {
        mmkv.prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        mmkv.putString(key, value);
    }

    public static final class Store {
        SharedPreferences prefs() {
            return AppCfg.get().getHoldContext().getSharedPreferences("kv", Context.MODE_PRIVATE);
        }

        public String getString(String key, String defaultValue) {
            return prefs().getString(key, defaultValue);
        }

        public int getInt(String key, int defaultValue) {
            return prefs().getInt(key, defaultValue);
        }

        public void putString(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }
    }
}
