package unnamed;

/**
 * The interstitial before the node selector: the selector opens when the ad closes or fails.
 */
public final class NodeAdListener implements AdShowListener {
    private final ConnectFragment fragment;

    public NodeAdListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(int code, String message) {
        fragment.showNodeSelector();
    }

    @Override
    public void onShown(String id) {
        Analytics.instance.countImpression();
    }

    @Override
    public void onClosed() {
        fragment.showNodeSelector();
    }
}
