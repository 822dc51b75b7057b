/*
 * An alert telling the user that no connection time is left. It shows over the activity that
 * AppCfg holds and has one OK button.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.roamvpn.free.proxy.R;

import net.benben.proxy.baby.app.AppCfg;

/**
 * Tells that no connection time is left.
 */
public final class TimeLimitDialog extends AlertDialog {
    public TimeLimitDialog() {
        super(AppCfg.get().getHoldActivity());
        setMessage(getContext().getString(R.string.str_no_time_left));
        // The listener is empty; closing the dialog is left to AlertDialog's default button
        // handling.
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (d, which) -> { });
    }

    public void showDialog() {
        show();
    }
}
