package p.a.b.f.sidesheet;

import eu.torriro.travelcostcalculator.libs.SideSheet.SideSheetBehavior;

/**
 * Registered on the behavior by the dialog; it adds no overrides.
 */
public class SideSheetCallback extends SideSheetBehavior.Callback {

    public final SideSheetDialog dialog;

    public SideSheetCallback(SideSheetDialog dialog) {
        this.dialog = dialog;
    }
}
