package unnamed;

/**
 * Hears how a shown interstitial went.
 */
public interface AdShowListener {
    void onFailed(int code, String message);

    void onShown(String id);

    /** The user closed the ad. */
    default void onClosed() {
    }
}
