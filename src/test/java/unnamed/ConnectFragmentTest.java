/*
 * Robolectric tests of the home screen, MainActivity showing ConnectFragment, driven through real
 * taps. A connect pings a profile on a loopback server, passes an interstitial step, and then
 * shows Connected, a timer and a result dialog. Disconnecting, node picks, smart connect,
 * app-switch ads, native ad reloads and start-up blocks by forbidType are covered as well. setUp
 * resets the shared static state (settings, prefs, click guard, ad cache, VPN state and traffic
 * listeners), and tearDown stops the VPN and destroys the activity. Ping and tunnel work run on
 * other threads, so waitFor polls while idling the main looper, and idle advances the looper clock
 * to release delayed steps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.roamvpn.free.proxy.R;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import net.benben.proxy.baby.app.AppCfg;
import net.benben.proxy.baby.common.monetize.ad.sdk.splash.AppSwitchManager;
import net.benben.proxy.baby.pojo.APPSetting;
import net.benben.proxy.baby.pojo.VpnStateEvent;
import net.benben.proxy.baby.ui.MainActivity;
import net.benben.proxy.baby.ui.dialog.ProxyNodeDialog;
import net.benben.proxy.baby.ui.dialog.ResultDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home screen's jobs, with the app started as Android starts it: MainActivity showing ConnectFragment. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest {
    /**
     * A listening loopback socket for ping to connect to. Port 0 lets the system choose a free
     * port.
     */
    private final ServerSocket server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ConnectFragment fragment;

    public ConnectFragmentTest() throws IOException {
        // Opened in the constructor, so each test instance has its own socket; tearDown closes it.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    @Before
    public void setUp() {
        AppCfg.get().setHoldContext(RuntimeEnvironment.getApplication());
        // Starts every test from an empty setting. Tests that need a config call setting again
        // before start.
        setting("{}");
        // Marks VPN permission as granted so a tap goes straight to connecting.
        // firstConnectLaunchesPermissionRequest clears this flag.
        Prefs.putBoolean("per:grant", true);
        // Zeroing the guard's last click time lets the first tap through.
        ClickGuard.lastClickTime = 0;
        AdCache.ad = null;
        AdRequest.noFill = false;
        // VpnManager is a single shared instance, so the state left by an earlier test is cleared.
        VpnManager.Companion.getInstance().state = VpnState.Idle;
        ConnectFragment.clearTrafficListeners();
    }

    @After
    public void tearDown() throws IOException {
        // Skipped when the activity was never started, or when blocked has already destroyed it
        // and cleared controller.
        if (controller != null) {
            VpnManager.Companion.getInstance().stop();
            controller.pause().stop().destroy();
        }
        server.close();
    }

    private static void setting(String json) {
        APPSetting.get().init(new Gson().fromJson(json, APPSetting.class));
    }

    /**
     * Inserts a loopback profile and makes it the selected profile by id and display name. The
     * last call wins, so the profile created last is the selected one.
     */
    private Profile profile(String name, int port) {
        Profile p = new Profile();
        p.setHost(InetAddress.getLoopbackAddress().getHostAddress());
        p.setRemotePort(port);
        p.setMethod("aes-256-gcm");
        p.setName(name);
        p.setId(PrivateDatabase.profileDao.get().insert(p));
        KvStore.putInt("profileId", (int) p.getId());
        KvStore.putString("select:display:name", name);
        return p;
    }

    private static int closedPort() throws IOException {
        // Binds a socket and then closes it, which leaves a port that is expected to refuse
        // connections, so ping returns -1.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private void start() {
        // setup takes the activity through create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (ConnectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Runs the tasks that are already due without moving the clock.
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the looper clock by millis and runs every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, without moving its clock, until the ping and tunnel threads have answered. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds in all; the assert then fails the test if the
        // condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed; otherwise
        // returns its message text.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String adHeadline() {
        // The first child of the native ad container holds the headline.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.ad_native)).getChildAt(0)).getText().toString();
    }

    private void tap() {
        activity.findViewById(R.id.conn_center_layout).performClick();
        idle(0);
    }

    /** Taps connect with a profile that answers, up to the ad step's interstitial. */
    private void connectUntilAd() throws InterruptedException {
        profile("US 1", server.getLocalPort());
        start();
        tap();
        // Connecting shows at once, before the ping thread answers.
        assertEquals("Connecting…", text(R.id.conn_message));
        // Both conditions are needed because the tunnel state and the fragment's ping result
        // arrive separately.
        waitFor(() -> VpnManager.Companion.getInstance().isConnected() && fragment.pingResult != null);
        assertTrue(fragment.pingResult.isOk());
        // Advances 300 ms so the delayed ad step runs.
        idle(300);
    }

    private void connect() throws InterruptedException {
        connectUntilAd();
        // Closing the interstitial lets the connection finish on the screen.
        fragment.interstitialAd.dismiss();
    }

    @Test
    public void startShowsHomeScreenGuideProfileAndNativeAd() {
        profile("US 1", 443);
        start();
        assertEquals("Not connected", text(R.id.conn_message));
        assertEquals("US 1", text(R.id.profile_name));
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.profile_flag)).getDrawable());
        assertEquals(activity, VpnManager.Companion.getInstance().activity);
        assertEquals("Stand-in ad", adHeadline());
        assertEquals(null, dialogText());
        // the guide's mask lies over the root; its tip dismisses it for good
        ViewGroup root = activity.findViewById(R.id.root);
        // The second child of the root is the guide's mask, and child 1 of the mask is the tip.
        assertEquals(2, root.getChildCount());
        ViewGroup mask = (ViewGroup) root.getChildAt(1);
        mask.getChildAt(1).performClick();
        assertEquals(1, root.getChildCount());
        // connect:guide becomes false, so the guide does not show again.
        assertFalse(Prefs.getBoolean("connect:guide", true));
        // app-switch watching starts after 2 s
        idle(2000);
        // Looks among the registered receivers for the Home-key watcher.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof AppSwitchManager.HomeWatcherReceiver));
    }

    @Test
    public void connectPingsThenShowsAdThenConnectedTimerAndResult() throws InterruptedException {
        connectUntilAd();
        assertTrue(fragment.adShown);
        assertEquals(null, dialogText());
        // Connected and the result dialog appear only after the interstitial closes.
        fragment.interstitialAd.dismiss();
        assertEquals("Connected", text(R.id.conn_message));
        assertEquals("Connected", dialogText());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResultDialog);
        // 2.5 s on the clock gives two seconds of elapsed time, which TickTask formats as
        // 00:00:02.
        idle(2500);
        assertEquals("00:00:02", text(R.id.timer));
    }

    @Test
    public void disconnectRunsProgressStopsVpnThenResultAndIdle() throws InterruptedException {
        connect();
        ShadowDialog.getLatestDialog().dismiss();
        // With the result dialog closed and the guard reset, this click counts as a disconnect
        // tap.
        ClickGuard.lastClickTime = 0;
        activity.findViewById(R.id.conn_center_layout).performClick();
        assertEquals("Disconnecting…", text(R.id.conn_message));
        assertEquals(View.GONE, activity.findViewById(R.id.timer).getVisibility());
        // The VPN is still connected while the disconnect animation runs.
        assertTrue(VpnManager.Companion.getInstance().isConnected());
        idle(0); // the animator's frames move the clock on to its end
        assertEquals(VpnState.Idle, VpnManager.Companion.getInstance().state);
        assertEquals("Not connected", text(R.id.conn_message));
        assertEquals("Not connected", dialogText());
    }

    @Test
    public void vpnStateEventsRenderStatesAndARepeatIsDropped() {
        start();
        EventBus bus = EventBus.getDefault();
        bus.post(new VpnStateEvent(VpnState.Connecting));
        assertEquals("Connecting…", text(R.id.conn_message));
        // Clears the connecting flag before Connected is posted.
        fragment.connecting = false;
        bus.post(new VpnStateEvent(VpnState.Connected));
        // The repeated Connected is dropped, which is why only one timer listener is registered.
        bus.post(new VpnStateEvent(VpnState.Connected));
        assertEquals("Connected", text(R.id.conn_message));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer).getVisibility());
        assertEquals(1, ConnectionTimer.get().listeners.size());
        bus.post(new VpnStateEvent(VpnState.Stopped));
        assertEquals("Not connected", text(R.id.conn_message));
        // Stopped sets connectFailed and removes the timer listener.
        assertTrue(fragment.connectFailed);
        assertEquals(0, ConnectionTimer.get().listeners.size());
    }

    @Test
    public void nodeSelectorAfterAdAndSettingsScreen() {
        profile("JP 2", 443);
        profile("US 1", 443);
        start();
        InterstitialAd ad = new InterstitialAd();
        // A cached interstitial shows first, and the selector opens only after it is dismissed.
        AdCache.ad = ad;
        activity.findViewById(R.id.node_selector).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ad.dismiss();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Picks the second entry and checks that the screen and ProfileSelector agree on the new
        // name.
        String picked = (String) list.getAdapter().getItem(1);
        list.performItemClick(null, 1, 0);
        assertEquals(picked, text(R.id.profile_name));
        assertEquals(picked, ProfileSelector.getSelected().getName());

        // Opening settings hides ConnectFragment without removing it, and back shows it again.
        activity.findViewById(R.id.settings).performClick();
        idle(0);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment.isHidden());
        ((SwitchCompat) settings.requireView()).performClick();
        assertFalse(Prefs.getBoolean("notification", true));
        activity.onBackPressed();
        idle(0);
        assertFalse(fragment.isHidden());
    }

    /** Opens the node selector (no ad is cached) and picks the entry with that name. */
    private void pick(String name) {
        activity.findViewById(R.id.node_selector).performClick();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks each entry whose text equals name.
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, 0);
        }
        idle(0);
    }

    /** After a pick while connected: the ping, then the ad step's interstitial, then Connected with the result. */
    private void reconnectsThroughPingAndAd(String source, String server) throws InterruptedException {
        assertEquals("Connecting…", text(R.id.conn_message));
        // pingResult must be cleared beforehand, or the earlier ping's answer would satisfy this
        // wait.
        waitFor(() -> VpnManager.Companion.getInstance().isConnected() && fragment.pingResult != null);
        // The source is "auto" for smart connect and "select" for a chosen server.
        assertEquals(source, fragment.pingResult.getSource());
        assertEquals(server, fragment.pingResult.getProxy().getName());
        idle(300);
        assertTrue(fragment.adShown);
        fragment.interstitialAd.dismiss();
        assertEquals("Connected", text(R.id.conn_message));
        assertEquals("Connected", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void smartPickWhileIdleThenTapConnectsWithTheFastestServer() throws Exception {
        // Only US 1 listens, and the two closed ports make the other pings fail, so smart connect
        // must choose US 1 even though DE 3 is the selected profile.
        profile("JP 2", closedPort());
        profile("US 1", server.getLocalPort());
        profile("DE 3", closedPort());
        start();
        pick("Smart (fastest server)");
        assertEquals("Smart (fastest server)", text(R.id.profile_name));
        assertEquals("Not connected", text(R.id.conn_message));
        tap();
        reconnectsThroughPingAndAd("auto", "US 1");
        // The shown name stays the smart entry, not the server that smart connect chose.
        assertEquals("Smart (fastest server)", text(R.id.profile_name));
    }

    @Test
    public void smartPickWhileConnectedRestartsThroughPingAndAd() throws InterruptedException {
        connect();
        ShadowDialog.getLatestDialog().dismiss();
        fragment.pingResult = null;
        pick("Smart (fastest server)");
        reconnectsThroughPingAndAd("auto", "US 1");
    }

    @Test
    public void serverPickWhileConnectedReconnectsToItAndAReloadKeepsItConnected() throws InterruptedException {
        // JP 2 also listens. Because connect creates US 1 after it, US 1 is selected for the first
        // connect.
        profile("JP 2", server.getLocalPort());
        connect();
        ShadowDialog.getLatestDialog().dismiss();
        fragment.pingResult = null;
        pick("JP 2");
        reconnectsThroughPingAndAd("select", "JP 2");
        assertEquals("JP 2", text(R.id.profile_name));

        // the running VPN moves to the selected server without a new connect on the screen
        profile("US 1", server.getLocalPort());
        // US 1 is now the selected profile. refreshService reloads the running VPN, and the screen
        // must stay Connected both right away and after 200 ms of background work.
        Core.refreshService();
        idle(0);
        assertEquals("Connected", text(R.id.conn_message));
        Thread.sleep(200);
        idle(0);
        assertEquals("Connected", text(R.id.conn_message));

        ClickGuard.lastClickTime = 0;
        tap();
        // The next tap disconnects, and the state is already Idle once tap has idled.
        assertEquals(VpnState.Idle, VpnManager.Companion.getInstance().state);
        assertEquals("Not connected", text(R.id.conn_message));
    }

    /** Leaves the app (with a Home press when asked) and returns to it; tells whether the cached interstitial showed. */
    private boolean returnShowsAd(boolean home) {
        // Puts a fresh ad in the cache. If the return shows it, the cache no longer holds this
        // object.
        InterstitialAd ad = new InterstitialAd();
        AdCache.ad = ad;
        if (home) {
            // The system broadcast that a Home press sends, with reason homekey.
            activity.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        }
        controller.pause().stop();
        // ProcessLifecycleOwner reports the stop after a delay of under a second, so after 1 s the
        // process state is CREATED.
        idle(1000);
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        controller.restart().resume();
        idle(0);
        return AdCache.ad != ad;
    }

    @Test
    public void returnAfterHomeShowsTheCachedInterstitialOnce() throws Exception {
        // Android installs the manifest's content providers at process start: lifecycle-process's starts ProcessLifecycleOwner.
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        start();
        // Moves past the 2 s delay, so app-switch watching is running.
        idle(2000);
        // A return without Home shows no ad, a return after Home shows one, and the next plain
        // return shows none again, so each Home press counts once.
        assertFalse(returnShowsAd(false));
        assertTrue(returnShowsAd(true));
        assertFalse(returnShowsAd(false));
    }

    @Test
    public void nativeAdReloadsOnlyAfterMoreThan30sAway() {
        start();
        controller.pause();
        controller.resume();
        assertEquals("Stand-in ad", adHeadline());
        controller.pause();
        assertTrue(fragment.lastPauseTime > 0);
        // Moves the pause time back 31 s, just past the 30 s limit.
        fragment.lastPauseTime -= 31_000;
        controller.resume();
        // The headline clears as soon as the fragment resumes, and the new ad fills it once the
        // looper runs.
        assertEquals("", adHeadline());
        idle(0);
        assertEquals("Stand-in ad", adHeadline());
    }

    @Test
    public void noNetworkShowsFailureWithoutPing() {
        start();
        // With the default network inactive, the tap fails at once.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        tap();
        assertEquals("Connection failed", dialogText());
        assertEquals("Not connected", text(R.id.conn_message));
        // pingResult stays null, which shows that no ping ran.
        assertEquals(null, fragment.pingResult);
    }

    @Test
    public void noTimeLeftShowsTimeLimitAndAFastSecondTapIsIgnored() {
        // A negative remaining time sends the tap down the TimeLimitDialog path.
        KvStore.putInt("within:second", -1);
        start();
        tap();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimeLimitDialog);
        // A second tap right away is dropped by ClickGuard.
        tap();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Moving the last click 600 ms back clears the guard, so the third tap shows a second
        // dialog.
        ClickGuard.lastClickTime -= 600;
        tap();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstConnectLaunchesPermissionRequest() {
        Prefs.putBoolean("per:grant", false);
        Intent consent = new Intent("vpn.consent");
        // VpnService.prepare returns this intent, so the app has to ask for consent.
        ShadowVpnService.setPrepareResult(consent);
        start();
        tap();
        assertEquals("vpn.consent", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // A canceled consent result shows PromptDialog.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        ClickGuard.lastClickTime = 0;
        tap();
        // An OK result stores per:grant and starts connecting.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(Prefs.getBoolean("per:grant", false));
        assertEquals("Connecting…", text(R.id.conn_message));
    }

    @Test
    public void failedPingShowsFailureThenNodeSelector() throws Exception {
        profile("US 1", closedPort());
        start();
        tap();
        // The wait is on pingResult alone, because the VPN never connects.
        waitFor(() -> fragment.pingResult != null);
        assertFalse(fragment.pingResult.isOk());
        assertFalse(fragment.connecting);
        assertEquals("Not connected", text(R.id.conn_message));
        assertEquals(VpnState.Idle, VpnManager.Companion.getInstance().state);
        // The failure dialog appears 200 ms later, and the node selector 300 ms after that.
        idle(200);
        assertEquals("Connection failed", dialogText());
        idle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProxyNodeDialog);
    }

    @Test
    public void adWindowExpiringConnectsWithoutAdAndKeepsTheLateAd() throws InterruptedException {
        // With a zero ad window, the connect finishes without waiting for the ad, and the ad that
        // loads later stays cached.
        setting("{config:{tsConnectLoadAdDuration:0}}");
        connectUntilAd();
        assertFalse(fragment.adShown);
        assertEquals("Connected", text(R.id.conn_message));
        assertEquals("Connected", dialogText());
        assertTrue(AdCache.hasCachedAd());
    }

    /** Starts the app under the forbid type and tells whether the notice blocked it. */
    private boolean blocked(int forbidType) {
        // forbidType from the setting selects which checks block the start.
        setting("{forbidType:" + forbidType + "}");
        ShadowDialog.reset();
        start();
        // A blocked start shows NoticeDialog, and its button finishes the activity.
        boolean blocked = ShadowDialog.getLatestDialog() instanceof NoticeDialog;
        if (blocked) {
            ((NoticeDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle(0);
            assertTrue(activity.isFinishing());
        }
        // Tears the activity down here, so tearDown skips it and each call starts fresh.
        VpnManager.Companion.getInstance().stop();
        controller.pause().stop().destroy();
        controller = null;
        return blocked;
    }

    @Test
    public void rootedDeviceIsBlockedUnderRootForbidTypesOnly() {
        PackageInfo magisk = new PackageInfo();
        // With the first root-app package installed, types 0 and 1 pass and type 2 blocks.
        magisk.packageName = RootConstants.ROOT_APP_PACKAGES[0];
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(magisk);
        assertFalse(blocked(0));
        assertFalse(blocked(1));
        assertTrue(blocked(2));
    }

    @Test
    public void cnNetworkIsBlockedUnderCnForbidTypesOnly() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // With network country cn, type 1 blocks and type 0 does not; with another country, type 1
        // passes.
        shadowOf(tm).setNetworkCountryIso("cn");
        assertFalse(blocked(0));
        assertTrue(blocked(1));
        shadowOf(tm).setNetworkCountryIso("us");
        assertFalse(blocked(1));
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the given type, or null if there is
        // none.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
