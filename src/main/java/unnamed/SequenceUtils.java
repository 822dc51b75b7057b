package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SequenceUtils {
    /** A list of every item, in order. */
    public static <T> List<T> toList(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }
}
