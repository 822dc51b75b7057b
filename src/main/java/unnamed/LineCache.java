package unnamed;

import java.util.ArrayList;

import net.benben.proxy.baby.pojo.NodeChildEntity;

/** The remote nodes as read back from the "ssr:lines" cache. */
public final class LineCache {
    public static final ArrayList<NodeChildEntity> lines = new ArrayList<>();
}
