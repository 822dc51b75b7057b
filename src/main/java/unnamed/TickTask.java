package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Tells the timer's listeners the time since it started, then again each second while it runs.
 */
public final class TickTask implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long start = SystemClock.elapsedRealtime();
    private final ConnectionTimer timer;

    public TickTask(ConnectionTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        long seconds = (SystemClock.elapsedRealtime() - start) / 1000;
        String text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        for (ConnectionTimer.Listener listener : timer.listeners) {
            listener.onTick(text);
        }
        if (timer.running && timer.ticker == this) {
            handler.postDelayed(this, 1000);
        }
    }

    /** Stops the ticks and tells the listeners that are left. */
    public void cancel() {
        handler.removeCallbacks(this);
        for (ConnectionTimer.Listener listener : timer.listeners) {
            listener.onFinish();
        }
    }
}
