/*
 * Writes app events to logcat under the tag "Analytics" through one shared instance. buildParams
 * collects a connection's parameters in insertion order and uses whatever source setSource last
 * stored.
 */
package unnamed;

import android.util.Log;

import com.ssr.browser.github.database.Profile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's event log, written to android.util.Log.
 */
public final class Analytics {
    public static final Analytics instance = new Analytics();
    private static final String TAG = "Analytics";
    /**
     * Starts empty, and buildParams reports it as-is until setSource changes it.
     */
    private static String source = "";

    /**
     * Counts over the life of the process. The increment comes before the log, so the first
     * impression logs "ad_impression 1".
     */
    public int impressions;

    /** The connection's parameters: where the pick came from, its group and its server. */
    public static LinkedHashMap<String, Object> buildParams(Profile proxy, String group) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("source", source);
        params.put("group", group);
        // A null proxy gives an empty server value.
        params.put("server", proxy == null ? "" : proxy.getHost());
        return params;
    }

    public static void setSource(String value) {
        source = value;
    }

    public void log(String event) {
        Log.i(TAG, event);
    }

    public void logParams(String event, Map<?, ?> params) {
        // The map prints through its toString, for example "connect {source=auto, group=free,
        // server=node1.example}".
        Log.i(TAG, event + " " + params);
    }

    public void logFrom(String event, String from) {
        Log.i(TAG, event + " from=" + from);
    }

    public void countImpression() {
        impressions++;
        log("ad_impression " + impressions);
    }
}
