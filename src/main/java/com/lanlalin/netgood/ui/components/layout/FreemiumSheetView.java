/*
 * Bottom sheet content for the free tier, showing a traffic card, a daily-allowance line, an
 * invitation text, an upgrade control, a manage button and a progress indicator. The constructor
 * inflates the layout and binds every required child, failing at once if any of them is absent.
 * The daily line depends on two pieces of state: the TrafficEntity from setDailyTraffic and the
 * limitReached flag. setTraffic flips that flag whenever the traffic status crosses into or out of
 * exhaustion, and either setter rebuilds the label through updateLabel.
 */
package com.lanlalin.netgood.ui.components.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.traffic.TrafficCardView;

import util.AppUtils;

import app.traffic.dao.TrafficEntity;

import app.format.TrafficFormat;

import app.binding.TrafficItemBinding;

import traffic.TrafficStatus;

import views.ViewBinder;

public class FreemiumSheetView extends FrameLayout {

    public final TrafficItemBinding binding;
    public TrafficEntity dailyTraffic;
    /**
     * True while the last TrafficStatus passed to setTraffic was exhausted; it picks which daily
     * message updateLabel shows.
     */
    public boolean limitReached;

    public FreemiumSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        this.limitReached = false;
        View view = inflater.inflate(R.layout.layout_freemium_sheet_view, this, false);
        addView(view);

        // look up every required child view, remembering which one is missing
        int missingId = R.id.btn_manage;
        Button manageButton = (Button) ViewBinder.findChildViewById(view, R.id.btn_manage);
        if (manageButton != null) {
            missingId = R.id.btn_upgrade;
            FrameLayout upgradeLayout = (FrameLayout) ViewBinder.findChildViewById(view, R.id.btn_upgrade);
            if (upgradeLayout != null) {
                missingId = R.id.btn_upgrade_text;
                TextView upgradeText = (TextView) ViewBinder.findChildViewById(view, R.id.btn_upgrade_text);
                if (upgradeText != null) {
                    missingId = R.id.divider;
                    View divider = ViewBinder.findChildViewById(view, R.id.divider);
                    if (divider != null) {
                        missingId = R.id.lb_daily_free;
                        TextView dailyText = (TextView) ViewBinder.findChildViewById(view, R.id.lb_daily_free);
                        if (dailyText != null) {
                            missingId = R.id.lb_invitation;
                            TextView invitation = (TextView) ViewBinder.findChildViewById(view, R.id.lb_invitation);
                            if (invitation != null) {
                                missingId = R.id.progress_bar_1;
                                CircularProgressIndicator progressBar = (CircularProgressIndicator) ViewBinder
                                        .findChildViewById(view, R.id.progress_bar_1);
                                if (progressBar != null) {
                                    missingId = R.id.traffic_card;
                                    TrafficCardView trafficCard = (TrafficCardView) ViewBinder
                                            .findChildViewById(view, R.id.traffic_card);
                                    if (trafficCard != null) {
                                        // The inflated root is cast to LinearLayout, so the
                                        // layout's root element has to be one.
                                        this.binding = new TrafficItemBinding((LinearLayout) view, manageButton,
                                                upgradeLayout, upgradeText, divider, dailyText, invitation,
                                                progressBar, trafficCard);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception names the missing view by its resource name, for example its package, type
        // and entry, rather than by the bare integer id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void updateLabel() {
        // Nothing is shown until setDailyTraffic has supplied an entity.
        if (dailyTraffic == null)
            return;
        if (limitReached) {
            // When the limit is reached, the message shows the bytes used and the time left until
            // expiryMillis, measured from the moment of this call; it is not refreshed on its own
            // as time passes.
            binding.dailyText.setText(
                getContext().getString(
                    R.string.traffic_daily_timeout,
                    AppUtils.formatBytes(getContext(), dailyTraffic.getTotalBytes()),
                    TrafficFormat.formatDuration(getContext(), dailyTraffic.expiryMillis - System.currentTimeMillis())
                )
            );
            return;
        }
        binding.dailyText.setText(
            getContext().getString(
                R.string.traffic_daily_total,
                AppUtils.formatBytes(getContext(), dailyTraffic.getTotalBytes())
            )
        );
    }

    public int getDividerTop() {
        // Valid only after layout has run, because getTop is 0 before the divider has been laid
        // out.
        return binding.divider.getTop();
    }

    public void setContentAlpha(float alpha) {
        binding.divider.setAlpha(alpha);
        binding.dailyText.setAlpha(alpha);
        binding.invitation.setAlpha(alpha);
        ((FrameLayout) binding.upgradeLayout).setAlpha(alpha);
        ((Button) binding.manageButton).setAlpha(alpha);
        // At full transparency the manage button is also set to GONE, so it cannot be clicked and
        // takes up no space while it is invisible.
        if (alpha == 0)
            ((Button) binding.manageButton).setVisibility(GONE);
        else
            ((Button) binding.manageButton).setVisibility(VISIBLE);
    }

    public void setDailyTraffic(TrafficEntity dailyTraffic) {
        this.dailyTraffic = dailyTraffic;
        updateLabel();
    }

    public void setOnManageButtonClickListener(View.OnClickListener listener) {
        ((Button) binding.manageButton).setOnClickListener(listener);
    }

    public void setOnUpgradeButtonClickListener(View.OnClickListener listener) {
        ((FrameLayout) binding.upgradeLayout).setOnClickListener(listener);
    }

    /**
     * The progress indicator and the content swap places, so exactly one of them is visible.
     */
    public void setProgressbarVisibility(boolean visible) {
        ((CircularProgressIndicator) binding.progressBar).setVisibility(visible ? VISIBLE : GONE);
        binding.content.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setTraffic(TrafficStatus status) {
        ((TrafficCardView) binding.trafficCard).setTraffic(status);
        if (status.isExhausted() && !limitReached) {
            this.limitReached = true;
            updateLabel();
        }
        else if (!status.isExhausted() && limitReached) {
            this.limitReached = false;
            updateLabel();
        }
    }

}
