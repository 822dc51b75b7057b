package unnamed;

/**
 * What the root checks look for.
 */
public final class RootConstants {
    /** Apps that grant or manage root. */
    public static final String[] ROOT_APP_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su"};

    /** Apps that need root to patch or hide other apps. */
    public static final String[] DANGEROUS_APP_PACKAGES = {
            "com.chelpus.lackypatch", "com.dimonvideo.luckypatcher",
            "com.koushikdutta.rommanager", "com.ramdroid.appquarantine"};

    /** System paths that are mounted read-only on a device that is not rooted. */
    public static final String[] READ_ONLY_PATHS = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"};

    /** Folders, each ending in '/', where a su or other root binary is installed. */
    public static String[] getBinaryPaths() {
        return new String[]{"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/",
                "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/",
                "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};
    }
}
