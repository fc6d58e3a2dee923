/*
 * Positions the sheet only through translationX: layout places it normally, and then onLayoutChild
 * or a settling animation shifts it by offsetFor of the target state. state changes only through
 * setStateInternal, which reports each real change to callback. startSettlingAnimation passes
 * through STATE_SETTLING first and reaches the target state when the animation ends.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.view.AbsSavedState;

import java.lang.ref.WeakReference;

/**
 * Makes a CoordinatorLayout child a sheet at a side of the screen: shown where it is laid out, or
 * hidden beyond the nearer side edge. The states are BottomSheetBehavior's: 2 settling, 3 expanded,
 * 4 collapsed (both shown), 5 hidden.
 */
public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_SETTLING = 2;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public Callback callback;
    /**
     * Only a hideable sheet can be moved to the hidden state.
     */
    public boolean hideable;
    public int state = STATE_COLLAPSED;
    /**
     * Weak so that the behavior does not keep a removed view alive; it is set again on each
     * layout.
     */
    public WeakReference<V> viewRef;

    public SideSheetBehavior() {
    }

    public SideSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        // During settling the running animation owns translationX, so a layout pass in mid-slide
        // does not make the sheet jump.
        if (state != STATE_SETTLING) {
            child.setTranslationX(offsetFor(child, state));
        }
        // Returning true tells CoordinatorLayout that the child has been laid out here.
        return true;
    }

    /**
     * How far the sheet moves from its laid-out place in a state: out over the nearer side edge
     * when hidden, not at all otherwise.
     */
    public int offsetFor(View view, int state) {
        if (state != STATE_HIDDEN) return 0;
        int parentWidth = ((View) view.getParent()).getWidth();
        // A sum of left and right above parentWidth means the sheet's centre lies right of the
        // parent's. With width 1080, a sheet at 780..1080 moves by 300 to start at the right edge,
        // and one at 0..300 moves by -300 to end at the left edge.
        return view.getLeft() + view.getRight() > parentWidth ? parentWidth - view.getLeft() : -view.getRight();
    }

    /**
     * Slides the sheet to the state, reporting settling and then the state to the callback.
     */
    public void startSettlingAnimation(View view, int state) {
        if (state == STATE_HIDDEN && !hideable) return;
        setStateInternal(view, STATE_SETTLING);
        view.animate().translationX(offsetFor(view, state)).withEndAction(() -> setStateInternal(view, state));
    }

    public void setStateInternal(View view, int state) {
        // A repeated state is ignored, so the callback hears each change once.
        if (this.state == state) return;
        this.state = state;
        if (callback != null) callback.onStateChanged(view, state);
    }

    /**
     * Told of the sheet's state changes; reacts to none unless overridden.
     */
    public abstract static class Callback {

        public void onStateChanged(View sheet, int newState) {
        }
    }

    public static class SavedState extends AbsSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SideSheetStateCreator();

        public final int state;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Fields are read in the order writeToParcel writes them: the superclass state first,
            // then the sheet state.
            state = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }
    }
}
