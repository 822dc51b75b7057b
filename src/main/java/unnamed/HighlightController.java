package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the mask over the root and, for the first list of highlights, a ring around each view with
 * its tip below; dismiss() takes it away.
 */
public final class HighlightController {
    private final ViewGroup root;
    public final FrameLayout maskView;
    public boolean showing;
    public GuideDismissListener dismissListener;
    /** Whether the mask takes the taps, so nothing under it is touched. */
    public boolean interceptClick;
    public final List<List<HighlightParams>> paramsList = new ArrayList<>();

    public HighlightController(ViewGroup root) {
        this.root = root;
        maskView = new FrameLayout(root.getContext());
    }

    public void show() {
        if (showing || paramsList.isEmpty()) return;
        showing = true;
        maskView.setClickable(interceptClick);
        root.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The views' places are known once the root is laid out.
        root.post(() -> {
            for (HighlightParams params : paramsList.get(0)) {
                View target = root.findViewById(params.viewId);
                Rect rect = new Rect();
                target.getDrawingRect(rect);
                root.offsetDescendantRectToMyCoords(target, rect);

                View ring = new View(root.getContext());
                ring.setBackground(params.shape);
                FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
                ringParams.leftMargin = rect.left;
                ringParams.topMargin = rect.top;
                maskView.addView(ring, ringParams);

                View tip = params.tipView != null ? params.tipView
                        : LayoutInflater.from(root.getContext()).inflate(params.tipLayoutId, maskView, false);
                FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        params.tipGravity | Gravity.TOP);
                tipParams.topMargin = rect.bottom + params.tipMargin.offset;
                maskView.addView(tip, tipParams);
                tip.startAnimation(params.tipAnimation);
            }
        });
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        root.removeView(maskView);
        maskView.removeAllViews();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
