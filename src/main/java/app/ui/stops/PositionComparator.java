/*
 * Orders RouteItem values by ascending firstPosition, with equal positions comparing as 0.
 */
package app.ui.stops;

import java.util.Comparator;

/**
 * Used to sort items by position.
 */
public class PositionComparator implements Comparator<RouteItem> {

    public PositionComparator(HeaderWrapperAdapter adapter) {
    }
  
    @Override
    public int compare(RouteItem object1, RouteItem object2) {
        return object1.firstPosition == object2.firstPosition ? 0 : object1.firstPosition < object2.firstPosition ? -1 : 1;
    }
}
