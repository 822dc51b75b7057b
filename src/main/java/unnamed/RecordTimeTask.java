package unnamed;

import java.util.concurrent.Callable;

public final class RecordTimeTask implements Callable
{
    public final TimeRecorder ownernProper;
    
    public RecordTimeTask(final TimeRecorder owner) {
        this.ownernProper = owner;
    }
    
    @Override
    public final Object call() {
        // Locking the owner serialises this store with other code that holds the same lock. The
        // result is always null.
        synchronized (this.ownernProper) {
            // store the current time together with the provided label
            this.ownernProper.storeProvider.get().store(System.currentTimeMillis(), this.ownernProper.labelProvider.get().label());
            return null;
        }
    }
}
