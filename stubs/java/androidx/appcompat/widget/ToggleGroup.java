// Stand-in for the app's androidx.appcompat.widget.ToggleGroup, which is no AppCompat class (its
// library isn't served): a single-choice group of ToggleButtons.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose ToggleButton children form one choice: checking one, by a click or by
 * check(id), unchecks the others and tells the listener the checked id.
 */
public class ToggleGroup extends LinearLayout {

    /** Told the group and the checked ids, which are one id here. */
    public interface OnCheckedChangeListener {

        void onCheckedChanged(ToggleGroup group, int[] checkedId);
    }

    private OnCheckedChangeListener listener;
    private int checkedId = View.NO_ID;
    private boolean updating;

    public ToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Checks the child with this id (and unchecks the others); nothing happens if it is checked. */
    public void check(int id) {
        if (id == checkedId) return;
        View child = findViewById(id);
        if (child instanceof ToggleButton) ((ToggleButton) child).setChecked(true);
    }

    /** Called by a child ToggleButton that became checked. */
    void onChildChecked(ToggleButton button) {
        if (updating) return;
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != button && child instanceof ToggleButton) ((ToggleButton) child).setChecked(false);
        }
        updating = false;
        checkedId = button.getId();
        if (listener != null) listener.onCheckedChanged(this, new int[]{checkedId});
    }
}
