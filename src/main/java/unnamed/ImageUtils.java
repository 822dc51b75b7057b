package unnamed;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    /** Shows the country flag image assets/flag/{name}; a missing image leaves the view as it is. */
    public static void loadFlag(String name, ImageView view) {
        try (InputStream in = view.getContext().getAssets().open("flag/" + name)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            AppLogger.instance.warn(e);
        }
    }
}
