package unnamed;

/**
 * The window that the connect's ad step waits for an interstitial; when it runs out before an ad
 * shows, the connect ends without one.
 */
public final class AdLoadTimeout implements Runnable {
    private final ConnectFragment fragment;
    private final long duration;

    public AdLoadTimeout(ConnectFragment fragment, long duration) {
        this.fragment = fragment;
        this.duration = duration;
    }

    public void begin() {
        fragment.handler.postDelayed(this, duration);
    }

    @Override
    public void run() {
        if (!fragment.adShown) {
            end(fragment);
        }
    }

    /**
     * Ends the ad step once: connected, unless the tunnel failed after the ping (handler message 5).
     */
    public static void end(ConnectFragment fragment) {
        if (!fragment.connecting) return;
        if (VpnManager.Companion.getInstance().state == VpnState.Stopped) {
            fragment.connecting = false;
            fragment.handler.sendEmptyMessage(5);
        } else {
            fragment.onConnectSuccess();
        }
    }
}
