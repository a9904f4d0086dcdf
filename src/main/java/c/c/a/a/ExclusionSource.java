/*
 * Callable that builds ExclusionData from the activity's repository, for ExclusionsLoadedConsumer
 * to apply to the screen.
 */
package c.c.a.a;

import app.installed.AppItem;

import c.c.a.g.ExclusionItem;

import com.lanlalin.netgood.activities.ManageExclusionActivity;

import java.util.concurrent.Callable;

/**
 * Loads the exclusion screen's data in the background: every installed app by package, and the
 * user's exclusions that are installed, in their stored order. The app defines no app excluded by
 * default, so that list stays empty.
 */
public final class ExclusionSource implements Callable<ManageExclusionActivity.ExclusionData> {
    public final ManageExclusionActivity activity;

    public ExclusionSource(ManageExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public ManageExclusionActivity.ExclusionData call() {
        ManageExclusionActivity.ExclusionData data = new ManageExclusionActivity.ExclusionData();
        // The map is keyed by package name, so if two apps report the same package, the later one
        // replaces the earlier item.
        for (AppItem app : activity.repository.loadInstalledApps()) {
            data.itemMap.put(app.packageName, new ExclusionItem(app));
        }
        for (String packageName : activity.repository.getExclusions()) {
            // Exclusions are resolved through the map, so each user item is the same object as its
            // map entry. A stored package that is no longer installed gets null and is dropped,
            // e.g. stored [a, gone, b] with a and b installed gives [a, b]; a package stored twice
            // is added twice.
            ExclusionItem item = data.itemMap.get(packageName);
            if (item != null) {
                data.userItems.add(item);
            }
        }
        return data;
    }
}
