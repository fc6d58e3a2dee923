// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose native decoder can't
// run on the JVM): reads the GIF's blocks for its size and frame delays, draws its first frame,
// and plays its loops on the main Looper's clock.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An animated GIF. Once started it tells its listeners after each loop that the loop completed,
 * and stops after its loop count (0 loops forever); speed divides the loop's duration.
 */
public class GifDrawable extends Drawable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Runnable loopEnd = this::onLoopEnd;
    private final int width;
    private final int height;
    private final long durationMs;
    private final Bitmap firstFrame;
    private int loopCount;
    private float speed = 1f;
    private boolean running;
    private int loopNumber;

    /** Throws IOException when the raw resource is missing or isn't a GIF. */
    public GifDrawable(Resources res, int id) throws IOException {
        byte[] bytes;
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            bytes = out.toByteArray();
        } catch (Resources.NotFoundException e) {
            // The missing resource comes out wrapped in IOException here; the library lets
            // Resources.NotFoundException propagate unwrapped.
            throw new IOException("GIF resource not found: " + id, e);
        }
        if (bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("Not a GIF: resource " + id);
        }
        width = u16(bytes, 6);
        height = u16(bytes, 8);
        int pos = 13;
        if ((bytes[10] & 0x80) != 0) pos += 3 * (1 << ((bytes[10] & 7) + 1));
        int frames = 0;
        long duration = 0;
        try {
            while (bytes[pos] != 0x3B) {
                int block = bytes[pos++] & 0xff;
                if (block == 0x21) {
                    int label = bytes[pos++] & 0xff;
                    if (label == 0xF9) {
                        int delay = u16(bytes, pos + 2) * 10;
                        duration += delay > 0 ? delay : 100;
                    }
                    pos = skipSubBlocks(bytes, pos);
                } else if (block == 0x2C) {
                    frames++;
                    int flags = bytes[pos + 8] & 0xff;
                    pos += 9;
                    if ((flags & 0x80) != 0) pos += 3 * (1 << ((flags & 7) + 1));
                    pos = skipSubBlocks(bytes, pos + 1);
                } else {
                    throw new IOException("Bad GIF block " + block + " in resource " + id);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("Truncated GIF: resource " + id, e);
        }
        if (frames == 0) throw new IOException("GIF without frames: resource " + id);
        durationMs = duration > 0 ? duration : 100L * frames;
        // BitmapFactory decodes only the first frame; the library's native decoder renders every
        // frame.
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int u16(byte[] bytes, int pos) {
        return (bytes[pos] & 0xff) | (bytes[pos + 1] & 0xff) << 8;
    }

    private static int skipSubBlocks(byte[] bytes, int pos) {
        while (bytes[pos] != 0) pos += (bytes[pos] & 0xff) + 1;
        return pos + 1;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** 0 loops forever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** A factor on the playback speed; must be above 0. */
    public void setSpeed(float factor) {
        if (!(factor > 0f)) throw new IllegalArgumentException("Speed factor is not positive");
        speed = factor;
    }

    public void start() {
        if (running) return;
        running = true;
        loopNumber = 0;
        scheduleLoopEnd();
    }

    private void scheduleLoopEnd() {
        // Only one callback is posted per loop, at its computed end; the library instead steps and
        // redraws frame by frame, using each frame's delay.
        mainHandler.postAtTime(loopEnd, SystemClock.uptimeMillis() + (long) (durationMs / speed));
    }

    private void onLoopEnd() {
        if (!running) return;
        int completed = loopNumber++;
        if (loopCount != 0 && loopNumber >= loopCount) running = false;
        else scheduleLoopEnd();
        for (AnimationListener listener : listeners) listener.onAnimationCompleted(completed);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Always the first frame, so the image stays still while loops are counted; the library
        // draws the current frame.
        if (firstFrame != null) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
