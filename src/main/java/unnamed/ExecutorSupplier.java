package unnamed;

import java.util.concurrent.Executor;

/** The executors that requests run their work on. */
public final class ExecutorSupplier {
    private static final ExecutorSupplier INSTANCE = new ExecutorSupplier();

    public final Executors executors = new Executors();

    public static ExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public static final class Executors {
        public final Executor background = java.util.concurrent.Executors.newSingleThreadExecutor();
    }
}
