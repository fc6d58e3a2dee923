/*
 * Each constant carries the Gravity edge for a slide-in. END follows the layout direction, so
 * SLIDE_FROM_RIGHT comes in from the left in right-to-left layouts.
 */
package app.util;

import android.view.Gravity;

/**
 * The side a new screen slides in from; gravity is the edge that androidx.transition.Slide takes.
 */
public enum Transition {
    SLIDE_FROM_RIGHT(Gravity.END),
    SLIDE_FROM_BOTTOM(Gravity.BOTTOM),
    SLIDE_FROM_TOP(Gravity.TOP);

    public final int gravity;

    Transition(int gravity) {
        this.gravity = gravity;
    }
}
