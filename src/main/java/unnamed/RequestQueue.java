package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The requests in flight; a request removes itself in finish(). */
public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    public final Set<AnRequest> requests = ConcurrentHashMap.newKeySet();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }
}
