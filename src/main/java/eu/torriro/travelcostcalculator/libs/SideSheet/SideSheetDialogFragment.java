/*
 * DialogFragment base whose dialog is a SideSheetDialog built with the fragment's theme.
 * setupDialog is routed through configureDialog, so AppCompatDialog instances get the no-title
 * feature through the support call. Other dialogs get DialogFragment's default setup.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public abstract class SideSheetDialogFragment extends DialogFragment {


    /**
     * STYLE_NO_INPUT makes the window non-touchable and non-focusable, then falls through to the
     * call shared with STYLE_NO_TITLE and STYLE_NO_FRAME. Other styles change nothing for
     * AppCompatDialog dialogs.
     */
    private void configureDialog(Dialog dialog, int style){
        if(dialog instanceof AppCompatDialog){
            AppCompatDialog sideSheetDialog = (AppCompatDialog) dialog;
            switch (style){
                case STYLE_NO_INPUT:
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                case STYLE_NO_TITLE:
                case STYLE_NO_FRAME:
                    // supportRequestWindowFeature passes the request through AppCompat's delegate,
                    // which handles FEATURE_NO_TITLE for AppCompatDialog.
                    sideSheetDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
            }
        }else{
            // A dialog that is not an AppCompatDialog keeps DialogFragment's own style handling.
            super.setupDialog(dialog, style);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no style set, getTheme returns 0, so SideSheetDialog resolves sideSheetDialogTheme
        // or its fallback style.
        return new SideSheetDialog(getContext(), getTheme());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        configureDialog(dialog, style);
    }
}
