/*
 * Concatenates strings: join adds no separator, and build appends both parts to the caller's
 * builder.
 */
package unnamed;

public final class StringUtil {
    public static String join(String... parts) {
        return String.join("", parts);
    }

    /**
     * The text lands in sb itself, so anything already in sb comes first in the result.
     */
    public static String build(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
