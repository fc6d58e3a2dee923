/*
 * Dialog button listener that opens the system location settings screen by starting an
 * ACTION_LOCATION_SOURCE_SETTINGS intent from the stored Activity.
 */
package app.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class OpenLocationSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public OpenLocationSettingsListener(LocationService locationService, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
