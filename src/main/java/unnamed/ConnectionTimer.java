package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connected time: while running, every listener gets it each second as hh:mm:ss.
 */
public final class ConnectionTimer {
    private static final ConnectionTimer INSTANCE = new ConnectionTimer();

    /** A listener may clear the list while it is told. */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public boolean running;
    public TickTask ticker;

    public static ConnectionTimer get() {
        return INSTANCE;
    }

    public void start() {
        if (running) return;
        running = true;
        ticker = new TickTask(this);
        ticker.run();
    }

    public interface Listener {
        void onTick(String text);

        void onFinish();
    }
}
