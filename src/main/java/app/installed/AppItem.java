package app.installed;

import android.graphics.drawable.Drawable;

import util.AppUtils;

/**
 * Immutable row for one launchable app; the label may be empty, so show it through getDisplayName.
 */
public final class AppItem {
    public final String packageName;
    public final Drawable icon;
    public final String label;

    public AppItem(Drawable icon, String label, String packageName) {
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
    }

    // Falls back to the package name when the label is empty.
    public String getDisplayName() {
        return AppUtils.isEmpty(label) ? packageName : label;
    }
}
