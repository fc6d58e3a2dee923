/*
 * Behavior callback bound to its dialog; it adds no overrides here.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

public class SideSheetCallback extends SideSheetBehavior.Callback {

    public final SideSheetDialog dialog;

    public SideSheetCallback(SideSheetDialog dialog) {
        this.dialog = dialog;
    }
}
