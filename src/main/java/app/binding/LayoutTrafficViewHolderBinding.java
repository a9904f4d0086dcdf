/*
 * Holds the views of one traffic package card after they have been found, so an adapter can fill
 * them without lookups. All fields are final and set once in the constructor. The class finds no
 * views itself, so the caller must supply every reference, and each field is only as correct as
 * the argument passed in its position.
 */
package app.binding;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding of layout_traffic_view_holder (one traffic package card). */
public final class LayoutTrafficViewHolderBinding {
    public final MaterialCardView rootView;
    public final MaterialCardView card;
    public final TextView labelLeft;
    public final TextView labelUsed;
    public final LinearProgressIndicator progressBar;
    public final TextView summary;
    public final TextView title;
    public final TextView usageLeft;
    public final TextView usageTotal;

    public LayoutTrafficViewHolderBinding(MaterialCardView rootView, MaterialCardView card, TextView labelLeft, TextView labelUsed,
            LinearProgressIndicator progressBar, TextView summary, TextView title, TextView usageLeft, TextView usageTotal) {
        this.rootView = rootView;
        this.card = card;
        this.labelLeft = labelLeft;
        this.labelUsed = labelUsed;
        this.progressBar = progressBar;
        this.summary = summary;
        this.title = title;
        this.usageLeft = usageLeft;
        this.usageTotal = usageTotal;
    }
}
