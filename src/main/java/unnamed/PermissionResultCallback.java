package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * A granted VPN permission is stored ("per:grant") and the connect goes on; a denied one gets the
 * prompt (handler message 1).
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    private final ConnectFragment fragment;

    public PermissionResultCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (granted) {
            Prefs.putBoolean("per:grant", true);
            fragment.startSmartConnect();
        } else {
            fragment.handler.sendEmptyMessage(1);
        }
    }
}
