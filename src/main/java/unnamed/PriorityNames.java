/*
 * Maps a priority index to its name.
 */
package unnamed;

/** Names of the request priority levels. */
public final class PriorityNames {
    private static final String[] NAMES = {"LOW", "MEDIUM", "HIGH", "IMMEDIATE"};

    public static String of(int priority) {
        // Out of range, as 7, gives "7".
        return priority >= 0 && priority < NAMES.length ? NAMES[priority] : String.valueOf(priority);
    }
}
