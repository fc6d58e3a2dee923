/*
 * Dialog button listener that cancels the dialog it belongs to when clicked.
 */
package app.location;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener(LocationService locationService) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
