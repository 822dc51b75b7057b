package unnamed;

import android.content.Intent;

import com.ssr.browser.github.database.Profile;

import net.benben.proxy.baby.app.AppCfg;

/** The app's link to the VPN: the selected profile, and the running service's reload. */
public final class Core {
    /** Broadcast to the running VPN: reload the selected profile. */
    public static final String ACTION_RELOAD = "com.roamvpn.free.proxy.RELOAD";

    /** The profile whose id the app has selected; null when none is stored. */
    public static ProfileManager.ExpandedProfile currentProfile() {
        Profile main = ProfileSelector.getSelected();
        return main == null ? null : new ProfileManager.ExpandedProfile(main);
    }

    public static void refreshService() {
        AppCfg.get().getHoldContext().sendBroadcast(new Intent(ACTION_RELOAD));
    }
}
