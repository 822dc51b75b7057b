/*
 * At class load, builds a 128-entry table mapping each ASCII byte to its Base64 value, accepting
 * both the standard and the URL-safe alphabet. Any other byte maps to -1. Callers must keep bytes
 * below 128 to use them as indices.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Base64 decoding: each ASCII byte's 6-bit value (standard and URL-safe alphabets), else -1. */
public final class Base64Table {
    public static final Charset charset = StandardCharsets.UTF_8;
    public static final byte[] decodeTable = new byte[128];

    static {
        // -1 marks a byte that belongs to neither alphabet.
        Arrays.fill(decodeTable, (byte) -1);
        String symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < symbols.length(); i++) {
            // Each symbol's position is its value: 'A' is 0, 'a' is 26, '0' is 52, '+' is 62 and
            // '/' is 63.
            decodeTable[symbols.charAt(i)] = (byte) i;
        }
        // '-' and '_' share 62 and 63 with '+' and '/', so the URL-safe and standard forms decode
        // alike.
        decodeTable['-'] = 62;
        decodeTable['_'] = 63;
    }
}
