package unnamed;

/**
 * The forbid type in force; setEnabled turns the CN network check on or off.
 */
public final class ForbidPolicy {
    public static ForbidPolicy instance;

    public ForbidType forbidType = ForbidType.FORBID_NONE;

    public static void setEnabled(boolean enabled) {
        if (CountryChecker.instance == null) {
            CountryChecker.instance = new CountryChecker();
        }
        CountryChecker.instance.cnCheckEnabled = enabled;
    }
}
