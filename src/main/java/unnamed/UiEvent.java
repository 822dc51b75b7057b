package unnamed;

/**
 * An app event posted on EventBus: its type, and the data that some types carry.
 */
public final class UiEvent {
    public final int type;
    public final Object data;

    public UiEvent(int type) {
        this(type, null);
    }

    public UiEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
