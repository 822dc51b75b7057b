package unnamed;

/** Held by AnRequest; the app's networking supplies it. */
public interface RequestCall {
}
