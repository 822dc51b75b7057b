package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.benben.proxy.baby.pojo.NodeChildEntity;

/** The Gson type of the cached node list. */
public final class NodeListType extends TypeToken<List<NodeChildEntity>> {
}
