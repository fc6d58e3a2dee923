/*
 * Keeps the device's latest known location in the location field. updateLocation looks up the
 * LocationManager and registers this object for GPS updates, then for network updates if there is
 * still no fix, and seeds the field from that provider's last known location. After that,
 * onLocationChanged overwrites the field on each update. The constructor runs the first lookup
 * through the given Context.
 */
package app.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import timber.log.Timber;

public class LocationService extends Service
        implements LocationListener {

    public final Context context;
    public LocationManager locationManager;
    /**
     * Null until a last known location or an update arrives; updateLocation returns this field.
     */
    public Location location;

    /**
     * The lookup runs during construction, so the context field must be assigned first.
     */
    public LocationService(Context context) {
        this.context = context;
        this.updateLocation();
    }

    public Location updateLocation() {
        boolean isGPSEnabled;
        boolean isNetworkEnabled;

        try {
            // Fetched again from the stored Context on every call.
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Without a GPS location, network updates are requested, also when GPS is off.
            if (isGPSEnabled || isNetworkEnabled) {
                // GPS is registered only while no location is held. Once a fix is stored, a later
                // call skips both blocks and returns the cached value unchanged.
                if (isGPSEnabled && this.location == null) {
                    // Minimum time of 60000 ms and minimum distance of 10 m between updates
                    // delivered to this listener.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            60000,
                            10, this);
                    Timber.d("GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }

                // Reached when GPS is off or its last known location was null.
                if ((location == null) && isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,
                            10, this);
                    Timber.d("Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, for example a SecurityException when location permission is missing,
            // is printed and the current field is still returned.
            e.printStackTrace();
        }

        // May be null when neither provider is enabled or neither had a last known fix.
        return location;
    }


    @Override
    public void onLocationChanged(Location location) {
        // Each update from either registered provider replaces the held location.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returns null.
        return null;
    }
}
