/*
 * Logs a Throwable with its stack trace to logcat as a warning under the tag "AppLogger", through
 * a shared instance.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger.
 */
public final class AppLogger {
    public static final AppLogger instance = new AppLogger();

    public void warn(Throwable t) {
        Log.w("AppLogger", t);
    }
}
