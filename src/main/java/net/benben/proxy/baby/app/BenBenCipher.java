package net.benben.proxy.baby.app;

import android.content.Context;

import com.roamvpn.free.proxy.R;

/** The key that remote nodes are encrypted with, from the app's configuration. */
public final class BenBenCipher {
    public static String cryptoKey(Context context) {
        return context.getString(R.string.node_key);
    }
}
