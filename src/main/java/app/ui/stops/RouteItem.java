/*
 * Header data for one leg. The constructor leaves sectionedPosition at 0, so it is set separately;
 * the text fields are stored as given.
 */
package app.ui.stops;

/**
 * A leg's header in the toll list: where the leg starts and ends, its distance and duration.
 */
public class RouteItem {

    /**
     * Position of the leg's first toll in the list without headers.
     */
    public int firstPosition;

    /**
     * Position of this header in the list with headers.
     */
    public int sectionedPosition;

    public String fromText;
    public String toText;
    public String distance;
    public String duration;

    /**
     * distance and duration arrive as display text; no formatting happens here.
     */
    public RouteItem(int firstPosition, String fromText, String toText, String distance, String duration) {
        this.firstPosition = firstPosition;
        this.fromText = fromText;
        this.toText = toText;
        this.distance = distance;
        this.duration = duration;
    }
}
