/*
 * Shows a map screen that requests driving routes for the trip held in the trip view model, draws
 * them, and lets the user pick between routes and toll alternatives. onCreateView binds the views,
 * embeds the directions panel and wires the settings, external-navigation and back-key handlers.
 * onMapReady draws the pin bitmap, styles the map and observes the calculating and avoidTolls
 * values, so a change in either can call loadRoutes. loadRoutes sends a JSON request through the
 * routes client under loader id 1989, with a RouteResponseCallback built from this fragment.
 * selectRoute writes the chosen routeIndex back to the view model, and resetTrip clears the map,
 * the buttons and the map data together.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ToggleButton;
import androidx.appcompat.widget.ToggleGroup;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.transition.Slide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.route.Tariff;
import eu.torriro.travelcostcalculator.models.route.Toll;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.common.DimensionUtils;

import es.dmoral.toasty.Toasty;

import org.json.JSONObject;

import app.settings.AppPrefs;
import app.travel.cost.helpers.RateAppHelper;
import app.travel.cost.helpers.RateConfig;
import app.travel.cost.helpers.RtaCancelListener;
import app.travel.cost.helpers.RtaDismissListener;
import app.travel.cost.helpers.RtaKeyListener;
import app.travel.cost.helpers.RtaNegativeListener;
import app.travel.cost.helpers.RtaNeutralListener;
import app.travel.cost.helpers.RtaPositiveListener;
import app.travel.cost.helpers.drawing.PinIcon;
import app.travel.cost.helpers.drawing.ScaleType;
import app.network.RoutesApiClient;
import app.ui.listeners.InterstitialReloadListener;
import app.ui.listeners.RouteResponseCallback;
import app.ui.listeners.TripSettingsOpener;
import app.ui.base.LifecycleFragment;

import timber.log.Timber;

public class TravelCostFragment extends LifecycleFragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady assigns it; onDestroyView checks for null before clearing it.
     */
    public GoogleMap map;
    /**
     * Marker image drawn once in onMapReady into a bitmap; null before the map is ready.
     */
    public BitmapDescriptor pinIcon;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields below are cleared.
     */
    public Unbinder unbinder;
    /**
     * Created only while the premium view model reports ads as enabled, and set back to null when
     * they are turned off.
     */
    public InterstitialAd interstitialAd;

    @BindView(R.id.map_content) public View mMapContent;
    @BindView(R.id.bottom_sheet) public View mBottomSheet;
    @BindView(R.id.directions_container) public View mDirectionsContainer;
    /**
     * Holds the buttons tb_route_1 to tb_route_5, which setRouteButtonsCount looks up by resource
     * name.
     */
    @BindView(R.id.tg_routes) public ToggleGroup mTgRoutes;
    /**
     * Holds the bridge and boat toggles; routeIndexForButton maps the boat button to 1 and every
     * other id, bridge included, to 0.
     */
    @BindView(R.id.tg_alt) public ToggleGroup mTgAlternate;
    @BindView(R.id.tb_gmap_navigation) public ToggleButton mTbGmapNavigation;
    @BindView(R.id.tb_settings) public ToggleButton mTbTripSettings;

    /**
     * Inflates and binds the layout, then asks the child map fragment for its map asynchronously,
     * so map stays null until onMapReady runs. The click handlers read the trip view model when
     * they fire, not when they are set up.
     */
    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_cost, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The map fragment is declared in the layout and found by id in the child fragment
        // manager; if it is absent, onMapReady is never called.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // A new DirectionsFragment is placed in the directions container every time the view is
        // created.
        DimensionUtils.replaceFragment(getActivity(),
                mDirectionsContainer.getId(),
                new DirectionsFragment(),
                false);
        // Posted so it runs after layout, when the panel height is known. On phones the map's top
        // margin is set to that height, so a panel 120 px high gives a 120 px margin and the map
        // starts below it. The null check covers the view being unbound before the post runs.
        mDirectionsContainer.post(() -> {
            if (mDirectionsContainer != null) {
                // Tablets keep the top margin from the layout.
                if (DimensionUtils.isTablet(host)) return;

                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) mMapContent.getLayoutParams();
                params.topMargin = mDirectionsContainer.getHeight();
                mMapContent.setLayoutParams(params);
            }
        });
        //TRIP SETTINGS
        mTbTripSettings.setOnClickListener(v -> {
            // A fresh settings dialog is created on each click and shown under the class's full
            // name as its tag.
            TripSettingsFragment tripSettingsFragment = new TripSettingsFragment();
            tripSettingsFragment.setCancelable(true);
            tripSettingsFragment.show(getFragmentManager(), TripSettingsFragment.class.getName());
        });
        //GMAPS NAVIGATION
        mTbGmapNavigation.setOnClickListener(v -> {
            // Navigation needs both origin and destination text; if either is empty, a short
            // no-route toast is shown instead.
            if (!getTripViewModel().getOrigin().getLocationText().isEmpty() && !getTripViewModel().getDestination()
                    .getLocationText().isEmpty()) {
                // Builds a directions URL. With origin "A B", destination "C" and stops "X" and
                // "Y", the result ends in
                // &origin=A%20B&destination=C&waypoints=X|Y&travelmode=driving.
                StringBuffer stringBuffer = new StringBuffer("https://www.google.com/maps/dir/?api=1");

                stringBuffer.append("&origin=");
                stringBuffer.append(Uri.encode(getTripViewModel().getOrigin().getLocationText()));
                stringBuffer.append("&destination=");
                stringBuffer.append(Uri.encode(getTripViewModel().getDestination().getLocationText()));
                for (int i = 0; i
                        < getTripViewModel().getStops().size();
                        i++) {
                    // The first stop opens the waypoints parameter and each later stop is preceded
                    // by a pipe. With no stops, the parameter is left out.
                    if (i == 0) {
                        stringBuffer.append("&waypoints=");
                    }
                    if (i != 0) {
                        stringBuffer.append("|");
                    }
                    stringBuffer.append(Uri.encode(getTripViewModel().getStops().get(i).getLocationText()));
                }
                stringBuffer.append("&travelmode=driving");

                Uri gmapNavigationUri = Uri.parse(stringBuffer.toString());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmapNavigationUri);
                // The intent is limited to the maps app package. If that app is missing,
                // startActivity throws ActivityNotFoundException, which is caught to show an
                // install hint.
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException ex) {
                    Toasty.info(host, getString(R.string.install_gmaps), Toast.LENGTH_LONG,
                            true).show();
                    Timber.d(ex);
                }
            } else {
                Toasty.info(host, getString(R.string.no_route_found),
                        Toast.LENGTH_SHORT, true).show();
            }
        });

        // The toggle icons are set in code through AppCompatResources rather than in the layout.
        ToggleButton tbBridge = mTgAlternate.findViewById(R.id.tb_alt_bridge);
        tbBridge.setButtonDrawable(AppCompatResources.getDrawable(host, R.drawable.ic_bridge));

        ToggleButton tbBoat = mTgAlternate.findViewById(R.id.tb_alt_boat);
        tbBoat.setButtonDrawable(AppCompatResources.getDrawable(host, R.drawable.ic_boat));

        mTbTripSettings.setButtonDrawable(AppCompatResources.getDrawable(host, R.drawable.ic_settings));
        mTbGmapNavigation.setButtonDrawable(AppCompatResources.getDrawable(host, R.drawable.ic_google_maps));

        // No route is loaded yet, so the alternate toggles start hidden and the route buttons
        // start reset.
        setAlternateVisible(false);
        setRouteButtonsCount(0);


        //Back Button Listener
        view.setFocusableInTouchMode(true);
        // The root view must be focusable and hold focus, or the key listener below receives no
        // back presses.
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Back is handled here only when the fragment manager's back stack is empty, so pushed
            // fragments are popped first. An open sheet is collapsed first; a later press resets a
            // loaded trip. Returning false passes the press on to the activity.
            if (getFragmentManager().getBackStackEntryCount() <= 0 && keyCode == KeyEvent.KEYCODE_BACK) {
                //If the bottom sheet is not collapsed, collapse it first,
                //otherwise reset the trip
                if (getBottomSheet()!= null && getBottomSheet().getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    getBottomSheet().setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return true;
                }
                setTopSheetShown(false);
                // Without map data there is nothing to reset, so the press is not consumed.
                if (getTripViewModel().mapData != null) {
                    getTripViewModel().placesData.setValue(new LinkedHashMap<>());
                    resetTrip();
                    return true;
                }
                return false;
            } else {
                return false;
            }
        });
        return view;
    }

    /**
     * Hides any loading indicator and drops the map data and markers, so a recreated view starts
     * with no stale route. Unbinding comes last.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        getSnackbarManager().hideLoading();
        if (map != null) map.clear();
        getTripViewModel().setMapData(null);
        unbinder.unbind();
    }

    /**
     * Runs once the map exists. It prepares the pin icon and map style, then attaches the bottom
     * sheet callback and the observers. After that it loads routes without clearing when a trip is
     * set up but no calculation is running.
     */
    @Override public void onMapReady(GoogleMap map) {
        this.map = map;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(true);

        // Draw the pin marker icon
        Bitmap bitmap = Bitmap.createBitmap(DimensionUtils.convertDpToPx(26.0F), DimensionUtils.convertDpToPx(33.0F), Bitmap.Config.ARGB_8888);
        // The bitmap is 26 by 33 dp converted to pixels, and all path coordinates below are in
        // that 26 by 33 unit space.
        Canvas canvas = new Canvas(bitmap);
        RectF targetFrame = new RectF(0.0F, 0.0F, DimensionUtils.convertDpToPx(26.0F), DimensionUtils.convertDpToPx(33.0F));
        ScaleType scaleType = ScaleType.AspectFit;
        // PinIcon supplies static Paint, Path and RectF objects, which are reset and refilled here
        // rather than allocated on each draw.
        Paint paint = PinIcon.paint;
        // The stroke uses the same red, green and blue as the fill, at an alpha of 190 out of 255.
        int strokeColor = Color.argb(190, 255, 104, 89);
        int symbolColor = Color.argb(255, 255, 255, 255);
        int fillColor = Color.argb(255, 255, 104, 89);
        canvas.save();
        RectF resizedFrame = PinIcon.resizedFrame;
        // fitFrame fits the original frame into the target with AspectFit and writes the result
        // into resizedFrame. The translate and scale then map design units onto it. If
        // resizedFrame is 52 by 66 px at (0, 0), both scales are 2, so the tip at (13.25, 31) is
        // drawn at (26.5, 62).
        DimensionUtils.fitFrame(scaleType, PinIcon.originalFrame, targetFrame, resizedFrame);
        canvas.translate(resizedFrame.left, resizedFrame.top);
        canvas.scale(resizedFrame.width() / 26.0F, resizedFrame.height() / 33.0F);

        // The outer shape is three curves across the top, then two straight lines meeting at the
        // lower point (13.25, 31).
        PinIcon.fillRect.set(2.0F, 1.0F, 24.5F, 31.0F);
        Path fillPath = PinIcon.fillPath;
        fillPath.reset();
        fillPath.moveTo(21.21F, 4.08F);
        fillPath.cubicTo(19.08F, 2.09F, 16.26F, 1.0F, 13.25F, 1.0F);
        fillPath.cubicTo(10.25F, 1.0F, 7.42F, 2.09F, 5.3F, 4.08F);
        fillPath.cubicTo(1.36F, 7.75F, 0.87F, 14.66F, 4.24F, 18.84F);
        fillPath.lineTo(13.25F, 31.0F);
        fillPath.lineTo(22.25F, 18.86F);
        fillPath.cubicTo(25.63F, 14.66F, 25.14F, 7.75F, 21.21F, 4.08F);
        fillPath.close();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(fillPath, paint);

        // The same outline is stroked 2 units wide over the fill. The inner save and restore are
        // balanced and keep the outer scale in place.
        PinIcon.strokeRect.set(2.0F, 1.0F, 24.5F, 31.0F);
        Path strokePath = PinIcon.strokePath;
        strokePath.reset();
        strokePath.moveTo(21.21F, 4.08F);
        strokePath.cubicTo(19.08F, 2.09F, 16.26F, 1.0F, 13.25F, 1.0F);
        strokePath.cubicTo(10.25F, 1.0F, 7.42F, 2.09F, 5.3F, 4.08F);
        strokePath.cubicTo(1.36F, 7.75F, 0.87F, 14.66F, 4.24F, 18.84F);
        strokePath.lineTo(13.25F, 31.0F);
        strokePath.lineTo(22.25F, 18.86F);
        strokePath.cubicTo(25.63F, 14.66F, 25.14F, 7.75F, 21.21F, 4.08F);
        strokePath.close();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2.0F);
        paint.setStrokeMiter(10.0F);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawPath(strokePath, paint);
        canvas.restore();

        // The symbol is filled in opaque white on top of the pin, within the box from (5, 5) to
        // (18.15, 20).
        PinIcon.symbolRect.set(5.0F, 5.0F, 18.15F, 20.0F);
        Path symbolPath = PinIcon.symbolPath;
        symbolPath.reset();
        symbolPath.moveTo(17.57F, 17.89F);
        symbolPath.cubicTo(17.46F, 17.89F, 17.36F, 17.92F, 17.27F, 17.97F);
        symbolPath.cubicTo(16.32F, 18.53F, 15.24F, 18.83F, 14.13F, 18.83F);
        symbolPath.cubicTo(11.46F, 18.83F, 9.11F, 17.07F, 8.22F, 14.61F);
        symbolPath.lineTo(13.6F, 14.61F);
        symbolPath.cubicTo(13.92F, 14.61F, 14.18F, 14.35F, 14.18F, 14.03F);
        symbolPath.cubicTo(14.18F, 13.7F, 13.92F, 13.44F, 13.6F, 13.44F);
        symbolPath.lineTo(7.93F, 13.44F);
        symbolPath.cubicTo(7.89F, 13.09F, 7.86F, 12.81F, 7.86F, 12.5F);
        symbolPath.cubicTo(7.86F, 12.19F, 7.89F, 11.92F, 7.93F, 11.56F);
        symbolPath.lineTo(13.6F, 11.56F);
        symbolPath.cubicTo(13.92F, 11.56F, 14.18F, 11.3F, 14.18F, 10.98F);
        symbolPath.cubicTo(14.18F, 10.66F, 13.92F, 10.39F, 13.6F, 10.39F);
        symbolPath.lineTo(8.22F, 10.39F);
        symbolPath.cubicTo(9.11F, 7.82F, 11.46F, 6.17F, 14.13F, 6.17F);
        symbolPath.cubicTo(15.24F, 6.17F, 16.32F, 6.47F, 17.27F, 7.02F);
        symbolPath.cubicTo(17.36F, 7.08F, 17.46F, 7.1F, 17.57F, 7.1F);
        symbolPath.cubicTo(17.77F, 7.1F, 17.97F, 6.99F, 18.07F, 6.81F);
        symbolPath.cubicTo(18.23F, 6.53F, 18.14F, 6.17F, 17.86F, 6.01F);
        symbolPath.cubicTo(16.73F, 5.35F, 15.44F, 5.0F, 14.13F, 5.0F);
        symbolPath.cubicTo(10.85F, 5.0F, 7.93F, 7.23F, 7.0F, 10.39F);
        symbolPath.lineTo(5.58F, 10.39F);
        symbolPath.cubicTo(5.26F, 10.39F, 5.0F, 10.66F, 5.0F, 10.98F);
        symbolPath.cubicTo(5.0F, 11.3F, 5.26F, 11.56F, 5.58F, 11.56F);
        symbolPath.lineTo(6.76F, 11.56F);
        symbolPath.cubicTo(6.72F, 11.92F, 6.7F, 12.19F, 6.7F, 12.5F);
        symbolPath.cubicTo(6.7F, 12.81F, 6.72F, 13.09F, 6.76F, 13.44F);
        symbolPath.lineTo(5.58F, 13.44F);
        symbolPath.cubicTo(5.26F, 13.44F, 5.0F, 13.7F, 5.0F, 14.03F);
        symbolPath.cubicTo(5.0F, 14.35F, 5.26F, 14.61F, 5.58F, 14.61F);
        symbolPath.lineTo(7.0F, 14.61F);
        symbolPath.cubicTo(7.93F, 17.78F, 10.85F, 20.0F, 14.13F, 20.0F);
        symbolPath.cubicTo(15.44F, 20.0F, 16.73F, 19.65F, 17.86F, 18.99F);
        symbolPath.cubicTo(18.14F, 18.82F, 18.23F, 18.46F, 18.07F, 18.18F);
        symbolPath.cubicTo(17.97F, 18.0F, 17.77F, 17.89F, 17.57F, 17.89F);
        symbolPath.close();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(symbolColor);
        canvas.drawPath(symbolPath, paint);
        // Pops the save made before the translate and scale, which leaves the canvas unchanged.
        canvas.restore();

        // The descriptor is made from the finished bitmap, so every later drawing step has already
        // been applied.
        pinIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        DimensionUtils.disableMapControls(map);

        // setMapStyle returns false when the style cannot be parsed, and a missing raw resource
        // throws NotFoundException. In both cases the error is only logged and the map keeps its
        // default style.
        try {
            boolean success =
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(host, R.raw.map_style));
            if (!success) Timber.e("Style parsing failed.");
        } catch (Resources.NotFoundException e) {
            Timber.d(e, "Can't find style. Error: ");
        }
        if (getBottomSheet() != null) {
            // addBottomSheetCallback skips a callback equal to one it already holds, so it is not
            // registered twice when the map becomes ready again.
            getBottomSheet().addBottomSheetCallback(new TripSettingsOpener(this));
        }

        // A true value starts a clearing load: the old loader is destroyed, the trip is reset and
        // the loading indicator is shown.
        getTripViewModel().calculating.observe(lifecycleHolder, calculating -> {
            if (calculating) {
                loadRoutes(true);
            }
        });
        // avoidTolls is the value loadRoutes sends as avoid_tolls, so a change re-requests routes,
        // but only while a calculation is active.
        getTripViewModel().avoidTolls.observe(lifecycleHolder, avoidTolls -> {
            if (getTripViewModel().calculating.getValue()) {
                loadRoutes(true);
            }
        });
        // When no calculation is running but both ends are set, routes are requested with clear
        // set to false. The current map, loader and snackbar are then left as they are.
        if (!getTripViewModel().calculating.getValue() && !getTripViewModel().getOrigin()
                .getLocationText()
                .isEmpty() && !getTripViewModel().getDestination()
                .getLocationText()
                .isEmpty()) {
            loadRoutes(false);
        }
    }

    /**
     * Besides the standard setup, this runs the rate-app check for some locales and subscribes to
     * the ads setting.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The rating prompt is considered only when the default locale's language code is el or
        // en.
        if ("el".equals(Locale.getDefault().getLanguage()) || "en".equals(Locale.getDefault().getLanguage())) {
            // RateAppHelper holds static state, which is overwritten here on every view creation.
            RateAppHelper.config = new RateConfig(2, 4);
            SharedPreferences preferences = host.getSharedPreferences("TravelCostPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The install date is stored once. It is taken from the package's firstInstallTime, or
            // is the current time if the package info cannot be read. Later calls keep the stored
            // value.
            if (preferences.getLong("rta_install_date", 0L) == 0L) {
                Date installDate = new Date();
                PackageManager packageManager = host.getPackageManager();
                try {
                    long firstInstallTime = packageManager.getPackageInfo(host.getPackageName(), 0).firstInstallTime;
                    installDate = new Date(firstInstallTime);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                editor.putLong("rta_install_date", installDate.getTime());
            }
            // The launch count rises by one on every view creation. apply updates the in-memory
            // preferences at once, so the reads just below already see the new count.
            editor.putInt("rta_launch_times", preferences.getInt("rta_launch_times", 0) + 1);
            editor.apply();
            RateAppHelper.installDate = new Date(preferences.getLong("rta_install_date", 0L));
            RateAppHelper.launchTimes = preferences.getInt("rta_launch_times", 0);
            RateAppHelper.optOut = preferences.getBoolean("rta_opt_out", false);
            // An ask-later date that was never stored reads as 0, which is the epoch, so it never
            // blocks the dialog on its own.
            RateAppHelper.askLaterDate = new Date(preferences.getLong("rta_ask_later_date", 0L));
            boolean shouldShowDialog;
            // Opting out always suppresses the dialog, and reaching the configured launch count
            // always shows it. Below that count, both the install date and the ask-later date must
            // be at least installDays old. With installDays 3, an install 5 days ago and no
            // ask-later date, both gaps exceed 3 days and the dialog shows.
            if (!RateAppHelper.optOut) {
                if (RateAppHelper.launchTimes < RateAppHelper.config.launchTimes) {
                    long threshold = TimeUnit.DAYS.toMillis(RateAppHelper.config.installDays);
                    shouldShowDialog = !(new Date().getTime() - RateAppHelper.installDate.getTime() < threshold
                            || new Date().getTime() - RateAppHelper.askLaterDate.getTime() < threshold);
                } else {
                    shouldShowDialog = true;
                }
            } else {
                shouldShowDialog = false;
            }
            if (shouldShowDialog) {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(host);
                // The weak reference to the last dialog prevents a second one while that dialog
                // still exists. It is stored only after show.
                WeakReference<AlertDialog> dialogRef = RateAppHelper.dialogRef;
                if (dialogRef == null || dialogRef.get() == null) {
                    // A zero resource id in the config means the built-in default string is used.
                    int titleId = RateAppHelper.config.titleId;
                    if (titleId == 0) {
                        titleId = R.string.rta_dialog_title;
                    }
                    int messageId = RateAppHelper.config.messageId;
                    if (messageId == 0) {
                        messageId = R.string.rta_dialog_message;
                    }
                    int cancelButtonId = RateAppHelper.config.cancelButtonId;
                    if (cancelButtonId == 0) {
                        cancelButtonId = R.string.rta_dialog_cancel;
                    }
                    int noButtonId = RateAppHelper.config.noButtonId;
                    if (noButtonId == 0) {
                        noButtonId = R.string.rta_dialog_no;
                    }
                    int yesButtonId = RateAppHelper.config.yesButtonId;
                    if (yesButtonId == 0) {
                        yesButtonId = R.string.rta_dialog_ok;
                    }
                    builder.setTitle(titleId);
                    builder.setMessage(messageId);
                    // Mode 0 is cancelable. Mode 1 is not cancelable and adds a key listener. Mode
                    // 2 is not cancelable. Any other value leaves the builder's default.
                    int cancelMode = RateAppHelper.config.cancelMode;
                    if (cancelMode == 0) {
                        builder.setCancelable(true);
                    } else if (cancelMode == 1) {
                        builder.setCancelable(false);
                        builder.setOnKeyListener(new RtaKeyListener());
                    } else if (cancelMode == 2) {
                        builder.setCancelable(false);
                    }
                    // Each button and the cancel listener receive the host context.
                    builder.setPositiveButton(yesButtonId, new RtaPositiveListener(host));
                    builder.setNeutralButton(cancelButtonId, new RtaNeutralListener(host));
                    builder.setNegativeButton(noButtonId, new RtaNegativeListener(host));
                    builder.setOnCancelListener(new RtaCancelListener(host));
                    builder.setOnDismissListener(new RtaDismissListener());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    RateAppHelper.dialogRef = new WeakReference<>(dialog);
                }
            }
        }

        // Each true value creates and loads a new interstitial whose listener holds this fragment.
        // A false value detaches the listener and drops the reference.
        getPremiumViewModel().adsEnabled.observe(lifecycleHolder, adsEnabled -> {
            if (adsEnabled) {
                interstitialAd = new InterstitialAd(host);
                interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new InterstitialReloadListener(this));
            } else {
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null); // Remove the listener
                    interstitialAd = null;
                }
            }
        });
    }

    /**
     * With clear set to true, the existing loader 1989 is destroyed, the map and buttons are reset
     * and loading is shown before the request is built. With false, none of that happens. The
     * clear flag is also passed to the client. Any exception shows an error whose retry sets
     * calculating to true, and the observer then calls loadRoutes(true) again.
     */
    public final void loadRoutes(boolean clear) {
        try {
            JSONObject object = new JSONObject();
            if (clear) {
                LoaderManager.getInstance(this).destroyLoader(1989);
                resetTrip();
                getSnackbarManager().showLoading(getString(R.string.finding_available_routes), getContext());
            }
            object.put("origin", DimensionUtils.toRequestValue(getTripViewModel().getOrigin()));
            object.put("destination", DimensionUtils.toRequestValue(getTripViewModel().getDestination()));
            // Waypoints are sent only when there is at least one stop.
            if (getTripViewModel().getStops().size() > 0) {
                object.put("waypoints", DimensionUtils.toRequestValues(getTripViewModel().getStops()));
            }
            object.put("language", Locale.getDefault().getLanguage());
            // avoid_tolls is sent as the string "true" or "false" rather than as a JSON boolean.
            object.put("avoid_tolls", Boolean.toString(getTripViewModel().avoidTolls.getValue()));
            RoutesApiClient.getInstance()
                    .loadTrips(host, LoaderManager.getInstance(this), 1989, clear,
                            object, new RouteResponseCallback(this));
        } catch (Exception e) {
            Timber.d(e);
            getSnackbarManager().showError(getString(R.string.unexpected_error), getString(R.string.retry),
                    v -> getTripViewModel().setCalculating(true));
        }
    }

    /**
     * GONE also removes the group from the layout, so it takes up no space while hidden.
     */
    public final void setAlternateVisible(boolean visible) {
        mTgAlternate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTripDetailsVisible(boolean visible) {
        // The lookup uses the simple class name, so it finds the fragment only if getClassName
        // returns that same name. Adding is skipped when it is already present.
        TripDetailsFragment tripDetailsFragment = (TripDetailsFragment) getFragmentManager().findFragmentByTag(
                TripDetailsFragment.class.getSimpleName());

        // When the details are shown and the sheet is not hidden, the sheet moves to
        // half-expanded. The details are not added a second time if they are already present.
        if (visible) {
            if (tripDetailsFragment == null) {
                TripDetailsFragment newFragment = new TripDetailsFragment();
                FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.trip_details_container, newFragment, newFragment.getClassName());
                // The enter transition is set before commit so that it applies when the fragment
                // is added.
                newFragment.setEnterTransition(new Slide(Gravity.BOTTOM));
                transaction.commit();
                if (getBottomSheet() != null) {
                    if (getBottomSheet().getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        getBottomSheet().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    }
                }
            }
        } else {
            if (tripDetailsFragment != null) {
                FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
                transaction.remove(tripDetailsFragment);
                transaction.commit();
            }
        }
    }

    /**
     * First hides all five buttons, detaches the listener and checks button 1, then hides the
     * group. Only a count above 1 shows the group again: a count of 3 with routeIndex 1 shows
     * buttons 1 to 3 and checks tb_route_2. A count of 0 or 1 leaves everything hidden.
     */
    public final void setRouteButtonsCount(int count) {
        for (int i = 1; i <= 5; i++) {
            int id = getResources().getIdentifier("tb_route_" + i, "id", host.getPackageName());
            mTgRoutes.findViewById(id).setVisibility(View.GONE);
            mTgRoutes.setOnCheckedChangeListener(null); // Remove the listener before changing the checked button
            if (i == 1) mTgRoutes.check(id);
        }
        mTgRoutes.setVisibility(View.GONE);

        if (count > 1) {
            mTgRoutes.setVisibility(View.VISIBLE);
            for (int i = 1; i <= count; i++) {
                int id = getResources().getIdentifier("tb_route_" + i, "id", host.getPackageName());
                mTgRoutes.findViewById(id).setVisibility(View.VISIBLE);
                // The listener is still detached at this point, so checking the current route does
                // not call selectRoute.
                if (i == getTripViewModel().routeIndex + 1) mTgRoutes.check(id);
            }
            // The listener is attached last and reads the first id in checkedId. It skips the
            // index that is already selected.
            mTgRoutes.setOnCheckedChangeListener((group, checkedId) -> {
                int index = routeIndexForButton(checkedId[0]);
                if (index != getTripViewModel().routeIndex) {
                    selectRoute(index);
                }
            });
        }
    }

    /**
     * Switches the map data to the given route, fits it on screen and shows the alternate toggles
     * only if a toll on that route has an alternative. Each such toll sets the group's listener
     * again, replacing the previous one, so the group acts on the last such toll in the list.
     */
    public final void selectRoute(int index) {
        getTripViewModel().mapData.changeRoute(host, index);
        fitRouteToMap();
        setAlternateVisible(false);

        for (Toll toll : getTripViewModel().mapData.getRoutes()
                .get(index)
                .getTolls()) {
            if (toll.getAlternative() != null) {
                setAlternateVisible(true);
                mTgAlternate.setOnCheckedChangeListener((group, checkedId) -> {
                    // Index 0 (bridge or any unknown id) restores the toll's own name and clears
                    // the alternative flag. Index 1 (boat) does the opposite. Either way the
                    // marker title changes, and updateTollSnippet looks up the tariff by that
                    // title.
                    if (routeIndexForButton(checkedId[0]) == 0) {
                        getTripViewModel().mapData.getTollMarker()
                                .get(toll)
                                .setTitle(toll.getInfo().get(0).getName());
                        toll.getAlternative().setUsingAlternative( false);
                        Toasty.info(host,
                                String.format(DimensionUtils.toViaFormat(getString(R.string.via)),
                                        toll.getInfo().get(0).getName()),
                                Toast.LENGTH_SHORT, true).show();
                    } else {
                        getTripViewModel().mapData.getTollMarker()
                                .get(toll)
                                .setTitle(toll.getAlternative().getInfo().get(0).getName());
                        toll.getAlternative().setUsingAlternative( true);
                        Toasty.info(host,
                                String.format(DimensionUtils.toViaFormat(getString(R.string.via)),
                                        toll.getAlternative().getInfo().get(0).getName()),
                                Toast.LENGTH_SHORT, true).show();
                    }
                    getTripViewModel().updateTripData();
                });
            }
        }
        // routeIndex is stored only after the route change and toll setup, and the trip data is
        // then recomputed for it.
        getTripViewModel().routeIndex = index;
        getTripViewModel().updateTripData();
    }

    /**
     * tb_route_1 and tb_alt_bridge both fall to the default of 0, so one mapping serves both
     * groups.
     */
    public final int routeIndexForButton(int buttonId) {
        switch (buttonId) {
            default:
                return 0;
            case R.id.tb_route_2:
            case R.id.tb_alt_boat:
                return 1;
            case R.id.tb_route_3:
                return 2;
            case R.id.tb_route_4:
                return 3;
            case R.id.tb_route_5:
                return 4;
        }
    }

    /**
     * A half-expanded sheet fits the route into the top half, offset by the directions panel
     * height. A collapsed sheet uses the height minus peek minus panel: 2000 - 300 - 200 gives
     * 1500 px. Other sheet states leave the camera alone. A NullPointerException, for example with
     * no map data, is ignored, and other exceptions are logged.
     */
    public final void fitRouteToMap() {
        try {
            if (getBottomSheet() != null) {
                if (getBottomSheet().getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    DimensionUtils.fitRoute(getTripViewModel().mapData.getSelectedRoute()
                            .getDirectionPoints(), map, getView().getWidth(),
                            getView().getHeight() / 2, mDirectionsContainer.getHeight());
                } else if (getBottomSheet().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    DimensionUtils.fitRoute(getTripViewModel().mapData.getSelectedRoute()
                            .getDirectionPoints(), map, getView().getWidth(),
                            getView().getHeight() - getBottomSheet().getPeekHeight() - mDirectionsContainer
                                    .getHeight(), 0);
                }
            } else {
                // Without a bottom sheet, the route is fitted to the map content view.
                DimensionUtils.fitRoute(getTripViewModel().mapData.getSelectedRoute()
                        .getDirectionPoints(), map, mMapContent, true);
            }
        } catch (NullPointerException npe) {
            // ignored
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * Expects onMapReady to have run, since map is used directly. The map, toggles and details are
     * cleared first, then the map data and route index. updateTripData runs last, on the cleared
     * state.
     */
    public final void resetTrip() {
        map.clear();
        setAlternateVisible(false);
        setRouteButtonsCount(0);
        setTripDetailsVisible(false);
        getTripViewModel().setMapData(null);
        getTripViewModel().routeIndex = 0;
        getTripViewModel().updateTripData();
    }

    /**
     * Looks up the tariff on the current route by the marker title that selectRoute keeps up to
     * date. When a tariff matches, the snippet is set to its cost with a euro sign, for example
     * "2.4 €". The method always returns false.
     */
    public boolean updateTollSnippet(Marker marker) {
        Tariff toll = getTripViewModel().mapData.getRoutes()
                .get(getTripViewModel().routeIndex)
                .findTollByName(marker.getTitle());

        if (toll != null) {
            // Vehicle type 0 is used unless saved input is enabled, in which case the stored
            // vehicle_type preference is read.
            int vehicleIndex = 0;
            if (AppPrefs.isInputSaved()) {
                vehicleIndex = DimensionUtils.getPrefInt("vehicle_type", 0);
            }

            marker.setSnippet(toll.getTollCost(vehicleIndex) + " \u20ac");
        }
        return false;
    }
}
