package net.benben.proxy.baby.pojo;

/**
 * The outcome that a result dialog reports.
 */
public enum HandleState {
    CONNECT_SUCCESS, CONNECT_FAIL, DISCONNECT
}
