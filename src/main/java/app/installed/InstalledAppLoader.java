/*
 * Builds a list of AppItem entries for installed apps that have a launch intent, leaving out the
 * app doing the query. If the lookups for one app throw, the error is logged and reported, and
 * only that app is dropped while the scan goes on.
 */
package app.installed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import crash.CrashReporter;

import java.util.ArrayList;

public final class InstalledAppLoader {
    public final Context context;
    /**
     * loadInstalledApps never writes this field; it builds and returns a new list on every call.
     */
    public volatile ArrayList cachedApps = new ArrayList();

    public InstalledAppLoader(Context context) {
        this.context = context;
    }

    // Lists launchable apps other than this one.
    @SuppressLint("QueryPermissionsNeeded")
    public final ArrayList loadInstalledApps() {
        var apps = new ArrayList();
        // On API 33 and later the flag is wrapped in ApplicationInfoFlags, otherwise it is boxed
        // as an int; the same version check below picks the matching getInstalledApplications
        // overload and cast.
        var flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA)
                : (Integer) PackageManager.GET_META_DATA;
        var pm = this.context.getApplicationContext().getPackageManager();
        for (var packageInfo : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? pm.getInstalledApplications((PackageManager.ApplicationInfoFlags) flags)
                : pm.getInstalledApplications((int) flags)) {
            if (packageInfo.packageName.equals(this.context.getPackageName())) {
                continue;
            }
            try {
                // Packages without a launch intent are left out, so only apps a user can open
                // appear.
                if (pm.getLaunchIntentForPackage(packageInfo.packageName) == null) {
                    continue;
                }
                // A styled label is listed as its plain text.
                String appName = pm.getApplicationLabel(packageInfo).toString();
                Drawable icon = pm.getApplicationIcon(packageInfo);
                apps.add(new AppItem(icon, appName, packageInfo.packageName));
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().report(e);
            }
        }
        return apps;
    }
}
