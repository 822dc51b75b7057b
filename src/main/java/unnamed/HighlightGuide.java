package unnamed;

import android.view.ViewGroup;

/**
 * A first-run guide over a screen's root container.
 */
public final class HighlightGuide {
    public final HighlightController controller;

    public HighlightGuide(ViewGroup root) {
        controller = new HighlightController(root);
    }
}
