// Stand-in for AppLovin SDK's bundled logger: not served by any registry; writes the line to android.util.Log.
package com.applovin.exoplayer2.l;

import android.util.Log;

public final class q {
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}
