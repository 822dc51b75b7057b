package unnamed;

/**
 * After a connect that failed past the ping: the tunnel is stopped, which returns it to idle.
 */
public final class ConnectFailTask implements Runnable {
    @Override
    public void run() {
        VpnManager.Companion.getInstance().stop();
    }
}
