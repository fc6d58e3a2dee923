package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public abstract class SideSheetDialogFragment extends androidx.fragment.app.DialogFragment {


    /**
     * Style 3 makes the window non-touchable and non-focusable, then falls through to the call
     * shared with styles 1 and 2. Other styles change nothing for AppCompatDialog dialogs.
     */
    private void configureDialog(Dialog dialog, int style){
        if(dialog instanceof AppCompatDialog){
            AppCompatDialog sideSheetDialog = (AppCompatDialog) dialog;
            switch (style){
                case 3:
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                case 1:
                case 2:
                    sideSheetDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
            }
        }else{
            super.setupDialog(dialog, style);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A theme of 0 from getTheme() makes the dialog resolve its own theme.
        return new SideSheetDialog(getContext(), getTheme());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        configureDialog(dialog, style);
    }
}
