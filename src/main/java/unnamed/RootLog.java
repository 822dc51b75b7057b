package unnamed;

import com.scottyab.rootbeer.util.QLog;

/**
 * The root checks' log, through rootbeer-lib's QLog.
 */
public final class RootLog {
    public static void verbose(String message) {
        QLog.v(message);
    }

    public static void error(String message) {
        QLog.e(message);
    }
}
