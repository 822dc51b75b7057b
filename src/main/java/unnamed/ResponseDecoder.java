/*
 * Reads a response body whole and decodes it into a bitmap for an ApiResult.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** Decodes a response body as an image (parse type 4). */
public final class ResponseDecoder {
    public static ApiResult<Bitmap> decode(okhttp3.Response response) throws IOException {
        byte[] data = response.body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // BitmapFactory gives null for undecodable or empty bytes; that fails as an IOException.
        if (bitmap == null) {
            throw new IOException("body is no image");
        }
        return new ApiResult<>(bitmap);
    }
}
