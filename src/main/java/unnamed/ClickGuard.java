package unnamed;

/**
 * The last click that was let through, so a repeat within 500 ms can be ignored.
 */
public final class ClickGuard {
    public static long lastClickTime;
    public static int lastViewId;
}
