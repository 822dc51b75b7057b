package net.benben.proxy.baby.app;

import android.content.Context;

import net.benben.proxy.baby.ui.MainActivity;

/**
 * Holds the application context and the running MainActivity.
 */
public final class AppCfg {
    private static final AppCfg INSTANCE = new AppCfg();

    private Context holdContext;
    private MainActivity holdActivity;

    public static AppCfg get() {
        return INSTANCE;
    }

    public Context getHoldContext() {
        return holdContext;
    }

    public void setHoldContext(Context holdContext) {
        this.holdContext = holdContext;
    }

    public MainActivity getHoldActivity() {
        return holdActivity;
    }

    public void setHoldActivity(MainActivity holdActivity) {
        this.holdActivity = holdActivity;
    }
}
