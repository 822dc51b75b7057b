/*
 * Builds the settings screen as a single switch bound to the "notification" preference.
 * onCreateView creates the switch. initViews loads its state from Prefs, defaulting to on, and
 * writes each later toggle back.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.roamvpn.free.proxy.R;

/**
 * The settings screen: whether the connected notification shows ("notification").
 */
public final class SettingsFragment extends BaseFragment {
    private SwitchCompat notification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The switch is the fragment's whole view, so requireView() returns this switch.
        notification = new SwitchCompat(requireContext());
        notification.setText(R.string.str_notification);
        notification.setPadding(48, 48, 48, 48);
        notification.setBackgroundColor(0xFFFFFFFF);
        return notification;
    }

    @Override
    public void initViews() {
        // The checked state is set before the listener is attached, so loading the saved value
        // does not write it back to Prefs.
        notification.setChecked(Prefs.getBoolean("notification", true));
        notification.setOnCheckedChangeListener((button, checked) -> Prefs.putBoolean("notification", checked));
    }
}
