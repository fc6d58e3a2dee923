/*
 * Hides the sheet by translating it up by its bottom coordinate, both on layout and in setState.
 * The stored state therefore decides the sheet's position whether or not the view exists yet.
 */
package eu.torriro.travelcostcalculator.libs.TopSheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * Makes a CoordinatorLayout child a sheet at the top of the screen: shown where it is laid out
 * (state 3, expanded) or hidden above the top edge (state 5), as in BottomSheetBehavior.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    /**
     * The sheet's state.
     */
    public int state = STATE_EXPANDED;
    /**
     * False by default, so setState refuses STATE_HIDDEN until setHideable(true) is called.
     */
    public boolean hideable;
    public WeakReference<V> viewRef;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        // Translating by minus the bottom puts the sheet's bottom edge at the parent's top: a
        // sheet ending at y 400 moves up by 400.
        child.setTranslationY(state == STATE_HIDDEN ? -child.getBottom() : 0);
        return true;
    }

    /**
     * Sets whether the sheet may be hidden.
     */
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    /**
     * Moves the sheet to the state, sliding it there when it is laid out. Hiding needs a
     * hideable sheet.
     */
    public void setState(int state) {
        if (state == this.state || (state == STATE_HIDDEN && !hideable)) return;
        // The state changes before the slide ends. Until the sheet is laid out there is no view,
        // and onLayoutChild later applies the state without animation.
        this.state = state;
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.animate().translationY(state == STATE_HIDDEN ? -view.getBottom() : 0);
        }
    }
}
