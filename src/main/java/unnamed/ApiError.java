package unnamed;

/** A failed request: the cause, a code and a detail. */
public final class ApiError extends Exception {
    public int errorCode;
    public String errorDetail;

    public ApiError(Throwable cause) {
        super(cause);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
