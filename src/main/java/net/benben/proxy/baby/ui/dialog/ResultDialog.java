/*
 * An alert on the held activity whose message depends on the outcome, with a single OK button.
 */
package net.benben.proxy.baby.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.roamvpn.free.proxy.R;

import net.benben.proxy.baby.app.AppCfg;
import net.benben.proxy.baby.pojo.HandleState;

/**
 * Tells the result of a connect or disconnect.
 */
public final class ResultDialog extends AlertDialog {
    public ResultDialog(HandleState state) {
        super(AppCfg.get().getHoldActivity());
        // CONNECT_SUCCESS shows str_connected, CONNECT_FAIL shows str_connect_failed, and any
        // other state, DISCONNECT included, shows str_not_connected.
        setMessage(getContext().getString(state == HandleState.CONNECT_SUCCESS ? R.string.str_connected
                : state == HandleState.CONNECT_FAIL ? R.string.str_connect_failed : R.string.str_not_connected));
        // The listener does nothing; the alert closes itself when its button is pressed.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (d, which) -> { });
    }
}
