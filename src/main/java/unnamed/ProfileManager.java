package unnamed;

import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

/** The app's stored proxy profiles. */
public final class ProfileManager {
    public static void deleteProfile(long id) {
        PrivateDatabase.profileDao.get().delete(id);
    }

    /** A profile as the VPN runs it: its main profile. */
    public static final class ExpandedProfile {
        private final Profile main;

        public ExpandedProfile(Profile main) {
            this.main = main;
        }

        public Profile getMain() {
            return main;
        }
    }
}
