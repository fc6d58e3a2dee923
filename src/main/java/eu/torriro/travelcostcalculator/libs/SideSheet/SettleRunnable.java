/*
 * Deferred call to startSettlingAnimation for a fixed view and target state; SideSheetDialog posts
 * it to the view so it runs after the pending layout.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.view.View;

public class SettleRunnable implements Runnable {

    public final View view;
    public final SideSheetBehavior behavior;
    public final int state;

    public SettleRunnable(SideSheetBehavior behavior, View view, int state) {
        this.behavior = behavior;
        this.view = view;
        this.state = state;
    }

    @Override
    public void run() {
        behavior.startSettlingAnimation(view, state);
    }

}
