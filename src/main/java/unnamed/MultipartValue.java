package unnamed;

/** A text part of a multipart request: its value and its content type, which may be absent. */
public final class MultipartValue {
    public final String value;
    public final okhttp3.MediaType contentType;

    public MultipartValue(String value, okhttp3.MediaType contentType) {
        this.value = value;
        this.contentType = contentType;
    }
}
