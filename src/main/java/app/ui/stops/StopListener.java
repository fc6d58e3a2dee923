/*
 * Declares a listener type with no methods; DragStopAdapter casts it to StopsFragment to act on
 * taps.
 */
package app.ui.stops;

public interface StopListener {
}
