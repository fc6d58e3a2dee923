/*
 * A custom View that draws one stop marker in onDraw. The radius is half the view's width and the
 * circle sits at the top. When drawLine is set, a line of width radius / 4 runs from the circle's
 * bottom to the view's bottom. A single Paint is reused for the line, the circle and the text.
 */
package app.travel.calculator.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import eu.torriro.travelcostcalculator.R;

/**
 * A point of the stops list: a circle as wide as the view at its top, with a short label inside,
 * and optionally a line from the circle down to the view's bottom, towards the next point.
 */
public class PointMarkerView extends View {

    public final boolean drawLine;
    public final String text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointMarkerView(Context context, boolean drawLine, String text) {
        super(context);
        this.drawLine = drawLine;
        this.text = text;
        // Set once here; onDraw changes only the colour, stroke width and text size.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from width alone: a 24 px wide view gets a 12 px radius, and its circle
        // fills the top 24 px whatever the height.
        float radius = getWidth() / 2f;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        if (drawLine) {
            paint.setStrokeWidth(radius / 4f);
            // Starts at y = 2 * radius, the circle's bottom; at radius 12, the stroke is 3 px
            // wide.
            canvas.drawLine(radius, 2 * radius, radius, getHeight(), paint);
        }
        canvas.drawCircle(radius, radius, radius, paint);

        // text must be non-null; an empty string draws the circle without a label.
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            // The text size follows the circle, giving 14.4 px at radius 12.
            paint.setTextSize(radius * 1.2f);
            // The baseline goes down by half the text's height, which centres it in the circle.
            canvas.drawText(text, radius, radius - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
