package unnamed;

import java.util.regex.Pattern;

public final class HexPatterns {
    /** Text of whole bytes written in hex digits. */
    public static final Pattern HEX = Pattern.compile("(?:[0-9a-fA-F]{2})+");
}
