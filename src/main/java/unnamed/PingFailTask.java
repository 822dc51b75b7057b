package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * After a failed ping: the node selector opens (UiEvent 0), so another server can be picked.
 */
public final class PingFailTask implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new UiEvent(0));
    }
}
