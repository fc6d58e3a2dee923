// Stand-in for eu.torriro.android.inapp.update.InAppUpdateManager (an in-app update library that
// isn't served): drives the real Play app-update AppUpdateManager. Without a Play Store no update
// is ever found, so the flows below only start on a device that has one.
package eu.torriro.android.inapp.update;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.shared.update.inapp.constants.UpdateMode;
import app.update.listener.AppUpdateSuccessListener;

/**
 * Checks for an app update and starts it in the chosen mode. A flexible update downloads in the
 * background and then offers its install in a snackbar; on each resume, while resumeUpdates is
 * on, an update already under way is picked up again (AppUpdateSuccessListener).
 */
public class InAppUpdateManager implements LifecycleEventObserver {

    private static final String TAG = "InAppUpdateManager";

    public static InAppUpdateManager instance;

    public final AppCompatActivity activity;
    public final int requestCode;
    public final AppUpdateManager appUpdateManager;
    public UpdateMode mode = UpdateMode.FLEXIBLE;
    public String snackBarMessage;
    public String snackBarAction;
    public boolean resumeUpdates;
    public Snackbar snackbar;

    private final InstallStateUpdatedListener installStateListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) popupSnackbarForUserConfirmation();
    };

    /** The request code comes back to the activity's onActivityResult when an update flow ends. */
    public InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        activity.getLifecycle().addObserver(this);
    }

    /** Builds the snackbar that offers to install a downloaded update, from the current texts. */
    public void setupSnackbar() {
        View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        snackbar = Snackbar.make(root, snackBarMessage != null ? snackBarMessage : "",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(snackBarAction, v -> appUpdateManager.completeUpdate());
    }

    /** Asks Play for an update; starts it when startUpdate is set and one is available in this mode. */
    public void checkForAppUpdate(boolean startUpdate) {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    Log.d(TAG, "checkForAppUpdate(): availability " + info.updateAvailability());
                    if (startUpdate && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(updateType())) {
                        startAppUpdate(info);
                    }
                })
                .addOnFailureListener(e -> Log.d(TAG, "checkForAppUpdate(): no update info: " + e));
    }

    /** Starts (or resumes) the update flow in the current mode. */
    public void startAppUpdate(AppUpdateInfo info) {
        try {
            if (mode == UpdateMode.FLEXIBLE) appUpdateManager.registerListener(installStateListener);
            appUpdateManager.startUpdateFlowForResult(
                    info, activity, AppUpdateOptions.defaultOptions(updateType()), requestCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "startAppUpdate(): could not start the update flow", e);
        }
    }

    /** Shows the snackbar that installs the downloaded update. */
    public void popupSnackbarForUserConfirmation() {
        if (snackbar == null) setupSnackbar();
        snackbar.show();
    }

    /** Stops listening to the download's progress. */
    public void unregisterListener() {
        appUpdateManager.unregisterListener(installStateListener);
    }

    private int updateType() {
        return mode == UpdateMode.FLEXIBLE ? AppUpdateType.FLEXIBLE : AppUpdateType.IMMEDIATE;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && resumeUpdates) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this));
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            unregisterListener();
            source.getLifecycle().removeObserver(this);
        }
    }
}
