package net.benben.proxy.baby.pojo;

import java.util.List;

/** One group of remote lines, as the server sends it. */
public final class NodeParentEntity {
    private List<NodeChildEntity> child;

    public List<NodeChildEntity> getChild() {
        return child;
    }
}
