/*
 * Opens the popup menu from the directions panel's settings icon and checks its items on free and
 * premium runs: the premium screen, a contact-us chooser and the settings screen. The popup has no
 * handle in the activity, so openMenu reads WindowManagerGlobal's window list by reflection and
 * searches the newest window's view tree for its ListView. The settings part toggles the two
 * switches and checks their effect on push notifications and saved input.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppPrefs;
import app.ui.listeners.SettingsFragment;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.DirectionsFragment;
import eu.torriro.travelcostcalculator.ui.fragments.PremiumFragment;

/** The popup menu of the panel's settings icon, the contact-us chooser and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {

    private static ListView findList(View view) {
        // Depth-first search: the view itself first, then each child in order, and the first
        // ListView found is returned.
        if (view instanceof ListView) return (ListView) view;
        // A view that is not a ViewGroup ends the loop at once, giving null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Taps the settings icon and gives the list of the popup it opens (the newest window). */
    private static ListView openMenu(MainActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the icon's double-tap guard
        ((DirectionsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.directions_container))
                .mIvSettings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // mViews is a hidden field holding the root view of every attached window, in the order
        // they were added.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> windows = (List<?>) views.get(WindowManagerGlobal.getInstance());
        // The last root is the newest window, the popup that was just opened.
        return findList((View) windows.get(windows.size() - 1));
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void menuOpensPremiumContactAndSettings() throws Exception {
        MainActivity activity = AppRun.start();
        ListView menu = openMenu(activity);
        // A free run has three items; the premium test below expects two.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        AppRun.waitFor(() -> screen(activity) instanceof PremiumFragment);
        // Popping the premium screen frees the container before the next menu item is tried.
        activity.getSupportFragmentManager().popBackStack();

        openMenu(activity).performItemClick(null, 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        openMenu(activity).performItemClick(null, 2, 2);
        AppRun.waitFor(() -> screen(activity) instanceof SettingsFragment);
        RecyclerView list = ((SettingsFragment) screen(activity)).getListView();
        AppRun.waitFor(() -> list.getChildCount() == 3); // the category, then the two switches
        // Row 0 is the category. After clicking the first switch, a delivered push message
        // produces no notification.
        list.getChildAt(1).performClick();
        PushMessageTest.deliver("cmd", "greeting", "body", "News");
        assertEquals(0, PushMessageTest.notifications().size());
        // Saved input stays on until the second switch is clicked, which turns it off.
        assertTrue(AppPrefs.isInputSaved());
        list.getChildAt(2).performClick();
        assertFalse(AppPrefs.isInputSaved());
    }

    @Test
    public void premiumMenuHasNoPremiumItem() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.buyPremium(activity);
        ListView menu = openMenu(activity);
        // With no premium item, contact us moves up to the first position.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(activity.getString(R.string.contact_us), menu.getAdapter().getItem(0).toString());
    }
}
