package unnamed;

/**
 * What the remote setting forbids: 1 and 3 block CN networks, 2 and 3 rooted devices.
 */
public enum ForbidType {
    FORBID_NONE, FORBID_CN, FORBID_ROOTED, FORBID_CN_ROOTED;

    public static ForbidType of(int value) {
        return value > 0 && value < values().length ? values()[value] : FORBID_NONE;
    }
}
