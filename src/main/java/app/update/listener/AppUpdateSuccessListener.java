package app.update.listener;

import android.util.Log;

import eu.torriro.android.inapp.update.InAppUpdateManager;

import k.g.b.c.a.a.k_2;

public class AppUpdateSuccessListener implements k.g.b.c.a.g.b {

    public final InAppUpdateManager updateManager;

    public AppUpdateSuccessListener(InAppUpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(Object result) {
        k_2 appUpdateInfo = (k_2) result;
        if (appUpdateInfo.d == 11) {
            InAppUpdateManager.b(updateManager);
            InAppUpdateManager.a(updateManager);
            Log.d("InAppUpdateManager", "checkNewAppVersionState(): resuming flexible update. Code: " + appUpdateInfo.c);
        }
        // This check does not depend on the one above, so a single result can run both branches.
        if (appUpdateInfo.c == 3) {
            InAppUpdateManager.a(updateManager, appUpdateInfo);
            Log.d("InAppUpdateManager", "checkNewAppVersionState(): resuming immediate update. Code: " + appUpdateInfo.c);
        }
    }
}
