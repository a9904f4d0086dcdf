/*
 * Orders app rows by reading the adapter's live selection, so a sort reflects whatever is checked
 * at the moment it runs.
 */
package app.exclusion;

import java.util.Comparator;

import app.installed.AppItem;

/** Selected apps first, then by displayed name, ignoring case. */
public final class ExclusionComparator implements Comparator<AppItem> {
    public final ExclusionAdapter adapter;

    public ExclusionComparator(ExclusionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(AppItem a, AppItem b) {
        // The negation puts selected apps first: a selected and b not selected gives
        // Boolean.compare(false, true) = -1, so a comes before b.
        int byChoice = Boolean.compare(!adapter.selected.contains(a.packageName), !adapter.selected.contains(b.packageName));
        return byChoice != 0 ? byChoice : a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
    }
}
