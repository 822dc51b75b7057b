package unnamed;

/**
 * The ad step when an interstitial is already cached: the follow-up load's answer runs the step of
 * InterstitialLoadCallback, so a fresh ad replaces the cached one and a failed load shows the cached one.
 */
public final class CachedAdCallback extends InterstitialLoadCallback {
    public CachedAdCallback(ConnectFragment fragment, boolean view) {
        super(fragment);
    }
}
