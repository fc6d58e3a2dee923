/*
 * Cancels the dialog when the area outside the sheet is clicked, but only while the dialog is
 * cancelable and showing.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.content.res.TypedArray;
import android.view.View;

public class TouchOutsideListener implements View.OnClickListener {

    public final SideSheetDialog dialog;

    public TouchOutsideListener(SideSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelable && dialog.isShowing()) {

            // If no setter has fixed the choice, the theme's windowCloseOnTouchOutside value is
            // read once (default true) and cached, so later clicks skip the lookup.
            if (!dialog.cancelableSet) {
                TypedArray array =
                        dialog.getContext()
                                .obtainStyledAttributes(
                                        new int[]{android.R.attr.windowCloseOnTouchOutside});
                dialog.canceledOnTouchOutside = array.getBoolean(0, true);
                // The TypedArray is recycled only after its value has been read.
                array.recycle();
                dialog.cancelableSet = true;
            }
            if (dialog.canceledOnTouchOutside) {
                dialog.cancel();
            }
        }
    }


}
