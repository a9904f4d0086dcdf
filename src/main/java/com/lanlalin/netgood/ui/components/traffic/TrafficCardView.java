/*
 * Inflates the traffic card layout, binds its description, progress ring and title, and switches
 * the card between a normal look and an "exceeded" look. setTraffic is the entry point: it writes
 * the summary text and a clamped percentage, then restyles only when the exhausted state differs
 * from trafficUsedUp. The four colors are resolved once in the constructor and then read by
 * setTrafficUsedUp.
 */
package com.lanlalin.netgood.ui.components.traffic;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalin.netgood.R;

import views.ViewBinder;

import o1.TrafficCardBinding;

import traffic.TrafficStatus;

/**
 * A card view displays the traffic bytes usage.
 */
public final class TrafficCardView extends FrameLayout {

    /**
     * Built only when all three child views are found; every setter reads its views through it.
     */
    public final TrafficCardBinding binding;

    public final int colorOrange;
    public final int colorTextPrimary;
    public final int colorTrackBackground;
    public final int colorOrange40;

    /**
     * Records which styling is applied, so setTraffic can skip restyling when the state has not
     * changed.
     */
    public boolean trafficUsedUp = false;

    public TrafficCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout is inflated without attaching and then added explicitly, so this frame is its
        // parent.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_traffic_card, this, false);
        addView(root);

        // Bind the required child views, remembering which one is missing
        int missingId = R.id.description;
        // missingId is moved forward before each lookup, so on failure it names the first absent
        // view. For example, if description exists but progress_bar does not, the message names
        // progress_bar.
        TextView description = (TextView) ViewBinder.findChildViewById(root, R.id.description);
        if (description != null) {
            missingId = R.id.progress_bar;
            CircularProgressIndicator progressBar =
                (CircularProgressIndicator) ViewBinder.findChildViewById(root, R.id.progress_bar);
            if (progressBar != null) {
                missingId = R.id.title;
                TextView title = (TextView) ViewBinder.findChildViewById(root, R.id.title);
                if (title != null) {
                    binding = new TrafficCardBinding((ConstraintLayout) root, description, progressBar, title);

                    colorOrange = ContextCompat.getColor(context, R.color.color_orange);
                    colorTextPrimary = ContextCompat.getColor(context, R.color.color_text_primary);
                    colorTrackBackground = ContextCompat.getColor(context, R.color.color_traffic_track_background);
                    colorOrange40 = ContextCompat.getColor(context, R.color.color_orange_40);

                    // Applies the normal styling, since the flag starts false; it must run after
                    // the colors above are assigned.
                    setTrafficUsedUp(trafficUsedUp);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; the final fields are unassigned, so the
        // constructor has to throw.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void setTrafficUsedUp(boolean trafficUsedUp) {
        this.trafficUsedUp = trafficUsedUp;

        // Title and description always share one color.
        int textColor = trafficUsedUp ? colorOrange : colorTextPrimary;
        ((TextView) binding.description).setTextColor(textColor);
        ((TextView) binding.title).setTextColor(textColor);

        if (trafficUsedUp) {
            ((TextView) binding.title).setText(R.string.your_traffic_exceeded);
            ((CircularProgressIndicator) binding.progressBar).setTrackColor(colorOrange40);
        } else {
            ((TextView) binding.title).setText(R.string.your_traffic);
            ((CircularProgressIndicator) binding.progressBar).setTrackColor(colorTrackBackground);
        }
    }

    public void setContent(String content) {
        ((TextView) binding.description).setText(content);
    }

    public void setProgress(int progress) {
        // Keeps the value in 0 to 100, e.g. 130 becomes 100 and -5 becomes 0; the false argument
        // sets it without animation.
        progress = Math.max(0, Math.min(100, progress));
        ((CircularProgressIndicator) binding.progressBar).setProgress(progress, false);
    }

    public void setTraffic(TrafficStatus traffic) {
        // An exhausted status shows a fixed "0 MB" and an empty ring, whatever its summary says.
        if (traffic.isExhausted()) {
            setContent("0 MB");
            setProgress(0);
        } else {
            setContent(traffic.getSummary());
            setProgress(traffic.getProgress());
        }

        // Update UI if exceeded traffic
        // State changed -> update UI
        if (traffic.isExhausted() && !trafficUsedUp) {
            setTrafficUsedUp(true);
        } else if (!traffic.isExhausted() && trafficUsedUp) {
            setTrafficUsedUp(false);
        }
    }
}
