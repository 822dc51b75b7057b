package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ssr.browser.github.VpnTunnel;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import net.benben.proxy.baby.pojo.PingResult;
import net.benben.proxy.baby.pojo.VpnStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The app's side of the VPN: the tunnel's state, posted as VpnStateEvent, and smart connect, which
 * pings the server before the tunnel starts with it.
 */
public final class VpnManager {
    public static final Companion Companion = new Companion();
    private static final VpnManager INSTANCE = new VpnManager();

    public Activity activity;
    /** Set once the home screen shows the state; no VpnStateEvent is posted before. */
    public boolean attached;
    public VpnState state = VpnState.Idle;
    public final VpnTunnel connection = new VpnTunnel();

    public static final class Companion {
        public VpnManager getInstance() {
            return INSTANCE;
        }
    }

    /** notify: whether the screens are told, through a VpnStateEvent. */
    public void updateState(VpnState state, boolean notify) {
        this.state = state;
        if (attached && notify) {
            EventBus.getDefault().post(new VpnStateEvent(state));
        }
    }

    public boolean isConnected() {
        return state == VpnState.Connected;
    }

    public void stop() {
        connection.stop();
    }

    /** Pings every stored profile and starts with the one that answers fastest. */
    public void startAuto() {
        List<Profile> profiles = PrivateDatabase.profileDao.get().list();
        new Thread(() -> {
            Profile best = null;
            long bestMillis = Long.MAX_VALUE;
            for (Profile profile : profiles) {
                long millis = ping(profile);
                if (millis >= 0 && millis < bestMillis) {
                    best = profile;
                    bestMillis = millis;
                }
            }
            startAfterPing(new PingResult(best != null, best, "auto"));
        }).start();
    }

    public void startWithProfile(Profile profile) {
        new Thread(() -> startAfterPing(new PingResult(ping(profile) >= 0, profile, "select"))).start();
    }

    /** On the main thread, the tunnel starts with a profile that answered; UiEvent 13 tells the result. */
    private void startAfterPing(PingResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.isOk()) {
                connection.start(result.getProxy());
            }
            EventBus.getDefault().post(new UiEvent(13, result));
        });
    }

    /** The milliseconds that a TCP connect to the profile's host and port takes; -1 when it fails. */
    public static long ping(Profile profile) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(profile.getHost(), profile.getRemotePort()), 3000);
            return (System.nanoTime() - start) / 1_000_000;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }
}
