package unnamed;

import java.util.function.Supplier;

/** Holds the providers RecordTimeTask reads: where a time goes, and the label it goes with. */
public class TimeRecorder {
    public Supplier<Store> storeProvider;
    public Supplier<Label> labelProvider;

    /** Keeps the last time stored and its label. */
    public static class Store {
        public long time;
        public String label;

        public void store(long time, String label) {
            this.time = time;
            this.label = label;
        }
    }

    public interface Label {
        String label();
    }
}
