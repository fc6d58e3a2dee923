/*
 * Runs the main screen: after a Google Play Services check it shows a splash fragment, whose
 * finish sets the view model's loading flag, which starts ads and billing and swaps in the travel
 * cost fragment. Remote config fetched at startup decides whether an in-app update manager exists
 * and which update mode it uses. Purchase results arriving in onActivityResult are verified,
 * cached on the billing processor and passed on to onProductPurchased. The banner lives in the
 * bound ads container while the view model's adsEnabled is true, and removeAds and onDestroy tear
 * it down.
 */
package eu.torriro.travelcostcalculator.ui.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingCache;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.Security;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import es.dmoral.toasty.Toasty;

import eu.torriro.android.inapp.update.InAppUpdateManager;
import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.ui.fragments.StopsFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;

import app.travel.calculator.loading.LoadingView;
import app.ads.MainAdListener;
import app.ui.listeners.SplashFragment;
import app.ui.widget.SnackbarHelper;
import app.trip.viewmodel.PremiumViewModel;
import app.shared.update.inapp.constants.UpdateMode;

import app.common.DimensionUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity
        extends AppCompatActivity
        implements BillingProcessor.IBillingHandler, SplashFragment.OnSplashFinishListener {

    /**
     * Created in onCreate; its values are read in the update callback and in onActivityResult.
     */
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Null until the loading flag first turns true; created once and reused after that.
     */
    public BillingProcessor billingProcessor;
    /**
     * Null whenever no banner is shown; removeAds resets it so a later adsEnabled true builds a
     * new banner.
     */
    public AdView adView;
    /**
     * Stays null until the remote config callback runs with ignore_updates false, so every use
     * checks it for null first.
     */
    public InAppUpdateManager updateManager;
    /**
     * Filled by ButterKnife.bind in onCreate, so it must not be used before setContentView and
     * bind have run.
     */
    @BindView(R.id.ads_container)
    public FrameLayout mAdsContainer;
    /**
     * Only created when Play Services is available; if that check fails, this stays null.
     */
    public PremiumViewModel viewModel;
    public SnackbarHelper snackbarManager;
    /**
     * Setting loading to true triggers the observer registered in onCreate, which initializes ads
     * and billing before the travel cost fragment replaces the splash.
     */
    @Override
    public void onSplashFinished() {

        viewModel.loading.setValue(true);

        DimensionUtils.replaceFragment(
                MainActivity.this,
                R.id.nav_host_fragment,
                new TravelCostFragment(),
                false,
                true);

        // The update manager may not exist yet if the remote config fetch has not finished, or it
        // may never exist if updates are ignored.
        if(null != updateManager)
            updateManager.checkForAppUpdate(true);
    }

    /**
     * Empties and hides the container, detaches the listener and destroys the view; doing nothing
     * when adView is null makes repeated calls harmless.
     */
    public final void removeAds() {
        if(null != adView){
            ViewGroup parent = (ViewGroup) adView.getParent();
            if(null != parent){
                parent.removeAllViews();
                parent.setVisibility(View.GONE);
            }
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
            Timber.d("Removed Ads");
        }
    }

    /**
     * The billing branch repeats the processor's purchase handling in this activity, using the
     * processor's public cache, key and handler fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // result of the in-app update flow
        if(requestCode == 530){
            // 530 is the request code given to the update manager, so a declined or failed update
            // is offered again only while remote config asks for force_update.
            if(resultCode != RESULT_OK && null != updateManager && remoteConfig.getBoolean("force_update"))
                updateManager.checkForAppUpdate(true);
            return;
        }

        if (billingProcessor != null) {
            boolean handled = false;
            if (requestCode == 32459) {  // PURCHASE_REQUEST_CODE
                if (data == null) {
                    Log.e("iabv3", "handleActivityResult: data is null!");
                } else {
                    handled = true;
                    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    Log.d("iabv3", String.format("resultCode = %d, responseCode = %d", resultCode, responseCode));
                    if (resultCode == RESULT_OK && responseCode == 0) {
                        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                        try {
                            JSONObject purchase = new JSONObject(purchaseData);
                            String productId = purchase.getString("productId");
                            boolean verified = false;

                            try {
                                // Any exception thrown during the check is treated as a failed
                                // signature instead of escaping to the outer catch.
                                verified = TextUtils.isEmpty(billingProcessor.signatureBase64) || Security.verifyPurchase(productId, billingProcessor.signatureBase64, purchaseData, signature);
                            } catch (Exception e) {
                                // a failed verification counts as a signature mismatch
                                verified = false;
                            }

                            if (verified) {
                                String lastPurchase = billingProcessor.loadString(billingProcessor.getPreferencesBaseKey() + ".purchase.last.v2_6", null);
                                // A purchase counts as a subscription if the last stored purchase
                                // starts with "subs" or the purchase JSON has autoRenewing; for
                                // example, with no stored value and a JSON that has autoRenewing,
                                // the left part is true but !has is false, so the result is
                                // "subs".
                                String type = (TextUtils.isEmpty(lastPurchase) || !lastPurchase.startsWith("subs")) && !purchase.has("autoRenewing")?"inapp":"subs";
                                BillingCache cache = type.equals("subs") ? billingProcessor.cachedSubscriptions: billingProcessor.cachedProducts;
                                // The purchase is cached before the handler runs, so a refresh
                                // started from onProductPurchased already sees it.
                                cache.put(productId, purchaseData, signature);
                                if (billingProcessor.eventHandler != null) {
                                    billingProcessor.eventHandler.onProductPurchased(productId, new TransactionDetails(new PurchaseInfo(purchaseData, signature)));
                                }
                            } else {
                                Log.e("iabv3", "Public key signature doesn't match!");
                                billingProcessor.reportBillingError(102, null);
                            }
                        } catch (Exception e) {
                            Log.e("iabv3", "Error in handleActivityResult", e);
                            billingProcessor.reportBillingError(110, e);
                        }

                        // The stored payload is cleared once any successful result has been
                        // processed, whether it verified, failed verification or threw.
                        billingProcessor.savePurchasePayload(null);
                    } else {
                        billingProcessor.reportBillingError(responseCode, null);
                    }
                }
            }

            // Results that were not purchase results, or purchase results with no data, go to the
            // default handling.
            if (!handled) {
                Timber.e("Billing Not Handled");
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        // The top back-stack entry's name is used as a fragment tag to find the fragment now on
        // top.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            int count = fragmentManager.getBackStackEntryCount();
            String fragmentTag = fragmentManager.getBackStackEntryAt(count - 1).getName();
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
        }
        // A loading view on top handles back through closeScreen, and the default back action is
        // skipped.
        if (fragment != null && fragment instanceof LoadingView) {
            ((StopsFragment) fragment).closeScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        FirebaseApp.initializeApp(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote config is fetched again at most once per minute; until then the cached or XML
        // default values apply.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (!remoteConfig.getBoolean("ignore_updates")) {
                            // The manager is shared while its activity lives; a new activity, for
                            // example after a rotation, gets a new one.
                            if (InAppUpdateManager.instance == null || InAppUpdateManager.instance.activity != MainActivity.this) {
                                InAppUpdateManager.instance = new InAppUpdateManager(MainActivity.this, 530);
                            }
                            InAppUpdateManager manager = InAppUpdateManager.instance;
                            manager.mode = remoteConfig.getBoolean("flexible_update")
                                    ? UpdateMode.FLEXIBLE
                                    : UpdateMode.IMMEDIATE;
                            // setupSnackbar runs after each text is set so the manager uses both
                            // the message and the action label.
                            manager.snackBarMessage = getString(R.string.downloaded_update);
                            manager.setupSnackbar();
                            manager.snackBarAction = getString(R.string.install);
                            manager.setupSnackbar();
                            // The manager is published to updateManager only after its mode and
                            // snackbar are set, so onSplashFinished never uses a half-configured
                            // one.
                            manager.resumeUpdates = true;
                            updateManager = manager;
                        }
                    }
                });

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable(this);
        boolean isContinue = false;
        if (result != ConnectionResult.SUCCESS) {

            // A resolvable error shows a dialog that blocks touch-outside dismissal; any other
            // error closes the activity at once.
            if (googleAPI.isUserResolvableError(result)) {


                Dialog dialog = googleAPI.getErrorDialog(this, result,
                        9000, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Timber.d("Dialog cancelled.");
                                // Cancelling closes the activity unless the error only asks for a
                                // Play Services update.
                                if(result != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
                                    finish();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Timber.d("Dialog dismissed.");
                        finish();
                    }
                });
                dialog.show();

            } else {
                Timber.e("Irrecoverable error. This device is not support Play Services");
                finish();
            }
        } else
            isContinue = true;

        // Without Play Services none of the view model, ads, billing or splash setup runs.
        if (isContinue) {

            viewModel = new ViewModelProvider(this).get(PremiumViewModel.class);

            viewModel.loading.observe(this,
                    isReady -> {
                        // The loading flag is set true in onSplashFinished, so ads and billing
                        // start only after the splash ends.
                        if (isReady) {
                            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

                            // The null check keeps one billing processor even if the loading flag
                            // turns true again.
                            if (null == billingProcessor) {
                                billingProcessor =
                                        new BillingProcessor(
                                                this,
                                                "YOUR_LICENSE_KEY",
                                                "YOUR_MERCHANT_ID",
                                                this);
                            }

                            viewModel.adsEnabled
                                    .observe(this,
                                            adsOn -> {
                                                if (adsOn) {
                                                    // Only one banner is built while ads stay enabled;
                                                    // repeated true values change nothing.
                                                    if (null == adView) {
                                                        adView = new AdView(getApplicationContext());
                                                        adView.setAdSize(AdSize.SMART_BANNER);
                                                        adView.setAdUnitId("YOUR_AD_UNIT_ID");

                                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                                FrameLayout.LayoutParams.WRAP_CONTENT);

                                                        mAdsContainer.addView(adView);
                                                        adView.setLayoutParams(params);
                                                        adView.setAdListener(new MainAdListener(MainActivity.this));
                                                        AdRequest adRequest =
                                                                new AdRequest.Builder()
                                                                        .build();

                                                        adView.loadAd(adRequest);
                                                    }
                                                } else {
                                                    removeAds();
                                                }
                                            });
                        }
                    });

            snackbarManager = new SnackbarHelper(findViewById(R.id.cl_snackbar), getApplicationContext());
            // On recreation the fragment manager restores the current fragment, so the splash is
            // added only on a fresh start.
            if (null == savedInstanceState)
                DimensionUtils.replaceFragment(
                        this,
                        R.id.nav_host_fragment,
                        new SplashFragment(),
                        false);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Timber.d("Restored");
    }

    /**
     * Purchases are refreshed into the view model once billing is ready, which can switch ads off
     * for premium users.
     */
    @Override
    public void onBillingInitialized() {
        viewModel.refreshPurchases(billingProcessor);
    }

    @Override
    public void onProductPurchased(
            String productId,
            TransactionDetails details) {
        Toasty.success(getApplicationContext(), getString(R.string.thank_you), Toast.LENGTH_LONG, true).show();
        viewModel.refreshPurchases(billingProcessor);
        // The travel cost fragment is created fresh so it reflects the refreshed purchase state.
        DimensionUtils.replaceFragment(
                this,
                R.id.nav_host_fragment,
                new TravelCostFragment(),
                false,
                true);
        Timber.d("onProductPurchased: %s", productId);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

        // Code 7 switches ads off; codes 0 and 1 are only logged; every other code also shows an
        // error toast.
        if (errorCode == 7)
            viewModel.setAdsEnabled(false);
        else if(errorCode != 1 && errorCode != 0) {
            // Toasts are shown only on the main thread, so errors reported from another thread are
            // just logged.
            if(Looper.myLooper() == Looper.getMainLooper())
                Toasty.error(getApplicationContext(), getString(R.string.unexpected_error), Toast.LENGTH_LONG, true).show();
        }
        Timber.e("onBillingError: %s", errorCode);
    }

    @Override
    public void onDestroy(){

        // The billing service is unbound here by hand; a failing unbind is logged and the service
        // reference is still cleared.
        if(null != billingProcessor && billingProcessor.isInitialized()){
            if(null != billingProcessor.serviceConnection) {
                try {
                    billingProcessor.context.unbindService(billingProcessor.serviceConnection);
                } catch (Exception e) {
                    Log.e("iabv3", "Error in release", e);
                }
                billingProcessor.billingService = null;
            }
        }

        // The banner is destroyed before super.onDestroy so it does not outlive the activity.
        removeAds();

        super.onDestroy();
    }
}
