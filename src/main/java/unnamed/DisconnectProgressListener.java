package unnamed;

import android.animation.ValueAnimator;

/**
 * Follows the disconnect animator from 1 to 100; at 100 the VPN is disconnected.
 */
public final class DisconnectProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final ConnectFragment fragment;

    public DisconnectProgressListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if ((int) animator.getAnimatedValue() == 100) {
            fragment.disconnect(true);
        }
    }
}
