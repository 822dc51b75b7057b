package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.roamvpn.free.proxy.R;

/**
 * Tells that the service is not available on this device or network; closing it closes the app.
 */
public final class NoticeDialog extends AlertDialog {
    public NoticeDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.str_not_available));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (d, which) -> activity.finish());
    }

    public void showDialog() {
        show();
    }
}
