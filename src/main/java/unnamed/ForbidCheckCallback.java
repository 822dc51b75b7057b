package unnamed;

/**
 * The forbid check's answer: a blocked device or network gets the notice (handler message 6).
 */
public final class ForbidCheckCallback {
    private final ConnectFragment fragment;

    public ForbidCheckCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(String reason, boolean blocked) {
        Analytics.instance.logFrom(blocked ? "forbid_blocked" : "forbid_passed", reason);
        if (blocked) {
            fragment.handler.sendEmptyMessage(6);
        }
    }
}
