/*
 * Shows that connecting needs the VPN permission, as a cancelable alert.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.roamvpn.free.proxy.R;

/**
 * Tells that the VPN permission is needed to connect.
 */
public final class PromptDialog extends AlertDialog {
    public PromptDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.str_permission_needed));
        // An empty listener: the button only dismisses the dialog, as alert buttons do.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (d, which) -> { });
    }

    public void showDialog() {
        show();
    }
}
