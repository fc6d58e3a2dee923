/*
 * Static Paint, frames, rects and paths reused by every draw instead of being allocated each time.
 * Because they are shared by all callers, each draw overwrites the values left by the previous
 * one.
 */
package app.travel.cost.helpers.drawing;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shared drawing objects of the toll pin icon, a 26 x 33 design drawn by the trip screen.
 */
public class PinIcon {

    public static final Paint paint = new Paint();

    /**
     * The design's own coordinates; resizedFrame receives this frame once it is fitted into a
     * target.
     */
    public static final RectF originalFrame = new RectF(0.0F, 0.0F, 26.0F, 33.0F);
    public static final RectF resizedFrame = new RectF();

    public static final RectF fillRect = new RectF();
    public static final Path fillPath = new Path();

    public static final RectF strokeRect = new RectF();
    public static final Path strokePath = new Path();

    public static final RectF symbolRect = new RectF();
    public static final Path symbolPath = new Path();
}
