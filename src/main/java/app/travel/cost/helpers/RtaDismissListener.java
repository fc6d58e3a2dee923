/*
 * Clears RateAppHelper.dialogRef on any dismissal, whichever button or cancel closed the dialog.
 */
package app.travel.cost.helpers;

import android.content.DialogInterface;

/**
 * Forgets the dialog once it is gone, so a later check may show a new one.
 */
public class RtaDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        RateAppHelper.dialogRef = null;
    }
}
