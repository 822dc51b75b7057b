package unnamed;

/**
 * The space in pixels between a highlighted view and its tip.
 */
public final class TipMargin {
    public final int offset;

    public TipMargin(int offset) {
        this.offset = offset;
    }
}
