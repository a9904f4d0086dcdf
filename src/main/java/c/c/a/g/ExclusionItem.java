/*
 * Wraps one installed app as a row object; rows are matched by object identity.
 */
package c.c.a.g;

import app.installed.AppItem;

/** One app on the exclusion screens: an installed app (AppItem) as a row of a list. */
public final class ExclusionItem {
    public final AppItem app;

    public ExclusionItem(AppItem app) {
        this.app = app;
    }
}
