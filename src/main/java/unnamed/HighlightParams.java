package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * One highlight of the guide: the view it rings, and the tip shown below it.
 */
public final class HighlightParams {
    public int viewId;
    /** Inflated when no tipView is given. */
    public int tipLayoutId;
    public View tipView;
    public HighlightShape shape;
    public Animation tipAnimation;
    /** The tip's horizontal android.view.Gravity below the view. */
    public int tipGravity;
    public TipMargin tipMargin;
}
