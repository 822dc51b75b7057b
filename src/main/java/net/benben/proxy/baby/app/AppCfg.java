/*
 * Holds the Application and the current MainActivity for the whole process, shared through the
 * single instance get() returns. Both fields start null. MainActivity.onCreate sets both, so code
 * that builds dialogs on getHoldActivity needs that activity to have been created first.
 */
package net.benben.proxy.baby.app;

import android.app.Application;

import net.benben.proxy.baby.ui.MainActivity;

/**
 * Holds the application and the running MainActivity.
 */
public final class AppCfg {
    private static final AppCfg INSTANCE = new AppCfg();

    private Application holdContext;
    private MainActivity holdActivity;

    public static AppCfg get() {
        return INSTANCE;
    }

    public Application getHoldContext() {
        return holdContext;
    }

    public void setHoldContext(Application holdContext) {
        this.holdContext = holdContext;
    }

    public MainActivity getHoldActivity() {
        return holdActivity;
    }

    public void setHoldActivity(MainActivity holdActivity) {
        this.holdActivity = holdActivity;
    }
}
