package unnamed;

/**
 * The app's stored choices.
 */
public final class DataStore {
    /** The selected profile's id (KvStore "profileId"); 0 when none. */
    public static long getProfileId() {
        return KvStore.mmkv.getInt("profileId", 0);
    }
}
