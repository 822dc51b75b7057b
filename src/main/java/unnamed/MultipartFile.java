package unnamed;

import java.io.File;

/** A file part of a multipart request: the file and its content type, which may be absent. */
public final class MultipartFile {
    public final File file;
    public final okhttp3.MediaType contentType;

    public MultipartFile(File file, okhttp3.MediaType contentType) {
        this.file = file;
        this.contentType = contentType;
    }
}
