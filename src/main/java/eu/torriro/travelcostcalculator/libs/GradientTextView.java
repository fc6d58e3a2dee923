/*
 * After each layout that changed the view's bounds, replaces the text paint's shader with a
 * horizontal LinearGradient. A shader on the paint takes the place of the text colour.
 */
package eu.torriro.travelcostcalculator.libs;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import eu.torriro.travelcostcalculator.R;

/**
 * A TextView whose text is painted with a left-to-right gradient from the primary to the accent
 * colour.
 */
public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient spans the view's width, so it is rebuilt whenever the width may change.
        if (changed) {
            // The gradient runs along y = 0 from x 0 to the width. At width 300 the primary colour
            // sits at x 0, an even mix at 150 and the accent at 300; CLAMP holds the end colours
            // beyond that.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0,
                    ContextCompat.getColor(getContext(), R.color.colorPrimary),
                    ContextCompat.getColor(getContext(), R.color.colorAccent),
                    Shader.TileMode.CLAMP));
        }
    }
}
