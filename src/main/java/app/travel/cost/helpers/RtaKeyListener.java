/*
 * Turns the back key into cancel, which fires the dialog's cancel listener. Other keys return
 * false and go on to the default handling.
 */
package app.travel.cost.helpers;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Lets the back key cancel a dialog that is otherwise not cancelable.
 */
public class RtaKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
