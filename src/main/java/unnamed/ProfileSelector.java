package unnamed;

import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

/**
 * The profile that the user picked in the node selector.
 */
public final class ProfileSelector {
    /** Null while none is picked or the picked one is no longer stored. */
    public static Profile getSelected() {
        return PrivateDatabase.profileDao.get().getById(DataStore.getProfileId());
    }
}
