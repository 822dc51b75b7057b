package unnamed;

public final class CheckResult {
    public final boolean blocked;
    public final String country;

    public CheckResult(boolean blocked, String country) {
        this.blocked = blocked;
        this.country = country;
    }
}
