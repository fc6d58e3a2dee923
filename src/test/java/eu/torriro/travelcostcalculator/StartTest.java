/*
 * Starts the app through AppRun.start and checks the trip screen's first state: the directions are
 * visible, the route toggles are hidden and one AdView has been added to the ads container. It
 * then draws the whole window into a bitmap and writes target/trip-screen.png; native graphics
 * mode makes the drawing produce real pixels.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.ads.AdView;

import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;

/** The app starts through its splash to the trip screen; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsThroughSplashToTripScreen() throws Exception {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = AppRun.tripScreen(activity);

        assertEquals(View.VISIBLE, trip.mDirectionsContainer.getVisibility());
        assertFalse(trip.mTgRoutes.isShown());
        // The ad view is added after the start, so the test waits for it before checking its type.
        AppRun.waitFor(() -> activity.mAdsContainer.getChildCount() == 1);
        assertTrue(activity.mAdsContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.mAdsContainer.getVisibility());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/trip-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that the image was encoded and written.
        assertTrue(png.length() > 0);
    }
}
