package unnamed;

/** Maps a parse type to its case number; the parse type already is that number. */
public final class Ordinals {
    public static int of(int ordinal) {
        return ordinal;
    }
}
