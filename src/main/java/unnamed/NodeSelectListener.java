package unnamed;

import com.ssr.browser.github.database.Profile;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores the pick made in the node selector and shows it; while the VPN is active, the VPN
 * restarts with it through the ping and the ad step.
 */
public final class NodeSelectListener {
    private final ConnectFragment fragment;

    public NodeSelectListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    /** The automatic pick: startSmartConnect and UiEvent 15 pick the fastest server. */
    public void onSmart(String label) {
        Prefs.putBoolean("smart:clicked", true);
        KvStore.putString("select:display:name", label);
        fragment.profileNameText.setText(label);
        if (VpnManager.Companion.getInstance().state.isActive()) {
            EventBus.getDefault().post(new UiEvent(15));
        }
    }

    public void onSelect(Profile profile) {
        Prefs.putBoolean("smart:clicked", false);
        KvStore.putInt("profileId", (int) profile.getId());
        KvStore.putString("select:display:name", profile.getName());
        fragment.loadProfile(false);
        if (VpnManager.Companion.getInstance().state.isActive()) {
            EventBus.getDefault().post(new UiEvent(12));
            VpnManager.Companion.getInstance().startWithProfile(profile);
        }
    }
}
