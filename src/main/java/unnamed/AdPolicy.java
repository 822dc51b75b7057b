package unnamed;

/**
 * Whether the app may show ads.
 */
public final class AdPolicy {
    /** The app has no paid tier or other rule that turns ads off. */
    public static boolean canShowAds() {
        return true;
    }
}
