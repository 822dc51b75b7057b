package unnamed;

/**
 * Where a tapped video of the strip was listed (12: the home screen).
 */
public final class VideoItemCallback {
    public final int from;

    public VideoItemCallback(int from) {
        this.from = from;
    }
}
