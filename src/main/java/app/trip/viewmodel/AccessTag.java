/*
 * Member-less abstract type taken by PlaceSnapshot's constructor; TripViewModel passes null.
 */
package app.trip.viewmodel;

public abstract class AccessTag {
}
