package app.ui.base;

/**
 * The type of a stop on a route.
 */
public enum StopType {

    Origin(0),

    Destination(1),

    Stops(2);

    /**
     * Cached result of values(), so it is not rebuilt on every call.
     */
    public static StopType[] all;
    static {
        all = StopType.values();
    }

    StopType(final int index) {
        this.index = index;
    }

    public final int index;
}
