/*
 * Runs the VPN home screen: it turns a tap on the centre button into a connect or disconnect,
 * shows the tunnel's state with Lottie animations, text and a running timer, and places
 * interstitial and native ads and analytics events around each result. A tap goes through onClick
 * and toggleConnection, which checks the time allowance, the network and the permission before
 * startSmartConnect hands off to the VpnManager singleton. Results come back through EventBus:
 * VpnStateEvent reaches onMessage, and UiEvent codes reach onUINotifyEvent, where a ping result
 * either queues handler message 4 to load ads or takes the failure path. The public boolean flags
 * hold the connect cycle between these callbacks, and initViews must run after onCreateView
 * because it reads rootView. initViews also runs a root and country check whose verdict goes to
 * ForbidCheckCallback.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.roamvpn.free.proxy.R;
import com.scottyab.rootbeer.RootBeerNative;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import net.benben.proxy.baby.app.AppCfg;
import net.benben.proxy.baby.common.monetize.ad.sdk.splash.AppSwitchManager;
import net.benben.proxy.baby.common.monetize.ad.template.AdNativeView;
import net.benben.proxy.baby.pojo.APPSetting;
import net.benben.proxy.baby.pojo.HandleState;
import net.benben.proxy.baby.pojo.PingResult;
import net.benben.proxy.baby.pojo.VpnStateEvent;
import net.benben.proxy.baby.ui.MainActivity;
import net.benben.proxy.baby.ui.dialog.ProxyNodeDialog;
import net.benben.proxy.baby.ui.dialog.ResultDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Handler whose integer what codes carry deferred work for this fragment: 1 prompt dialog, 2
     * result after an optional interstitial, 3 app-switch tracking setup, 4 ad loading after a
     * good ping, 5 connect-failure handling, 6 notice dialog.
     */
    @SuppressLint("HandlerLeak")
    public final class ConnectHandler extends Handler
    {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if(getActivity() == null)  return;
                    new PromptDialog(getActivity()).showDialog();
                    break;
                case 2: {
                    HandleState action = (HandleState) msg.obj;
                    // Disconnects use the disconnect ad setting and every other state uses the
                    // connect setting. For example, CONNECT_FAIL with getAdConnect() returning 1
                    // shows an interstitial if one is ready, and any other value goes straight to
                    // the result dialog.
                    int adType = action == HandleState.DISCONNECT ? APPSetting.getConfig().getAdDisConnect() : APPSetting.getConfig().getAdConnect();
                    showInterstitialThenResult(action, adType);
                }
                break;
                case 3: {
                    // The application field is set first because the next three registrations go
                    // through it. This code is queued 2000 ms after initViews, so it runs once per
                    // initViews call.
                    AppSwitchManager switchManager = AppSwitchManager.instance;
                    switchManager.application = AppCfg.get().getHoldContext();
                    switchManager.application.registerActivityLifecycleCallbacks(switchManager);
                    switchManager.homeWatcher = new AppSwitchManager.HomeWatcherReceiver();
                    IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    switchManager.application.registerReceiver(switchManager.homeWatcher, filter);
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(switchManager);
                    // While no tunnel is up, UiEvent 5 is broadcast once the tracking is in place.
                    if (!VpnManager.Companion.getInstance().isConnected()) {
                        EventBus.getDefault().post(new UiEvent(5));
                    }
                }
                break;
                case 4: {
                    // Clears the per-connection ad flags and stamps the start of ad loading, so
                    // nothing from an earlier connect attempt leaks into this one.
                    retryCount = 0;
                    adShown = false;
                    adRequested = false;
                    connectSucceeded = false;
                    adLoadStartTime = System.currentTimeMillis();

                    // With no cached ad, a timeout sized by the remote connect-load duration
                    // starts before the interstitial request so the wait is bounded. With a cached
                    // ad, loadRewardAd uses the cache and sets adRequested.
                    if (!AdCache.hasCachedAd()) {
                        AdLoadTimeout timer = new AdLoadTimeout(ConnectFragment.this, APPSetting.getConfig().getTsConnectLoadAdDuration());
                        timer.begin();
                        loadAdTimer = timer;

                        ConnectFragment.loadInterstitialAd(ConnectFragment.this);

                        if (pingResult != null) {
                            String group = pingResult.getSource();
                            LinkedHashMap params = Analytics.buildParams(pingResult.getProxy(), group);
                            Analytics.instance.logParams("connect_success_load_inter", params);
                        }
                    } else {
                        ConnectFragment.loadRewardAd(ConnectFragment.this, false);
                        Analytics.instance.log("ad_inter_connect_cached1");
                    }
                    // The native ad is released before the reload so the view never holds two ads;
                    // this is skipped when the view was not found.
                    if (nativeAdView != null) {
                        nativeAdView.release();

                        CommonUtils.loadNativeAd(APPSetting.getUnits().getAdNativeId(), nativeAdView, new ConnectNativeAdCallback(ConnectFragment.this));
                    }
                }

                break;
                case 5:
                    // connectFailed is cleared before posting, so a later Stopped event sets it
                    // fresh. postConnectState only queues a result when connectRequested is true.
                    connectFailed = false;
                    postConnectState(HandleState.CONNECT_FAIL);

                    if (pingResult != null) {
                        String group = pingResult.getSource();
                        LinkedHashMap params = Analytics.buildParams(pingResult.getProxy(), group);
                        params.put("duration", CommonUtils.formatDuration(connectStartTime));
                        Analytics.instance.logParams("p_connect_fail", params);
                    }
                    // The no-argument Handler posts on the current thread's Looper, so the
                    // follow-up task runs about 500 ms later on the same thread.
                    new Handler().postDelayed(new ConnectFailTask(), 500L);
                    break;
                case 6:
                    new NoticeDialog(getActivity()).showDialog();
                    break;
            }
        }
    }

    /**
     * Built at construction, so it uses the Looper of the thread that creates the fragment.
     */
    public final ConnectHandler handler = new ConnectHandler();
    public View rootView;
    public LottieAnimationView connectionAnimation;
    public TextView messageText;
    public TextView timerText;
    public ImageView flagImage;
    public TextView profileNameText;
    public TextView progressText;

    /**
     * Last VPN state taken from VpnStateEvent, starting at Idle. onMessage compares against it to
     * drop repeated events.
     */
    public VpnState state = VpnState.Idle;
    /**
     * Set when this screen starts or takes over a connect attempt. postConnectState queues a
     * failure result only while it is true, and onMessage skips its own Connected rendering while
     * it is true.
     */
    public boolean connectRequested = false;
    public boolean serverPinged = false;
    /**
     * Set by a Stopped event while not connecting. showDisconnectedState(true) acts on it only
     * while it is true.
     */
    public boolean connectFailed = false;
    /**
     * Guards against a second disconnect while the disconnect animation runs. It is raised in
     * toggleConnection and lowered in disconnect.
     */
    public boolean disconnecting = false;
    public long connectStartTime = 0;
    public long adLoadStartTime = 0;
    public int retryCount = 0;
    public boolean adShown = false;
    public boolean adRequested = false;
    public boolean connectSucceeded = false;
    /**
     * True from showConnectingState until success or ping failure. While true, centre-button taps
     * and Stopped events are ignored.
     */
    public boolean connecting = false;
    /**
     * Millisecond time of the last onPause; 0 means the fragment has not paused yet, and onResume
     * skips the native-ad refresh.
     */
    public long lastPauseTime = 0;

    public InterstitialAd interstitialAd;
    public PingResult pingResult;
    public AdNativeView nativeAdView;
    public VideoListHelper videoHelper;
    public ActivityResultLauncher<Void> activityLauncher;
    public AdLoadTimeout loadAdTimer;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Requests an interstitial for the activity held by AppCfg and delivers the outcome to
     * InterstitialLoadCallback bound to the fragment. Any exception thrown while building or
     * starting the request is printed and swallowed.
     */
    public static void loadInterstitialAd(ConnectFragment fragment) {
        try {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(
                    AppCfg.get().getHoldActivity(),
                    "ca-app-pub-0000000000000000/0000000000",
                    request,
                    new InterstitialLoadCallback(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRewardAd(ConnectFragment fragment, boolean view) {
        // Raised before the load starts, so the flag is already set when the callback fires.
        fragment.adRequested = true;
        AdLoader.get().load(
                AppCfg.get().getHoldActivity(),
                "",
                new CachedAdCallback(fragment, view));
    }

    /**
     * Not cancelable, so the dialog cannot be dismissed by back press or an outside touch.
     */
    public static void showResultDialog(HandleState resultState) {
        final ResultDialog dialog = new ResultDialog(resultState);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Works on the shared ConnectionTimer singleton: it drops every listener, not only this
     * fragment's, marks the timer stopped and cancels the ticker when one exists.
     */
    public static void clearTrafficListeners() {
        ConnectionTimer timer = ConnectionTimer.get();
        timer.listeners.clear();
        timer.running = false;
        TickTask ticker = timer.ticker;
        if (ticker != null) {
            ticker.cancel();
        }
    }

    @Override
    public final void initViews() {
        // Pairs with the unregister in onDestroy. Calling initViews twice without onDestroy would
        // register this subscriber twice, which EventBus rejects.
        EventBus.getDefault().register(this);
        Analytics.instance.log("p_home_page");

        View view = rootView;
        nativeAdView = view.findViewById(R.id.ad_native);
        flagImage = view.findViewById(R.id.profile_flag);
        timerText = view.findViewById(R.id.timer);
        progressText = view.findViewById(R.id.conn_progress);
        messageText = view.findViewById(R.id.conn_message);
        profileNameText = view.findViewById(R.id.profile_name);
        connectionAnimation = view.findViewById(R.id.connection);
        // The centre button, settings and node selector share this fragment as listener, and
        // onClick tells them apart by view id.
        view.findViewById(R.id.conn_center_layout).setOnClickListener(this);
        view.findViewById(R.id.settings).setOnClickListener(this);
        view.findViewById(R.id.node_selector).setOnClickListener(this);

        videoHelper = new VideoListHelper(
                view.findViewById(R.id.container_root),
                requireContext());

        View moreBtn = rootView.findViewById(R.id.more);
        RecyclerView recycler = rootView.findViewById(R.id.video_list);
        videoHelper.bind(recycler, new VideoItemCallback(12));
        moreBtn.setOnClickListener(new MoreClickListener());
        // The preference defaults to true, so the guide shows until the preference is turned off;
        // while the remote config disables the guide, UiEvent 11 is posted instead.
        if (Prefs.getBoolean("connect:guide", true)) {

            if (APPSetting.getConfig().isShowGuide()) {
                // The tip view is inflated without a parent and handed to the highlight
                // parameters, which place it.
                View overlay = getLayoutInflater().inflate(R.layout.view_connect_tip, null);
                ViewGroup root = rootView.findViewById(R.id.root);
                if (root == null) {
                    throw new NullPointerException("You can not show a highlight view on a null root view.");
                }
                HighlightGuide guide = new HighlightGuide(root);

                HighlightController controller = guide.controller;
                if (!controller.showing) {
                    // Alpha 0xB3 is 179 of 255, so the mask is black at about 70 percent opacity.
                    controller.maskView.setBackgroundColor(0xB3000000); // 设置颜色透明度
                }

                controller.dismissListener = new GuideDismissListener(this);
                controller.interceptClick = true;

                HighlightParams highlight = new HighlightParams();
                highlight.viewId = R.id.conn_center_layout;
                highlight.tipLayoutId = R.layout.view_connect_tip;
                highlight.tipView = overlay;
                highlight.shape = new HighlightShape();

                // Grows the tip from half to full size about its own centre; with the bounce
                // interpolator over 500 ms it settles with a bounce.
                ScaleAnimation anim = new ScaleAnimation(
                        0.5f, 1.0f, 0.5f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500L);
                anim.setInterpolator(new BounceInterpolator());
                highlight.tipAnimation = anim;

                highlight.tipGravity = Gravity.LEFT;
                highlight.tipMargin = new TipMargin(0);

                // The highlight is queued only while the controller is not already showing, which
                // keeps the same step from being added twice. show() is still called either way.
                if (!controller.showing) {
                    controller.paramsList.add(Arrays.asList(highlight));
                }
                controller.show();

                overlay.setOnClickListener(new GuideTipClickListener(guide, overlay));
            } else {
                EventBus.getDefault().post(new UiEvent(11));
            }
        }

        // This remote default is what toggleConnection falls back to when the within:second
        // preference is unset, so it has to be stored before any tap.
        ConnectTimeConfig.instance.defaultTime = APPSetting.getConfig().getDefaultTime();

        VpnManager vpnManager = VpnManager.Companion.getInstance();
        MainActivity holdActivity = AppCfg.get().getHoldActivity();
        // The activity is stored and the manager is marked attached before connection.connect,
        // because connect reads the activity back from the manager. updateState re-applies the
        // current state with true as the second argument.
        vpnManager.activity = holdActivity;
        vpnManager.attached = true;
        vpnManager.updateState(vpnManager.state, true);
        Activity boundActivity = vpnManager.activity;
        vpnManager.connection.connect(boundActivity, vpnManager);

        // toggleConnection launches this when per:grant is false. Android requires activity-result
        // registration before the fragment reaches STARTED.
        activityLauncher = registerForActivityResult(
                new PermissionContract(),
                new PermissionResultCallback(this));

        // Created lazily, so the first initViews builds the shared policy and later calls reuse
        // it.
        if (ForbidPolicy.instance == null) {
            ForbidPolicy.instance = new ForbidPolicy();
        }
        ForbidPolicy policy = ForbidPolicy.instance;
        int forbidType = APPSetting.get().getForbidType();
        policy.forbidType = ForbidType.of(forbidType);
        // FORBID_CN and FORBID_CN_ROOTED enable the policy; FORBID_NONE and FORBID_ROOTED disable
        // it.
        switch (policy.forbidType) {
            case FORBID_NONE:
                ForbidPolicy.setEnabled(false);
                break;
            case FORBID_CN:
                ForbidPolicy.setEnabled(true);
                break;
            case FORBID_ROOTED:
                ForbidPolicy.setEnabled(false);
                break;
            case FORBID_CN_ROOTED:
                ForbidPolicy.setEnabled(true);
                break;
        }

        // From here the verdict goes to ForbidCheckCallback as a label and a blocked flag:
        // "legal"/false without checks, "ROOTED"/true when a root test hits, otherwise the country
        // result.
        Context ctx = getContext();
        ForbidCheckCallback checkCallback = new ForbidCheckCallback(this);
        ForbidType forbid = policy.forbidType;
        if (forbid == ForbidType.FORBID_NONE) {
            checkCallback.onResult("legal", false);
        } else {
            boolean rooted = false;
            // Root tests run only for the two rooted forbid types and stop at the first hit,
            // because each later test is inside an if (!rooted) block.
            if (forbid == ForbidType.FORBID_ROOTED || forbid == ForbidType.FORBID_CN_ROOTED) {
                RootChecker rootChecker = new RootChecker(ctx);
                List<String> rootApps = Arrays.asList(RootConstants.ROOT_APP_PACKAGES);
                rooted = rootChecker.hasAnyPackage(new ArrayList<>(rootApps));

                if (!rooted) {
                    ArrayList<String> dangerousApps = new ArrayList<>();
                    dangerousApps.addAll(Arrays.asList(RootConstants.DANGEROUS_APP_PACKAGES));
                    rooted = rootChecker.hasAnyPackage(dangerousApps) || RootChecker.hasBinary("su");
                }

                // system properties that only a debuggable or insecure build has
                if (!rooted) {
                    HashMap<String, String> dangerousProps = new HashMap<>();
                    dangerousProps.put("ro.debuggable", "1");
                    dangerousProps.put("ro.secure", "0");
                    String[] props = null;
                    Process process = null;
                    try {
                        process = Runtime.getRuntime().exec("getprop");
                        InputStream inputStream = process.getInputStream();
                        if (inputStream != null) {
                            // The \A delimiter makes the whole output one token, split into lines.
                            // Empty output makes next() throw NoSuchElementException, which is
                            // caught and leaves props null.
                            props = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
                        }
                    } catch (IOException | NoSuchElementException e) {
                        e.printStackTrace();
                    } finally {
                        // destroying the process also closes its streams
                        if (process != null) process.destroy();
                    }
                    if (props != null) {
                        for (String line : props) {
                            for (String key : dangerousProps.keySet()) {
                                if (line.contains(key)) {
                                    // getprop prints lines such as [ro.secure]: [0], so the value
                                    // is wrapped in brackets before matching. For ro.debuggable
                                    // this looks for [1] on a line that also names the key.
                                    String badValue = StringUtil.join("[", dangerousProps.get(key), "]");
                                    if (line.contains(badValue)) {
                                        RootLog.verbose(key + " = " + badValue + " detected!");
                                        rooted = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // system paths that should never be mounted writable
                if (!rooted) {
                    String[] mounts;
                    Process process = null;
                    try {
                        process = Runtime.getRuntime().exec("mount");
                        InputStream inputStream = process.getInputStream();
                        if (inputStream != null) {
                            mounts = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
                        } else {
                            mounts = null;
                        }
                    } catch (IOException | NoSuchElementException e) {
                        e.printStackTrace();
                        mounts = null;
                    } finally {
                        if (process != null) process.destroy();
                    }
                    if (mounts != null) {
                        // Mount output changed shape after API 23 (M). Newer lines read "device on
                        // /path type fs (opts)", so the path and options are tokens 2 and 5; older
                        // lines are "device /path fs opts", giving tokens 1 and 3. Lines shorter
                        // than that are logged and skipped.
                        int sdk = Build.VERSION.SDK_INT;
                        for (String line : mounts) {
                            String[] parts = line.split(" ");
                            if (sdk <= Build.VERSION_CODES.M && parts.length < 4 || sdk > Build.VERSION_CODES.M && parts.length < 6) {
                                RootLog.error("Error formatting mount line: ".concat(line));
                            } else {
                                String mountPoint;
                                String options;
                                if (sdk > Build.VERSION_CODES.M) {
                                    mountPoint = parts[2];
                                    options = parts[5];
                                } else {
                                    mountPoint = parts[1];
                                    options = parts[3];
                                }
                                String[] paths = RootConstants.READ_ONLY_PATHS;
                                // Checks the first seven entries of READ_ONLY_PATHS against this
                                // line's mount point.
                                for (int i = 0; i < 7; i++) {
                                    String path = paths[i];
                                    if (mountPoint.equalsIgnoreCase(path)) {
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                            // On newer lines the options arrive wrapped, as in
                                            // (ro,seclabel), so the parentheses are removed before
                                            // the comma split yields ro and seclabel.
                                            options = options.replace("(", "").replace(")", "");
                                        }
                                        for (String option : options.split(",")) {
                                            if (option.equalsIgnoreCase("rw")) {
                                                RootLog.verbose(path + " path is mounted with rw permissions! " + line);
                                                rooted = true;
                                                // Leaves only the option loop; the remaining paths
                                                // are still compared against this line.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (!rooted) {
                    String tags = Build.TAGS;
                    // A build signed with test keys counts as rooted; a null TAGS counts as not
                    // rooted.
                    rooted = tags != null && tags.contains("test-keys");
                }

                if (!rooted) {
                    Process process = null;
                    try {
                        // Any output line from which su means su is on the PATH. Any Throwable,
                        // including a failed exec, counts as not rooted.
                        process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                        InputStreamReader reader = new InputStreamReader(process.getInputStream());
                        rooted = new BufferedReader(reader).readLine() != null;
                    } catch (Throwable e) {
                        rooted = false;
                    } finally {
                        if (process != null) {
                            process.destroy();
                        }
                    }
                }

                if (!rooted) {
                    // The native test needs the RootBeer library. If it did not load, an error is
                    // logged and only the magisk check below still runs.
                    if (!new RootBeerNative().wasNativeLibraryLoaded()) {
                        RootLog.error("We could not load the native library to test for root");
                    } else {
                        String[] binaryPaths = RootConstants.getBinaryPaths();
                        String[] suPaths = new String[binaryPaths.length];
                        for (int i = 0; i < binaryPaths.length; i++) {
                            // Builds one candidate su path from each binary directory prefix and
                            // passes the whole array to the native scan; a result above 0 means at
                            // least one path exists.
                            suPaths[i] = StringUtil.build(new StringBuilder(), binaryPaths[i], "su");
                        }
                        RootBeerNative rootBeerNative = new RootBeerNative();
                        try {
                            rootBeerNative.setLogDebugMessages(true);
                            rooted = rootBeerNative.checkForRoot(suPaths) > 0;
                        } catch (UnsatisfiedLinkError e) {
                            rooted = false;
                        }
                    }
                    // Runs whenever the earlier tests found nothing, including when the native
                    // library is missing.
                    if (!rooted) {
                        rooted = RootChecker.hasBinary("magisk");
                    }
                }
            }

            if (rooted) {
                checkCallback.onResult("ROOTED", true);
            } else {
                // The country check runs for every non-NONE type when no root was found, including
                // FORBID_ROOTED. It reads the network country from TelephonyManager.
                if (CountryChecker.instance == null) {
                    CountryChecker.instance = new CountryChecker();
                }
                CountryChecker countryChecker = CountryChecker.instance;
                String networkCountryIso = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkCountryIso();
                CheckResult result;
                // A null network country never blocks. "CN" in any case blocks only while
                // cnCheckEnabled is true, and everything else passes with a null country.
                if (networkCountryIso == null) {
                    result = new CheckResult(false, null);
                } else if (countryChecker.cnCheckEnabled && networkCountryIso.equalsIgnoreCase("CN")) {
                    result = new CheckResult(true, "CN");
                } else {
                    result = new CheckResult(false, null);
                }
                checkCallback.onResult(result.country, result.blocked);
            }
        }

        // Called with false, so loading the profile here never marks the server as pinged.
        loadProfile(false);

        // The home native ad shows only when both the remote switch and the ad policy allow it;
        // otherwise its slot collapses with GONE.
        if (!APPSetting.getConfig().isAdHomeNative() || !AdPolicy.canShowAds()) {
            nativeAdView.setVisibility(View.GONE);
        } else {
            CommonUtils.loadNativeAd(
                    APPSetting.getUnits().getAdNativeId(),
                    nativeAdView,
                    new ConnectNativeAdCallback(this));
        }

        // Defers app-switch tracking (code 3) by 2 s.
        handler.sendEmptyMessageDelayed(3, 2000L);
    }

    /**
     * Switches the animation and text to the connected look, then broadcasts ACTION_UPDATE_TRAFFIC
     * carrying the traffic setting, the notification preference and the ad-policy flag. Any
     * failure while broadcasting is printed and ignored.
     */
    public final void showConnectedState() {
        connectionAnimation.setImageAssetsFolder("lottie/connectsuccess/images");
        connectionAnimation.setAnimation("lottie/connectsuccess/data.json");

        messageText.setText(R.string.str_connected);
        setStatusDrawable(R.drawable.bg_circles_connected);
        progressText.setVisibility(View.VISIBLE);

        try {
            Intent notifyIntent = new Intent();
            notifyIntent.setAction("ACTION_UPDATE_TRAFFIC");
            notifyIntent.putExtra("traffic", APPSetting.getConfig().getTraffic());
            notifyIntent.putExtra("notification", Prefs.getBoolean("notification", true));
            notifyIntent.putExtra("is", AdPolicy.canShowAds());
            requireContext().sendBroadcast(notifyIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every view to the idle look. With clearTraffic and connectFailed both true it also
     * calls postConnectState with DISCONNECT, which clears the timer listeners without queuing a
     * result, since only CONNECT_FAIL queues one.
     */
    public final void showDisconnectedState(boolean clearTraffic) {
        connectionAnimation.cancelAnimation();
        connectionAnimation.setImageAssetsFolder("lottie/default/images");
        connectionAnimation.setAnimation("lottie/default/data.json");
        connectionAnimation.setVisibility(View.VISIBLE);

        messageText.setText(R.string.str_not_connected);
        setStatusDrawable(R.drawable.bg_circles_idle);
        timerText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        if (clearTraffic && connectFailed) {
            postConnectState(HandleState.DISCONNECT);
        }
    }

    /**
     * Puts the UI into connecting, then starts the tunnel. The selected profile is used only while
     * one exists and smart:clicked is false; otherwise VpnManager picks automatically.
     */
    public final void startSmartConnect() {
        showConnectingState();
        connectRequested = true;
        serverPinged = false;
        // Start of the attempt in milliseconds; the success and failure analytics format their
        // duration from it.
        connectStartTime = System.currentTimeMillis();

        Profile selected = ProfileSelector.getSelected();
        boolean smartClicked = Prefs.getBoolean("smart:clicked", false);
        Analytics.setSource("smart");

        if (selected != null && !smartClicked) {
            Profile selectedNode = ProfileSelector.getSelected();

            VpnManager.Companion.getInstance().startWithProfile(selectedNode);
        } else {
            VpnManager.Companion.getInstance().startAuto();
        }
    }

    /**
     * Always clears the timer listeners. A result message (code 2) is queued 200 ms later only for
     * CONNECT_FAIL while connectRequested is true; in every other case the message is dropped.
     */
    public final void postConnectState(HandleState stateAction) {
        clearTrafficListeners();
        Message message = Message.obtain();
        message.what = 2;
        message.obj = stateAction;

        if (stateAction == HandleState.CONNECT_FAIL && connectRequested) {
            handler.sendMessageDelayed(message, 200L);
        }
    }

    /**
     * Loads the profile whose id DataStore holds. A SQLException logs a warning, and a database
     * that cannot open is wrapped in IOException and caught by the outer handler, so every failure
     * yields null and leaves the views unchanged.
     */
    public final void loadProfile(boolean pingAfterLoad) {
        long profileId = DataStore.getProfileId();

        Profile profile;
        try {
            try {
                // keeps the SQLException handler reachable for the compiler
                if (false) {
                    throw (SQLException) null;
                }
                profile = PrivateDatabase.profileDao.get().getById(profileId);
            } catch (SQLiteCantOpenDatabaseException e) {
                throw new IOException(e);
            } catch (SQLException e) {
                AppLogger.instance.warn(e);
                profile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            profile = null;
        }

        if (profile == null) return;

        // The flag is always usa.png and the name comes from the select:display:name preference,
        // so the loaded profile only decides whether the views update.
        ImageUtils.loadFlag("usa.png", flagImage);
        profileNameText.setText(Prefs.store.getString("select:display:name", ""));

        // Marks the server as pinged only when the caller asks for it and the current state
        // reports active; showInterstitialThenResult and onMessage read this flag.
        if (pingAfterLoad && state.isActive()) {
            serverPinged = true;
        }
    }

    /**
     * With no active network it logs the event, shows the CONNECT_FAIL result (through an
     * interstitial when the connect ad type allows) and returns false, so toggleConnection stops.
     */
    public final boolean checkNetwork() {
        if(NetworkUtils.getActiveNetwork(requireContext()) == null) {
            Analytics.instance.log("connect_no_internet");
            showInterstitialThenResult(HandleState.CONNECT_FAIL, APPSetting.getConfig().getAdConnect());
            return false;
        }
        else return true;
    }

    public final void showNodeSelector() {
        ProxyNodeDialog dialog = new ProxyNodeDialog(new NodeSelectListener(this));
        dialog.show();
    }


    /**
     * Ends the connect cycle: it clears connecting, logs success with its duration, shows the
     * connected look, starts the timer, opens the success dialog and posts UiEvent 17 with false.
     */
    public final void onConnectSuccess() {
        connecting = false;
        connectSucceeded = true;

        // 统计连接成功
        if (pingResult != null) {
            String group = pingResult.getSource();
            LinkedHashMap params = Analytics.buildParams(pingResult.getProxy(), group);
            params.put("duration", CommonUtils.formatDuration(connectStartTime));
            Analytics.instance.logParams("p_connect_success", params);
        }

        showConnectedState();
        startTrafficUpdates();
        showResultDialog(HandleState.CONNECT_SUCCESS);

        EventBus.getDefault().post(new UiEvent(17, false));
    }

    public final void setStatusDrawable(int resId) {
        Resources resources = requireContext().getResources();
        Drawable drawable = ResourcesCompat.getDrawable(resources, resId, null);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        messageText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * An interstitial is shown only when one is ready and adType is exactly 1; otherwise the
     * result dialog opens at once. If showing fails, the dialog opens as a fallback.
     */
    public final void showInterstitialThenResult(HandleState resultState, int adType) {
        if (InterstitialAds.isReady() && adType == 1) {
            InterstitialAds.show("ca-app-pub-0000000000000000/0000000000", new AdShowListener() {
                @Override
                public void onFailed(int code, String message) {
                    ConnectFragment.showResultDialog(resultState);
                }

                @Override
                public void onShown(String id) {
                    Analytics.instance.countImpression();

                    // Labels the impression by cause: a disconnect, a connect after a pinged
                    // server, or anything else as ad_inter_connect_ping_fail.
                    if (resultState == HandleState.DISCONNECT) {
                        Analytics.instance.log("ad_inter_disconnect");
                    } else if (serverPinged) {
                        Analytics.instance.log("ad_inter_server");
                    } else {
                        Analytics.instance.log("ad_inter_connect_ping_fail");
                    }
                }
            });
        } else {
            showResultDialog(resultState);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.conn_center_layout) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean fastClick;
            // ignore repeated clicks on the same view within 500 ms
            if (Math.abs(currentTimeMillis - ClickGuard.lastClickTime) < 500L && id == ClickGuard.lastViewId) {
                fastClick = true;
            } else {
                ClickGuard.lastClickTime = currentTimeMillis;
                ClickGuard.lastViewId = id;
                fastClick = false;
            }
            if (!fastClick && !connecting) {
                toggleConnection();
            }
        } else if (id == R.id.settings) {
            SettingsFragment settings = new SettingsFragment();
            navigator.open(settings);
        } else if (id == R.id.node_selector) {
            // The server list waits behind an interstitial when config, policy and readiness all
            // allow it; NodeAdListener then takes over. Otherwise the selector opens directly.
            if (APPSetting.getConfig().isAdServerList() &&
                    AdPolicy.canShowAds() && InterstitialAds.isReady()) {
                InterstitialAds.show("ca-app-pub-0000000000000000/0000000000", new NodeAdListener(this));
            } else {
                showNodeSelector();
            }
        }
    }

    @Override
    public final @NonNull View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // Not attached here (false); the framework adds the view. initViews reads rootView, so it
        // depends on this running first.
        rootView = inflater.inflate(R.layout.frg_vpn, container, false);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The native view can be null if initViews never ran.
        if (nativeAdView != null) {
            nativeAdView.release();
        }
    }

    @Subscribe
    public void onMessage(VpnStateEvent event) {
        // Drops an event that repeats the current state, except when the current state is Idle. So
        // Connected twice renders once, while Idle twice redraws the idle look.
        if (state != VpnState.Idle && state == event.getAction()) {
            return;
        }

        VpnState newState = event.getAction();
        state = newState;

        // Idle, Connecting, Connected and Stopped change the UI; Stopping is ignored.
        switch (newState) {
            case Idle:
                showDisconnectedState(false);
                break;
            case Connecting:
                showConnectingState();
                break;
            case Connected:
                // The connected look is drawn here only when this screen neither requested the
                // connect nor pinged a server; otherwise onConnectSuccess draws it.
                if (!connectRequested && !serverPinged) {
                    showConnectedState();
                    startTrafficUpdates();
                }
                break;
            case Stopped:
                // A Stop during an attempt is left to the connect flow. Outside one, the failure
                // flag is set first so showDisconnectedState(true) acts on it.
                if (!connecting) {
                    connectFailed = true;
                    showDisconnectedState(true);
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (lastPauseTime > 0) {
            // Time away in whole seconds. A resume 45 s after the pause exceeds 30 and reloads the
            // native ad; 30 s exactly does not.
            long elapsed = (System.currentTimeMillis() - lastPauseTime) / 1000;
            if (elapsed > 30 && nativeAdView != null) {
                nativeAdView.release();

                CommonUtils.loadNativeAd(
                        APPSetting.getUnits().getAdNativeId(),
                        nativeAdView,
                        new ConnectNativeAdCallback(this));
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINotifyEvent(UiEvent event) {
        switch (event.type) {
            case 0:
                showNodeSelector();
                break;
            case 12:
                // Another component started a connect: the request flag is set so a later failure
                // gets a result dialog.
                connectRequested = true;
                showConnectingState();
                break;
            case 13:
                PingResult ping = (PingResult) event.data;
                pingResult = ping;

                // A good ping logs success against the selected profile, falling back to the
                // ping's proxy when none is selected, then reloads the profile and queues ad
                // loading (code 4) 300 ms later.
                if (ping.isOk()) {
                    Profile profile = ProfileSelector.getSelected();
                    if (profile == null) {
                        profile = pingResult.getProxy();
                        ProfileSelector.getSelected();
                    }

                    String group = ping.getSource();
                    LinkedHashMap params = Analytics.buildParams(profile, group);
                    Analytics.instance.logParams("p_connect_ping_success", params);

                    loadProfile(state.isActive());

                    int resetMode = APPSetting.getConfig().getAdResetAfterConnect();
                    // UiEvent 2 carries true only when the remote after-connect reset mode is 1.
                    boolean delayed = resetMode == 1;

                    EventBus.getDefault().post(new UiEvent(2, delayed));
                    handler.sendEmptyMessageDelayed(4, 300L);
                } else {
                    // connectRequested must be true before postConnectState, or the failure result
                    // would not be queued. connecting is cleared so the next tap is accepted.
                    connectRequested = true;
                    connectFailed = false;
                    connecting = false;
                    postConnectState(HandleState.CONNECT_FAIL);
                    Analytics.instance.log("p_connect_ping_fail");
                    showDisconnectedState(false);
                    new Handler().postDelayed(new PingFailTask(), 500L);

                    String group = ping.getSource();
                    LinkedHashMap params = Analytics.buildParams(ping.getProxy(), group);
                    Analytics.instance.logParams("p_connect_fail", params);
                }
                break;
            case 15:
                // Restarts with automatic selection unless an attempt is already under way,
                // stopping any live tunnel first.
                if (!connecting) {
                    showConnectingState();
                    Analytics.setSource("smart");

                    if (VpnManager.Companion.getInstance().isConnected()) {
                        VpnManager.Companion.getInstance().stop();
                    }

                    VpnManager.Companion.getInstance().startAuto();
                }
                break;
        }
    }

    public final void showConnectingState() {
        // Posts UiEvent 17 with true, matching the false posted on success, then resets the views
        // through showDisconnectedState before applying the connecting animation; this order keeps
        // the idle look from overwriting it.
        EventBus.getDefault().post(new UiEvent(17, true));
        showDisconnectedState(false);
        connecting = true;

        connectionAnimation.setImageAssetsFolder("lottie/connecting/images");
        connectionAnimation.setAnimation("lottie/connecting/data.json");
        connectionAnimation.playAnimation();

        messageText.setText(R.string.connecting);
        setStatusDrawable(R.drawable.bg_circles_ing);
    }

    public final void startTrafficUpdates() {
        timerText.setVisibility(View.VISIBLE);

        ConnectionTimer timer = ConnectionTimer.get();
        // Each tick writes the elapsed text. If the fragment is detached or the view is gone, it
        // clears every timer listener instead, which ends the updates.
        ConnectionTimer.Listener listener = new ConnectionTimer.Listener() {
            @Override
            public void onTick(String text) {
                if (ConnectFragment.this.isAdded() && timerText != null) {
                    timerText.setText(text);
                } else {
                    ConnectFragment.clearTrafficListeners();
                }
            }

            @Override
            public void onFinish() {
            }
        };

        // Adds to the shared singleton timer, so listeners from earlier calls stay until
        // clearTrafficListeners runs.
        timer.listeners.add(listener);
        timer.start();
    }

    /**
     * Stops the tunnel and releases the disconnect guard. With showResult true an interstitial is
     * tried (type 1 always qualifies when one is ready); otherwise the dialog opens directly. The
     * idle look is applied last either way.
     */
    public final void disconnect(boolean showResult) {
        VpnManager.Companion.getInstance().stop();
        disconnecting = false;

        if (showResult) {
            showInterstitialThenResult(HandleState.DISCONNECT, 1);
        } else {
            showResultDialog(HandleState.DISCONNECT);
        }
        showDisconnectedState(false);
    }

    public final void toggleConnection() {
        if (!VpnManager.Companion.getInstance().isConnected()) {
            // Remaining allowance read from within:second, falling back to the remote default
            // stored in initViews. A value of -1 opens the time-limit dialog instead of
            // connecting.
            int minTimeLimit = Prefs.store.getInt("within:second", ConnectTimeConfig.instance.defaultTime);

            if (minTimeLimit == -1) {
                TimeLimitDialog dialog = new TimeLimitDialog();
                Analytics.instance.logFrom("pop_insufficient_time_inapp_show", "click");
                dialog.showDialog();
            } else if (checkNetwork()) {
                // Without the per:grant flag, the permission launcher runs first and its callback
                // decides what happens next.
                if (!Prefs.getBoolean("per:grant", false)) {
                    activityLauncher.launch(null);
                } else {
                    startSmartConnect();
                }
            }
        } else {
            // A second tap while the disconnect guard is raised does nothing.
            if (!disconnecting) {
                Analytics.instance.log("p_disconnect");
                disconnecting = true;

                messageText.setText(R.string.str_disconnecting);
                connectionAnimation.setVisibility(View.VISIBLE);
                connectionAnimation.setImageAssetsFolder("lottie/dis/images");
                connectionAnimation.setAnimation("lottie/dis/data.json");
                connectionAnimation.playAnimation();

                setStatusDrawable(R.drawable.bg_circles_ing);
                progressText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);

                // Stops the timer before the animation so the hidden timer text is not updated
                // during the disconnect.
                clearTrafficListeners();

                // Runs integer values 1 to 100 over the remote disconnect duration in milliseconds
                // and reports each to DisconnectProgressListener.
                ValueAnimator animator = ValueAnimator.ofInt(1, 100);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(APPSetting.getConfig().getTsDisconnect());
                animator.addUpdateListener(new DisconnectProgressListener(this));
                animator.start();
            }
        }
    }
}
