package unnamed;

/**
 * Turns the home screen's guide off ("connect:guide") once it is dismissed, so it shows once.
 */
public final class GuideDismissListener {
    public GuideDismissListener(ConnectFragment fragment) {
    }

    public void onDismiss() {
        Prefs.putBoolean("connect:guide", false);
    }
}
