/*
 * Ties the sheet's accessibility dismiss action to the dialog's cancelable flag. The node
 * advertises dismiss only while the dialog is cancelable, and performing it cancels the dialog.
 * Every other action, and dismiss while not cancelable, falls back to the default handling.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class DismissAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final SideSheetDialog dialog;

    public DismissAccessibilityDelegate(SideSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == AccessibilityNodeInfo.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            // Returning true tells the accessibility service the action was handled.
            return true;
        }
        // The flag is read on each call, so changes through setCancelable take effect at once.
        return super.performAccessibilityAction(host, action, args);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Dismiss is advertised only while the dialog is cancelable, and the flag passed to
        // info.setDismissable follows the same value.
        if (dialog.cancelable) {
            info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
            info.setDismissable(true);
        } else {
            info.setDismissable(false);
        }
    }
}
