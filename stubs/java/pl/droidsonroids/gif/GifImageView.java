// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable, whose native decoder can't
// run on the JVM): an ImageView that shows a GifDrawable like any drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView for GIFs. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * A GIF given as src in XML isn't turned into a GifDrawable here, unlike in the library.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
