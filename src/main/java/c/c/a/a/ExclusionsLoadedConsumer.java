/*
 * Consumer that moves loaded ExclusionData into the exclusion screen's fields and adapters, then
 * updates its loading state and empty view.
 */
package c.c.a.a;

import com.lanlalin.netgood.activities.ManageExclusionActivity;

import io.reactivex.functions.Consumer;

/** Puts the loaded apps into the exclusion screen's lists and shows them, with the add item. */
public final class ExclusionsLoadedConsumer implements Consumer<ManageExclusionActivity.ExclusionData> {
    public final ManageExclusionActivity activity;

    public ExclusionsLoadedConsumer(ManageExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ManageExclusionActivity.ExclusionData data) {
        // The map is replaced while the two lists are appended to, so a second load would add its
        // items on top of the first.
        activity.exclusionMap = data.itemMap;
        activity.defaultAdapter.items.addAll(data.defaultItems);
        activity.userExclusions.addAll(data.userItems);
        // Both adapters are notified only after both lists are filled, so they redraw with the
        // complete contents.
        activity.defaultAdapter.notifyDataSetChanged();
        activity.userAdapter.notifyDataSetChanged();
        activity.setLoading(true);
        activity.updateEmptyView();
        // addItem may be null, and then showing it is skipped here.
        if (activity.addItem != null) {
            activity.addItem.setVisible(true);
        }
    }
}
