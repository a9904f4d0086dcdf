/*
 * Holds the views of one traffic card: the root plus the description, progress ring and title.
 */
package o1;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/** View binding of layout_traffic_card. */
public final class TrafficCardBinding {
    public final ConstraintLayout root;
    /**
     * Stored as plain View although the constructor takes TextView and CircularProgressIndicator,
     * so readers must cast to reach text or progress.
     */
    public final View description;
    public final View progressBar;
    public final View title;

    public TrafficCardBinding(ConstraintLayout root, TextView description, CircularProgressIndicator progressBar, TextView title) {
        this.root = root;
        this.description = description;
        this.progressBar = progressBar;
        this.title = title;
    }
}
