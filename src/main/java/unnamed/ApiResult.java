package unnamed;

/** A request's outcome: the parsed value, or the error. */
public final class ApiResult<T> {
    public final T value;
    public final ApiError error;

    public ApiResult(T value) {
        this.value = value;
        this.error = null;
    }

    public ApiResult(ApiError error) {
        this.value = null;
        this.error = error;
    }
}
