package p.a.b.f.sidesheet;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class DismissAccessibilityDelegate extends i.i.l.b {

    public final SideSheetDialog dialog;

    public DismissAccessibilityDelegate(SideSheetDialog dialog1) {
        dialog = dialog1;
    }

    /**
     * Dismiss is handled only while the dialog is cancelable; other actions go to the default
     * handling.
     */
    @Override
    public boolean a(View host, int action, Bundle args) {
        if (action == AccessibilityNodeInfo.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            return true;
        }
        return super.a(host, action, args);
    }

    @Override
    public void a(View host, i.i.l.d0.b info) {
        super.a(host, info);
        // Dismiss is advertised only while the dialog is cancelable, and the flag passed to info.a
        // follows the same value.
        if (dialog.cancelable) {
            info.a.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
            info.a(true);
        } else {
            info.a(false);
        }
    }
}
