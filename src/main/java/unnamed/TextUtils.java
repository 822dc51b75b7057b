/*
 * Static string helpers that append to or build StringBuilders, plus a check that accepts only
 * null.
 */
package unnamed;

public final class TextUtils
{
    /**
     * Returns the whole builder's text, not only the added part: with sb holding ab, s c and c d,
     * the result is abcd.
     */
    public static String appendChar(StringBuilder sb, String s, char c) {
        sb.append(s);
        sb.append(c);
        return sb.toString();
    }
    
    public static StringBuilder buildString(final String prefix, final long n, final String suffix) {
        return new StringBuilder(prefix).append(n).append(suffix);
    }

    // any non-null value fails the cast
    public static void checkCastToNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
    
    public static void logValue(final String prefix, final int n, final String tag) {
        com.applovin.exoplayer2.l.q.c(tag, new StringBuilder(prefix).append(n).toString());
    }
}
