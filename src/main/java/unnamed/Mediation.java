package unnamed;

/** The app's ad mediation; its priority is stored under "mediation:switcher". */
public enum Mediation {
    INSTANCE
}
