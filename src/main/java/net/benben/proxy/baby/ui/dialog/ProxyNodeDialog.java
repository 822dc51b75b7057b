/*
 * Builds a list dialog on the held activity. Row 0 is the smart entry, and each later row maps
 * one-to-one onto the profiles read from the DAO when the dialog is constructed. A tap hands
 * either the smart label or the chosen profile to the listener, then dismisses the dialog.
 * Profiles changed while the dialog is open are not reflected.
 */
package net.benben.proxy.baby.ui.dialog;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.roamvpn.free.proxy.R;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import net.benben.proxy.baby.app.AppCfg;

import java.util.ArrayList;
import java.util.List;

import unnamed.NodeSelectListener;

/**
 * Lists the automatic pick, then the stored profiles; picking one hands it to the listener.
 */
public final class ProxyNodeDialog extends AlertDialog {
    public ProxyNodeDialog(NodeSelectListener listener) {
        // Needs AppCfg's activity to be set, which happens in MainActivity.onCreate.
        super(AppCfg.get().getHoldActivity());
        setTitle(R.string.str_servers);
        List<Profile> profiles = PrivateDatabase.profileDao.get().list();
        List<String> names = new ArrayList<>();
        names.add(getContext().getString(R.string.str_smart));
        for (Profile profile : profiles) {
            // A profile with an empty name is listed by its host instead.
            names.add(profile.getName().isEmpty() ? profile.getHost() : profile.getName());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                // The listener receives the row's localized label text.
                listener.onSmart(names.get(0));
            } else {
                // Rows are offset by the smart entry, so row 3 selects profiles.get(2).
                listener.onSelect(profiles.get(position - 1));
            }
            dismiss();
        });
        setView(list);
    }
}
