package unnamed;

import android.view.View;

/**
 * The video strip's "more" button: logs the tap, as the strip has nothing more to list.
 */
public final class MoreClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Analytics.instance.log("p_home_more");
    }
}
