// Stand-in for the app's androidx.appcompat.widget.ToggleButton, which is no AppCompat class (its
// library isn't served): a checkable button for ToggleGroup, usable on its own as well.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A toggle button. Inside a ToggleGroup a click checks it but never unchecks it, and the group
 * is told when it becomes checked.
 */
public class ToggleButton extends CompoundButton {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyleToggle);
    }

    @Override
    public void toggle() {
        if (!isChecked() || !(getParent() instanceof ToggleGroup)) super.toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && checked && getParent() instanceof ToggleGroup) {
            ((ToggleGroup) getParent()).onChildChecked(this);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return android.widget.ToggleButton.class.getName();
    }
}
