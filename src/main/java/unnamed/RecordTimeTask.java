/*
 * Callable that, while holding the owner's monitor, stores the current time in milliseconds with a
 * label, both taken from the owner's providers, and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RecordTimeTask implements Callable
{
    public final TimeRecorder owner;
    
    public RecordTimeTask(final TimeRecorder owner) {
        this.owner = owner;
    }
    
    @Override
    public final Object call() {
        synchronized (this.owner) {
            // store the current time together with the provided label
            this.owner.storeProvider.get().store(System.currentTimeMillis(), this.owner.labelProvider.get().label());
            return null;
        }
    }
}
