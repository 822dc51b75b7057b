/*
 * Lazily builds one shared setting holding the remote config, the ad units and forbidType. The
 * first get() parses the JSON stored under "setting" in KvStore, falling back to defaults when the
 * parse fails or yields nothing. init copies a newly parsed setting's parts into this instance and
 * does not store them. The static getConfig and getUnits go through get(), so either one can
 * trigger the first load.
 */
package net.benben.proxy.baby.pojo;

import com.google.gson.Gson;

import unnamed.KvStore;

/**
 * The app's remote setting, parsed by Gson. Its JSON names follow the getters; the raw JSON that
 * was last stored under "setting" is read back by the first get(), so a setting survives a restart.
 */
public class APPSetting {
    /**
     * Null until the first get(), then kept for the life of the process.
     */
    private static APPSetting instance;

    /**
     * Gson builds objects through the no-arg constructor, so a key missing from the JSON keeps the
     * default set here. An explicit JSON null replaces it with null.
     */
    private Config config = new Config();
    private Units units = new Units();
    private int forbidType;

    public static synchronized APPSetting get() {
        if (instance == null) {
            String stored = KvStore.mmkv.getString("setting", "");
            APPSetting read = null;
            try {
                read = new Gson().fromJson(stored, APPSetting.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A null parse result falls back to an APPSetting with every default.
            instance = read != null ? read : new APPSetting();
        }
        return instance;
    }

    public static Config getConfig() {
        return get().config;
    }

    public static Units getUnits() {
        return get().units;
    }

    /**
     * The parts are replaced whole. A remote setting whose config or units is null leaves that
     * part null.
     */
    public void init(APPSetting remote) {
        config = remote.config;
        units = remote.units;
        forbidType = remote.forbidType;
    }

    public int getForbidType() {
        return forbidType;
    }

    /**
     * Defaults apply to any key absent from the JSON. For example, {"config":{"adPriority":2}}
     * gives adPriority 2 and leaves adConnect at 1 and defaultTime at 3600.
     */
    public static class Config {
        private int adPriority = 1;
        private int adConnect = 1;
        private int adDisConnect = 1;
        private long tsConnectLoadAdDuration = 8000;
        private boolean showGuide = true;
        private int defaultTime = 3600;
        private boolean adHomeNative = true;
        private String traffic = "";
        private int adResetAfterConnect;
        private boolean adServerList = true;
        private long tsDisconnect = 2000;

        public int getAdPriority() {
            return adPriority;
        }

        public int getAdConnect() {
            return adConnect;
        }

        public int getAdDisConnect() {
            return adDisConnect;
        }

        public long getTsConnectLoadAdDuration() {
            return tsConnectLoadAdDuration;
        }

        public boolean isShowGuide() {
            return showGuide;
        }

        public int getDefaultTime() {
            return defaultTime;
        }

        public boolean isAdHomeNative() {
            return adHomeNative;
        }

        public String getTraffic() {
            return traffic;
        }

        public int getAdResetAfterConnect() {
            return adResetAfterConnect;
        }

        public boolean isAdServerList() {
            return adServerList;
        }

        public long getTsDisconnect() {
            return tsDisconnect;
        }
    }

    public static class Units {
        /**
         * Empty until a setting supplies an id.
         */
        private String adNativeId = "";

        public String getAdNativeId() {
            return adNativeId;
        }
    }
}
