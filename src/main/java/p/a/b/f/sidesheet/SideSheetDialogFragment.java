package p.a.b.f.sidesheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import i.b.k.p0;

public abstract class SideSheetDialogFragment extends i.m.a.e {


    /**
     * Style 3 makes the window non-touchable and non-focusable, then falls through to the call
     * shared with styles 1 and 2. Other styles change nothing for p0 dialogs.
     */
    private void configureDialog(Dialog dialog, int style){
        if(dialog instanceof p0){
            p0 sideSheetDialog = (p0) dialog;
            switch (style){
                case 3:
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                case 1:
                case 2:
                    sideSheetDialog.a(1);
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
