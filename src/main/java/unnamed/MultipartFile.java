package unnamed;

/** A file part of a multipart request; AnRequest only holds it. */
public final class MultipartFile {
}
