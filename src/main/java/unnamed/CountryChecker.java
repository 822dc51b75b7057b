package unnamed;

/**
 * Whether a network registered in CN blocks the app.
 */
public final class CountryChecker {
    public static CountryChecker instance;

    public boolean cnCheckEnabled;
}
