// Stand-in for the proxy core's VPN tunnel service (a device that cannot run here): a TCP connection to the profile's server.
// A reload (Core.ACTION_RELOAD) while the tunnel is up moves it to the selected server without reporting Connecting:
// Connected stays when the new server takes the connection, Stopped when it does not.
package com.ssr.browser.github;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ssr.browser.github.database.Profile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import unnamed.Core;
import unnamed.ProfileSelector;
import unnamed.VpnManager;
import unnamed.VpnState;

/** Starts with a profile, stops, and reports each state change to the bound VpnManager. */
public final class VpnTunnel {
    private VpnManager manager;
    private Context registeredOn;
    private Socket socket;

    /** Binds the manager that gets the states, and listens for Core.refreshService's reload. */
    public void connect(Context context, VpnManager manager) {
        this.manager = manager;
        Context app = context.getApplicationContext();
        if (registeredOn == app) return;
        registeredOn = app;
        BroadcastReceiver reload = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Profile selected = ProfileSelector.getSelected();
                if (socket != null && selected != null) open(selected, false);
            }
        };
        IntentFilter filter = new IntentFilter(Core.ACTION_RELOAD);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(reload, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(reload, filter);
        }
    }

    /** Connecting at once; Connected once the server takes the connection, Stopped when it does not. */
    public void start(Profile profile) {
        open(profile, true);
    }

    private void open(Profile profile, boolean reportConnecting) {
        close();
        Socket s = new Socket();
        socket = s;
        if (reportConnecting) manager.updateState(VpnState.Connecting, true);
        new Thread(() -> {
            boolean up;
            try {
                s.connect(new InetSocketAddress(profile.getHost(), profile.getRemotePort()), 5000);
                up = true;
            } catch (IOException | IllegalArgumentException e) {
                up = false;
            }
            boolean connected = up;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (socket != s) return;
                if (!connected) socket = null;
                manager.updateState(connected ? VpnState.Connected : VpnState.Stopped, true);
            });
        }).start();
    }

    public void stop() {
        if (socket != null) {
            manager.updateState(VpnState.Stopping, true);
            close();
        }
        manager.updateState(VpnState.Idle, true);
    }

    private void close() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        socket = null;
    }
}
