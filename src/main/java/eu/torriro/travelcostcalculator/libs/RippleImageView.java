/*
 * Each constructor calls init after the superclass has applied the XML attributes, so a background
 * set in the layout is already present and is kept.
 */
package eu.torriro.travelcostcalculator.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A clickable ImageView that shows the theme's borderless ripple when touched, unless the layout
 * gives it a background of its own.
 */
public class RippleImageView extends AppCompatImageView {

    public RippleImageView(Context context) {
        super(context);
        init();
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Final so that subclasses cannot override a method the constructors call. The view must be
     * clickable and focusable to get the pressed and focused states that the ripple draws.
     */
    public final void init() {
        if (getBackground() == null) {
            TypedValue ripple = new TypedValue();
            // With resolveRefs true, the theme attribute is resolved to a drawable resource id.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);
            setBackgroundResource(ripple.resourceId);
        }
        setClickable(true);
        setFocusable(true);
    }
}
