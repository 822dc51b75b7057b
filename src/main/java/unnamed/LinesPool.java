package unnamed;

import java.util.ArrayList;

import net.benben.proxy.baby.pojo.NodeParentEntity;

/** The remote lines last received; created on first use. */
public final class LinesPool {
    public static LinesPool instance;

    public final ArrayList<NodeParentEntity> lines = new ArrayList<>();
}
