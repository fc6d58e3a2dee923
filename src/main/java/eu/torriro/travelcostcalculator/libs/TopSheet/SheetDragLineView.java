/*
 * Draws a filled, anti-aliased rounded rectangle that covers the whole view. The colours, corner
 * radius and a focused flag are read from XML styled attributes at construction. Setters can
 * change them later, and each setter calls invalidate so that onDraw repaints. onDraw uses the
 * focus colour while the flag is set and the default colour otherwise.
 */
package eu.torriro.travelcostcalculator.libs.TopSheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import eu.torriro.travelcostcalculator.R;

public class SheetDragLineView extends View {

    public int focusColor;
    public int defaultColor;
    public float radius;
    public boolean focused;

    public SheetDragLineView(Context context) {
        super(context);
        initAttributes(null, 0);
    }
    public SheetDragLineView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(attrs, 0);
    }
    public SheetDragLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Every constructor calls this method. When attrs is null, as with the one-argument
     * constructor, only the style and the fallback values below can supply the settings.
     */
    public final void initAttributes(AttributeSet attrs, int defStyle){

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SheetDragLineView, defStyle, 0);
        // Attribute indices within the SheetDragLineView styleable
        defaultColor = a.getColor(0,
                Color.argb(255, 82, 204, 131));
        focusColor = a.getColor(1,
                Color.argb(255, 166, 204, 82));
        // The radius falls back to 2 and is used as both the x and the y corner radius in onDraw.
        radius = a.getFloat(3, 2);
        focused = a.getBoolean(2, false);
        // recycle returns the TypedArray to its pool, so it must not be read after this line.
        a.recycle();

    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Returns the drawing flag set by setFocused or by XML, not the view's actual input focus.
     */
    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF area = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint();
        int color = defaultColor;
        Path path = new Path();

        // Only the local flag chooses the colour. Real view focus plays no part.
        if(focused) color = focusColor;

        RectF drawableBounds = new RectF();
        // Rounds the width and height half up to whole pixels. For example, a width of 120 gives
        // floor(120.5), which is 120.
        drawableBounds.set(area.left, area.top, area.left + (float)Math.floor(area.width() + 0.5f),
                area.top + (float)Math.floor(area.height() + 0.5f));

        path.reset();
        path.addRoundRect(drawableBounds, radius, radius, Path.Direction.CW);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.drawPath(path, paint);

    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        invalidate();
    }

    public void setRadius(float radius){
        this.radius = radius;
        invalidate();
    }

    /**
     * Only switches the fill colour. It does not request input focus.
     */
    public void setFocused(boolean focused){
        this.focused = focused;
        invalidate();
    }
}
