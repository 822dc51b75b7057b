package unnamed;

/**
 * The VPN tunnel's states.
 */
public enum VpnState {
    Idle, Connecting, Connected, Stopping, Stopped;

    /** Whether the tunnel is up or coming up. */
    public boolean isActive() {
        return this == Connecting || this == Connected;
    }
}
