package net.benben.proxy.baby.pojo;

/** One remote node: its host and its encrypted share link. */
public final class NodeChildEntity {
    private String add;
    private String node;

    public String getAdd() {
        return add;
    }

    public String getNode() {
        return node;
    }
}
