package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * The ring drawn around a highlighted view.
 */
public final class HighlightShape extends GradientDrawable {
    public HighlightShape() {
        setShape(OVAL);
        setStroke(6, Color.WHITE);
    }
}
