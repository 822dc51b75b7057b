package unnamed;

import com.ssr.browser.github.database.Profile;

/**
 * Stores the profile picked in the node selector, shows it, and has a running VPN reload it.
 */
public final class NodeSelectListener {
    private final ConnectFragment fragment;

    public NodeSelectListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelect(Profile profile) {
        KvStore.putInt("profileId", (int) profile.getId());
        KvStore.putString("select:display:name", profile.getName());
        fragment.loadProfile(false);
        if (VpnManager.Companion.getInstance().state.isActive()) {
            Core.refreshService();
        }
    }
}
