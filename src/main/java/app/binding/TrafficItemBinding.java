/*
 * Holds the views of the free-plan sheet so they can be shown and updated without lookups. The
 * fields are set once in the constructor. content is not a separate view: it is another name for
 * upgradeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

/**
 * View binding of layout_freemium_sheet_view. The content shown in turn with the progress bar is
 * the upgrade button, which needs the store's products.
 */
public final class TrafficItemBinding {
    public final View root;
    public final View manageButton;
    public final View upgradeLayout;
    public final TextView upgradeText;
    public final View divider;
    public final TextView dailyText;
    public final TextView invitation;
    public final View progressBar;
    public final View trafficCard;
    public final View content;

    public TrafficItemBinding(View root, View manageButton, View upgradeLayout, TextView upgradeText, View divider,
            TextView dailyText, TextView invitation, View progressBar, View trafficCard) {
        this.root = root;
        this.manageButton = manageButton;
        this.upgradeLayout = upgradeLayout;
        this.upgradeText = upgradeText;
        this.divider = divider;
        this.dailyText = dailyText;
        this.invitation = invitation;
        this.progressBar = progressBar;
        this.trafficCard = trafficCard;
        // content is the same view as upgradeLayout, so hiding one hides the other.
        this.content = upgradeLayout;
    }
}
