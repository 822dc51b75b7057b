package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class AppUtils {
    /** Created on first use by AnRequest and shared by later requests. */
    public static GsonParserFactory parserFactory;

    public static String stackTraceOf(Throwable thrown) {
        StringWriter out = new StringWriter();
        thrown.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
