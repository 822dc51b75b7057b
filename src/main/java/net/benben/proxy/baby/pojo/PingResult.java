package net.benben.proxy.baby.pojo;

import com.ssr.browser.github.database.Profile;

/**
 * A server ping before connecting: whether the profile answered, and which pick it came from.
 */
public final class PingResult {
    private final boolean ok;
    private final Profile proxy;
    private final String source;

    public PingResult(boolean ok, Profile proxy, String source) {
        this.ok = ok;
        this.proxy = proxy;
        this.source = source;
    }

    public boolean isOk() {
        return ok;
    }

    public Profile getProxy() {
        return proxy;
    }

    public String getSource() {
        return source;
    }
}
