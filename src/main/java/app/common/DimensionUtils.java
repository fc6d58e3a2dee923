/*
 * Static helpers shared by the app's screens: fragment transactions tagged with the fragment's
 * simple class name, screen-size and keyboard checks, dp-to-pixel conversion, default-preference
 * ints, half-up rounding, request values built from places, frame fitting and marker drawing on a
 * Canvas, and camera fitting on a GoogleMap. The class keeps no state of its own. Preferences are
 * reached through TravelCostApplication.context, which is read on every call. fitFrame is shared:
 * drawCircleMarker calls it to place its 16 x 16 design before it scales the canvas. Both fitRoute
 * overloads build their bounds with boundsOf.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Slide;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import eu.torriro.travelcostcalculator.TravelCostApplication;
import eu.torriro.travelcostcalculator.models.TravelPlace;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONArray;

import app.travel.cost.helpers.drawing.ScaleType;
import app.util.Transition;

/**
 * The app's utilities: fragment screens, sizes, preferences, rounding, request values and the
 * map and marker helpers.
 */
public final class DimensionUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DimensionUtils() {
    }

    /**
     * Puts the fragment in the container in place of what it holds, tagged with its class name.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                       boolean addToBackStack) {
        // Delegates with allowStateLoss false, so commit throws if the activity has already saved
        // its state.
        replaceFragment(activity, containerId, fragment, addToBackStack, false);
    }

    /**
     * As above; allowStateLoss commits even after the activity has saved its state.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                       boolean addToBackStack, boolean allowStateLoss) {
        // The simple class name serves as both the tag and the back-stack entry name, so two
        // instances of one class share a tag.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            // Recording the transaction lets back pop it and bring back whatever was replaced.
            transaction.addToBackStack(tag);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /**
     * Adds the fragment over the current screen, sliding in as the transition says.
     */
    public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                   boolean addToBackStack, Transition transition) {
        showFragment(activity, containerId, fragment, addToBackStack, transition, false);
    }

    /**
     * Replaces the current screen with the fragment, sliding in as the transition says.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                       boolean addToBackStack, Transition transition) {
        showFragment(activity, containerId, fragment, addToBackStack, transition, true);
    }

    /**
     * Shared by addFragment and the Transition overload of replaceFragment. replace chooses
     * between replace and add; with add, the earlier fragment stays in the container beneath the
     * new one.
     */
    private static void showFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                     boolean addToBackStack, Transition transition, boolean replace) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        // The Slide takes its edge from transition.gravity. It is set before commit, and commit
        // runs the transaction later, so it is in place when the fragment enters.
        fragment.setEnterTransition(new Slide(transition.gravity));
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Always a plain commit here; unlike the five-argument boolean overload, there is no
        // state-loss option.
        transaction.commit();
    }

    /**
     * True on large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. The size constants rise from small to extra
        // large, so >= LARGE matches only large and extra large; an undefined size (0) counts as
        // not a tablet.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored rather than failing.
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still lets the keyboard be
            // hidden.
            view = activity.getWindow().getDecorView();
        }
        // getSystemService may return null, in which case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Uses the system display density rather than a context's. For example, 10 dp at density 2.625
     * gives round(26.25) = 26 px.
     */
    public static int convertDpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same computation as convertDpToPx, taking whole dp; 32 dp at density 3 gives 96 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The app's default preferences, opened on the application context.
     */
    public static SharedPreferences getPreferences() {
        // Takes no Context argument because it relies on TravelCostApplication.context being set
        // before the first call.
        return PreferenceManager.getDefaultSharedPreferences(TravelCostApplication.context);
    }

    public static int getPrefInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putPrefInt(String key, int value) {
        // apply writes to disk in the background, but getPrefInt sees the new value at once.
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Rounds half up to the given number of decimals; a value that is not finite is returned unchanged.
     */
    public static double round(double value, int decimals) {
        // NaN and the infinities are passed through, because BigDecimal.valueOf throws on them.
        if (!Double.isFinite(value)) return value;
        // valueOf goes through the double's shortest decimal string, so 2.675 with 2 decimals
        // gives 2.68, not the 2.67 that the binary value would suggest. A negative decimals count
        // rounds to tens, hundreds and so on: 125 with -1 gives 130.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds half up to a whole number.
     */
    public static Double round(double value) {
        // Returns a boxed result from the two-argument form. 2.5 gives 3.0 and -2.5 gives -3.0,
        // because HALF_UP rounds ties away from zero.
        return round(value, 0);
    }

    /**
     * Whole hours and the minutes left over, for example 5400 seconds gives {1, 30}.
     */
    public static int[] toHoursAndMinutes(BigDecimal seconds) {
        // longValue drops any fraction, so 5459.9 seconds counts as 5459.
        long total = seconds.longValue();
        // For example, 3725 seconds gives 1 hour and (3725 % 3600) / 60 = 2 minutes. Leftover
        // seconds are dropped, and negative input gives negative parts, such as -5400 giving {-1,
        // -30}.
        int hours = (int) (total / 3600);
        int minutes = (int) ((total % 3600) / 60);
        return new int[]{hours, minutes};
    }

    /**
     * The request's value for a place: "lat,lng" when its coordinates are known, else its text.
     */
    public static String toRequestValue(TravelPlace place) {
        LatLng latLng = place.getLatLng();
        if (latLng != null) {
            // Coordinates win when both coordinates and text exist. The two doubles are joined in
            // their default Java string form, for example 48.2,16.37.
            return latLng.latitude + "," + latLng.longitude;
        }
        // Reached only when getLatLng is null.
        return place.getLocationText();
    }

    /**
     * The request's values for the stops, in order, as a JSON array.
     */
    public static JSONArray toRequestValues(List<TravelPlace> places) {
        // Keeps the list's order, so the first place stays first in the array.
        JSONArray array = new JSONArray();
        for (TravelPlace place : places) {
            array.put(toRequestValue(place));
        }
        return array;
    }

    /**
     * The via text as a format for one name: a text without a placeholder gets " %s" appended.
     */
    public static String toViaFormat(String via) {
        // Any % counts as a placeholder, so "via %1$s" is kept as it is, while "via" becomes "via
        // %s".
        if (via.contains("%")) {
            return via;
        }
        return via + " %s";
    }

    /**
     * Fits the original frame into the target as the scale type says, centred, into result.
     */
    public static void fitFrame(ScaleType scaleType, RectF original, RectF target, RectF result) {
        // A null target, or one equal to the original, makes result a copy of the original's
        // coordinates.
        if (target == null || original.equals(target)) {
            result.set(original);
            return;
        }
        // Each ratio is how much the original must grow to fill that side, and the smaller one
        // keeps the whole frame inside. Fitting 16 x 16 into 40 x 20 gives ratios 2.5 and 1.25, so
        // the scale is 1.25 and the frame becomes 20 x 20.
        float xRatio = Math.abs(target.width() / original.width());
        float yRatio = Math.abs(target.height() / original.height());
        float scale = Math.min(xRatio, yRatio);
        float width = Math.abs(original.width() * scale);
        float height = Math.abs(original.height() * scale);
        // Centred on the target: that 20 x 20 frame in a target of (0,0,40,20) becomes
        // (10,0,30,20).
        result.set(target.centerX() - width / 2.0F, target.centerY() - height / 2.0F,
                target.centerX() + width / 2.0F, target.centerY() + height / 2.0F);
    }

    /**
     * Turns off the map controls the trip screen doesn't use.
     */
    public static void disableMapControls(GoogleMap map) {
        // Zoom buttons, compass, rotation and tilt are turned off, while panning and pinch zoom
        // stay available.
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
    }

    /**
     * Animates the camera onto the route, fitted into a width by height box with the padding.
     */
    public static void fitRoute(List<LatLng> points, GoogleMap map, int width, int height, int padding) {
        // The newLatLngBounds variant with an explicit size can be used before the map view is
        // laid out. The padding is in pixels inside that box.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsOf(points), width, height, padding));
    }

    /**
     * Moves the camera onto the route, fitted into the view; animate picks animateCamera.
     */
    public static void fitRoute(List<LatLng> points, GoogleMap map, View view, boolean animate) {
        // Takes the view's current size, so the view must already be measured, and pads by 32 dp.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsOf(points), view.getWidth(), view.getHeight(), dpToPx(32));
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so an
     * empty list fails here.
     */
    private static LatLngBounds boundsOf(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    /**
     * Draws a round marker (a 16 x 16 design) fitted into frame: a fillColor disc with a
     * strokeColor ring and the label in its centre. selected swaps the two colours.
     */
    public static void drawCircleMarker(Canvas canvas, RectF frame, ScaleType scaleType, String label,
                                        int fillColor, int strokeColor, boolean selected) {
        // selected swaps the roles. With fill red and stroke white, a selected marker is a white
        // disc with a red ring and a red label.
        int discColor = selected ? strokeColor : fillColor;
        int ringColor = selected ? fillColor : strokeColor;
        RectF original = new RectF(0.0F, 0.0F, 16.0F, 16.0F);
        RectF resized = new RectF();
        // Places the 16 x 16 design inside frame; for example, a 32 x 48 frame yields a centred 32
        // x 32 square.
        fitFrame(scaleType, original, frame, resized);

        // save and restore bracket the translate and scale, so the caller's canvas matrix comes
        // back unchanged.
        canvas.save();
        canvas.translate(resized.left, resized.top);
        // From here on, design units map to the fitted frame; at 32 x 32, each unit is 2 px.
        canvas.scale(resized.width() / 16.0F, resized.height() / 16.0F);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(discColor);
        // The disc has radius 7. The ring at radius 6 with stroke width 2 spans 5 to 7, so both
        // end 1 unit inside the 16 x 16 edge.
        canvas.drawCircle(8.0F, 8.0F, 7.0F, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0F);
        paint.setColor(ringColor);
        canvas.drawCircle(8.0F, 8.0F, 6.0F, paint);

        if (label != null && !label.isEmpty()) {
            // reset drops the stroke style and width before the text is drawn. The anti-alias flag
            // is set again afterwards because reset clears it.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ringColor);
            paint.setTextSize(8.0F);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so this moves the baseline down by half the glyph height and
            // puts the text's middle at y = 8.
            canvas.drawText(label, 8.0F, 8.0F - (metrics.ascent + metrics.descent) / 2.0F, paint);
        }
        canvas.restore();
    }
}
