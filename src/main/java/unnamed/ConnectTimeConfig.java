package unnamed;

/**
 * The connection time ("within:second") that applies until one is stored; -1 means none is left.
 */
public final class ConnectTimeConfig {
    public static final ConnectTimeConfig instance = new ConnectTimeConfig();

    public int defaultTime;
}
