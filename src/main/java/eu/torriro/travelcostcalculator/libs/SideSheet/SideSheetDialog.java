/*
 * Dialog that shows its content inside a side sheet. Each setContentView variant wraps the view in
 * an inflated coordinator layout and takes the SideSheetBehavior attached to its side_sheet child.
 * It then wires that behavior's callback, its hideable flag, the outside-touch listener and the
 * accessibility delegate to this dialog. The cancelable field is shared state: setCancelable
 * mirrors it into behavior.hideable, and the listener and delegate read it on each event. onStart
 * moves the sheet to the collapsed state whenever it is in another state.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import eu.torriro.travelcostcalculator.R;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class SideSheetDialog extends AppCompatDialog {

    /**
     * TouchOutsideListener may replace this with the theme's windowCloseOnTouchOutside value until
     * cancelableSet is true.
     */
    public boolean canceledOnTouchOutside = true;
    /**
     * True once canceledOnTouchOutside has been fixed, either by setCanceledOnTouchOutside or by
     * the theme lookup in TouchOutsideListener.
     */
    public boolean cancelableSet;

    /**
     * Starts false; setCancelable changes it, and setCanceledOnTouchOutside(true) can turn it on.
     */
    public boolean cancelable;

    /**
     * Null until createContentView has run, so onStart and setCancelable check it first.
     */
    public SideSheetBehavior<FrameLayout> behavior;

    /**
     * The same callback instance is attached to every behavior that createContentView finds.
     */
    public SideSheetBehavior.Callback behaviorCallback = new SideSheetCallback(this);

    public SideSheetDialog(Context context, int theme) {
        // resolveTheme is static because it runs inside the super constructor call, before the
        // instance exists.
        super(context, resolveTheme(context, theme));
        // The title feature has to be requested before content is set, so it is removed here.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private static int resolveTheme(Context context, int themeIdRes) {
        if (themeIdRes == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            TypedValue outValue = new TypedValue();
            // With resolveRefs true, resourceId holds the style that the attribute points to. A
            // theme argument of 0 therefore becomes that style, or the fallback style when the
            // attribute is not set.
            if (context.getTheme().resolveAttribute(R.attr.sideSheetDialogTheme, outValue, true)) {
                return outValue.resourceId;
            } else {
                // Fallback.
                return R.style.Theme_Me_SideSheetDialog;
            }
        } else {
            return themeIdRes;
        }
    }

    /**
     * Creates the container layout which must exist to find the behavior
     */
    public final View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        // Inflated without a parent so the coordinator becomes the dialog's root view.
        CoordinatorLayout coordinator = (CoordinatorLayout) View.inflate(getContext(), R.layout.side_sheet_dialog, null);
        // The layout id is used only when no view is passed; the View variants pass 0, so their
        // view is used as given.
        if (layoutResId != 0 && view == null) {
            // The coordinator is the parent but the view is not attached, so the root's layout
            // attributes are read without adding the view yet.
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout sideSheet = coordinator.findViewById(R.id.side_sheet);
        ViewGroup.LayoutParams layoutParams = sideSheet.getLayoutParams();
        // The layout must place side_sheet directly in a CoordinatorLayout with a
        // SideSheetBehavior attached; otherwise an IllegalArgumentException is thrown.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof SideSheetBehavior) {
                this.behavior = (SideSheetBehavior<FrameLayout>) behavior;
            } else {
                throw new IllegalArgumentException(
                        "The view is not associated with SideSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        // hideable starts from the current cancelable value; later changes arrive through
        // setCancelable.
        this.behavior.callback = behaviorCallback;
        this.behavior.hideable = cancelable;

        // Add the view to the dialog
        if (params == null) {
            // With null params the view keeps its own layout params.
            sideSheet.addView(view);
        } else {
            sideSheet.addView(view, params);
        }

        // Touching outside the side sheet should cancel the dialog
        coordinator
                .findViewById(R.id.side_sheet_touch_out_side)
                .setOnClickListener(new TouchOutsideListener(this));
        // Gives accessibility services a dismiss action that respects the cancelable flag.
        ViewCompat.setAccessibilityDelegate(sideSheet, new DismissAccessibilityDelegate(this));
        return coordinator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // On Lollipop and later, the translucent-status and system-bar-background flags are
            // cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Stretching the window to full screen lets the coordinator cover the whole display,
            // including the outside-touch area.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Move the sheet to the collapsed state, waiting for a pending layout first
        // With no view yet, only the state is recorded. A parent with a pending layout defers the
        // settle by posting it to the view.
        if (behavior != null && SideSheetBehavior.STATE_COLLAPSED != behavior.state) {
            WeakReference<FrameLayout> viewRef = behavior.viewRef;
            if (viewRef == null) {
                behavior.state = SideSheetBehavior.STATE_COLLAPSED;
            } else {
                View view = viewRef.get();
                // If the view has already been collected, the state stays as it is.
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent != null && parent.isLayoutRequested() && ViewCompat.isLaidOut(view)) {
                        view.post(new SettleRunnable(behavior, view, SideSheetBehavior.STATE_COLLAPSED));
                    } else {
                        // A view never laid out, or one whose parent has no layout pending, is
                        // settled at once.
                        behavior.startSettlingAnimation(view, SideSheetBehavior.STATE_COLLAPSED);
                    }
                }
            }
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The superclass call always runs, but the behavior is updated only when the value
        // actually changes.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.hideable = cancelable;
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);

        // Turning outside-cancel on also makes the dialog cancelable; turning it off leaves
        // cancelable unchanged.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        // Marks the value as chosen, so TouchOutsideListener no longer reads it from the theme.
        cancelableSet = true;
    }

    @Override
    public void setContentView(View view) {
        // Each overload routes through createContentView, so the sheet container is always the
        // real content.
        super.setContentView(createContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContentView(0, view, params));
    }

    @Override
    public void setContentView(int layoutResId) {
        // A null view makes createContentView inflate the layout id into the coordinator.
        super.setContentView(createContentView(layoutResId, null, null));
    }
}
