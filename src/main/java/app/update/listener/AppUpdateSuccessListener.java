/*
 * Acts on the update info that Play Core returns. If a flexible update is already downloaded, it
 * asks the user to confirm the install through a snackbar and unregisters the manager's listener.
 * If a developer-triggered update is in progress, it starts the update flow again. The two checks
 * are independent, so both can run for one result.
 */
package app.update.listener;

import android.util.Log;

import eu.torriro.android.inapp.update.InAppUpdateManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final InAppUpdateManager updateManager;

    public AppUpdateSuccessListener(InAppUpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            updateManager.popupSnackbarForUserConfirmation();
            updateManager.unregisterListener();
            Log.d("InAppUpdateManager", "checkNewAppVersionState(): resuming flexible update. Code: " + appUpdateInfo.updateAvailability());
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // Resumes the immediate update that was left in progress, using the same info object.
            updateManager.startAppUpdate(appUpdateInfo);
            Log.d("InAppUpdateManager", "checkNewAppVersionState(): resuming immediate update. Code: " + appUpdateInfo.updateAvailability());
        }
    }
}
