package net.benben.proxy.baby.pojo;

import unnamed.VpnState;

/**
 * Posted on EventBus whenever VpnManager's state is updated.
 */
public final class VpnStateEvent {
    private final VpnState action;

    public VpnStateEvent(VpnState action) {
        this.action = action;
    }

    public VpnState getAction() {
        return action;
    }
}
