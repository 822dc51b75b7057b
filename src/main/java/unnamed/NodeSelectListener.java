package unnamed;

import android.content.Intent;

import com.ssr.browser.github.VpnTunnel;
import com.ssr.browser.github.database.Profile;

import net.benben.proxy.baby.app.AppCfg;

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
            AppCfg.get().getHoldContext().sendBroadcast(new Intent(VpnTunnel.ACTION_RELOAD));
        }
    }
}
