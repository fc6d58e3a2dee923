// Stand-in for es.dmoral.toasty.Toasty (Toasty, not served here): plain Toasts with the text.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/** Error, info and success toasts, which the caller shows; withIcon asks for an icon, not drawn here. */
public final class Toasty {

    private Toasty() {
    }

    /**
     * Toasty tints each kind with its own colour; these toasts are plain and look the same.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
