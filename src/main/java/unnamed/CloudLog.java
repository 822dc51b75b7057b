package unnamed;

import android.util.Log;

/** The app's error report, written to the log. */
public final class CloudLog {
    public static final CloudLog instance = new CloudLog();

    public void report(String key, String text) {
        Log.e("CloudLog", key + ": " + text);
    }
}
