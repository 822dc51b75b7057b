package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home screen's video strip. The app ships no video source, so the strip's container stays
 * hidden while its list is empty.
 */
public final class VideoListHelper {
    private final View container;
    private final Context context;

    public VideoListHelper(View container, Context context) {
        this.container = container;
        this.context = context;
    }

    public void bind(RecyclerView recycler, VideoItemCallback callback) {
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        container.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
