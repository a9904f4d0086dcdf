package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import playstore.UpdateActivity;

/**
 * Stand-in for Play Core's in-app update manager. Maven Central serves it (app-update 2.1.0), but the
 * real one binds the Play Store's update service only when com.android.vending is signed with Google's
 * certificate (it compares the signature's SHA-256 with Google's), else every call fails with
 * InstallException -9 (ERROR_PLAY_STORE_NOT_FOUND); so no stand-in store can answer it. Its input is
 * the version that the Play Store offers ({@link #availableVersionCode}, none until set), compared
 * with the installed one. {@code b} is startUpdateFlowForResult, the short name the old loading
 * screen calls: it opens the store's update screen (playstore.UpdateActivity) for the result.
 */
public final class AppUpdateManager {
    /** The version code on offer in the store; 0: none. */
    public static volatile long availableVersionCode;
    /** The version that the update screen installed last (0 until then). */
    public static volatile long installedVersionCode;

    public final Context context;

    public AppUpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** What the store offers now (the real call answers a Task; this one answers at once). */
    public AppUpdateInfo getAppUpdateInfo() throws PackageManager.NameNotFoundException {
        long installed = Math.max(installedVersionCode,
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        long offered = availableVersionCode;
        return new AppUpdateInfo(offered, offered > installed ? AppUpdateInfo.UPDATE_AVAILABLE : AppUpdateInfo.UPDATE_NOT_AVAILABLE);
    }

    /** False when the info offers no update of that type. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // The same AppUpdateInfo can open the update screen any number of times here. The real
        // manager accepts each AppUpdateInfo for one call only and needs a fresh one from
        // getAppUpdateInfo.
        if (!info.isUpdateTypeAllowed(updateType)) {
            return false;
        }
        Intent update = new Intent(activity, UpdateActivity.class).putExtra("versionCode", info.availableVersionCode());
        PendingIntent flow = PendingIntent.getActivity(activity, requestCode, update, PendingIntent.FLAG_IMMUTABLE);
        activity.startIntentSenderForResult(flow.getIntentSender(), requestCode, null, 0, 0, 0);
        return true;
    }
}
