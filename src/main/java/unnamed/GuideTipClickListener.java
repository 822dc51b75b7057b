package unnamed;

import android.view.View;

/**
 * A tap on the guide's tip dismisses the guide.
 */
public final class GuideTipClickListener implements View.OnClickListener {
    private final HighlightGuide guide;
    private final View overlay;

    public GuideTipClickListener(HighlightGuide guide, View overlay) {
        this.guide = guide;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.clearAnimation();
        guide.controller.dismiss();
    }
}
