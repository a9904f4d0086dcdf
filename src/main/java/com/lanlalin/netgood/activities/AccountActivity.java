/*
 * Account screen that shows either free-tier usage or the premium subscription box. The free-tier
 * view has data and time used against their limits and a countdown to the next free session that
 * ticks every second; the premium box has status, renewal time and price. onCreate binds the
 * views, draws the free layout with updateSubscription(null), then loads the account on an io
 * thread and passes the result or error to AccountResultConsumer or AccountErrorConsumer on the
 * main thread. updateSubscription chooses a SubscriptionState for applyState, and
 * showFreemiumUsage starts or stops the countdown, which reposts itself through the main-thread
 * handler. onDestroy disposes the load and clears the handler.
 */
package com.lanlalin.netgood.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.client.main.core.billing.BillingHelper;
import app.client.main.core.usage.UsageLimits;
import app.client.main.data.billing.SubscriptionInfo;
import app.client.main.ui.AccountErrorConsumer;
import app.client.main.ui.AccountNavigationListener;
import app.client.main.ui.AccountResultConsumer;
import app.client.main.ui.AccountSource;
import app.client.main.ui.BaseActivity;
import app.client.main.ui.CountdownRunnable;
import app.client.main.ui.SubscriptionOptionListener;

import com.android.billingclient.api.SkuDetails;
import com.lanlalin.netgood.Netgood;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.core.billing.BillingClientLifecycle;

import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Responsible for showing current account usage and data limit and maintaining subscription.
 */
public class AccountActivity extends BaseActivity {
    /**
     * Tied to the main looper so countdown ticks run on the UI thread;
     * removeCallbacksAndMessages(null) on it cancels the whole countdown chain.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreate and disposed in onDestroy, which relies on it being non-null by then.
     */
    public Disposable disposable;
    public BillingClientLifecycle billingLifecycle;
    /**
     * Read once in onCreate, so the countdown targets this value plus one day and does not follow
     * later changes in UsageLimits.
     */
    public long sessionStart = 0; // Timestamp (milliseconds) when start session. Used for refreshing next session time.
    public TextView nextTsText;
    public TextView statusText, statusExplainText; // Status of subscription (auto renew/won't renew, expired...)
    public TextView premiumTitleText; // Text serves as title of premium banner box
    public TextView expirationText; // Text describe the next renewal time
    public TextView priceText; // Subscription price.
    public TextView subOptionButton; // Button for subscription options.
    public View freeTrialGroup; // Show free trial usage.
    public View freemiumHeader, premiumHeader;
    public BillingHelper billingHelper;
    public View premiumGroup, subscriptionInfoGroup;

    /**
     * applyState reads this to pick the ACTIVATED explanation text, so it must be set before
     * applyState runs, as updateSubscription does.
     */
    public boolean autoRenew = false;
    public boolean expired = false;
    /**
     * Holds the sku of the last non-null subscription passed to updateSubscription; it stays null
     * while only the free tier has been shown.
     */
    public String skuId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new AccountNavigationListener(this));
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.title_account);

        // Same with shared instance.
        billingLifecycle = ((Netgood) getApplication()).getBillingLifecycle();

        freeTrialGroup = findViewById(R.id.free_trial_data_group);
        freemiumHeader = findViewById(R.id.freemium_header);
        nextTsText = findViewById(R.id.lb_next_ts);
        sessionStart = UsageLimits.getInstance().sessionStart.get().longValue();

        premiumTitleText = findViewById(R.id.lb_premium_title);
        premiumGroup = findViewById(R.id.group_premium);
        subscriptionInfoGroup = findViewById(R.id.grp_subscription_info);
        premiumHeader = findViewById(R.id.premium_header);
        statusText = findViewById(R.id.lb_status);
        statusExplainText = findViewById(R.id.lb_status_explain);
        expirationText = findViewById(R.id.lb_expiration);
        priceText = findViewById(R.id.lb_price);
        subOptionButton = findViewById(R.id.btn_sub_option);

        subOptionButton.setOnClickListener(new SubscriptionOptionListener(this));
        // Draws the free-tier layout at once, before the account load finishes. It needs the views
        // above already bound, and this null path never touches billingLifecycle.
        updateSubscription(null);

        // Create helper.
        billingHelper = BillingHelper.create(this);

        // Subscribe to the account source; the subscription is disposed in onDestroy().
        AccountSource source = new AccountSource(this);
        // fromCallable runs AccountSource on the io scheduler; both result and error arrive on the
        // main thread, so the consumers may touch views.
        disposable = Single.fromCallable(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountResultConsumer(this), new AccountErrorConsumer(this));
    }

    /**
     * Updates the countdown label and reposts itself one second later through CountdownRunnable.
     * The first check ends the chain once the activity is finishing or destroyed, or if the label
     * was never bound.
     */
    public final void scheduleCountdown() {
        if (isFinishing() || isDestroyed() || nextTsText == null)
            return;

        String nextSession;
        // Show how much time left.
        long sessionEnd = sessionStart + DateUtils.DAY_IN_MILLIS;
        long now = System.currentTimeMillis();
        // Once the session has ended the label stays at 0:00:00 instead of going negative.
        if (sessionEnd < now)
            nextSession = "0:00:00";
        else {
            // Remaining milliseconds are rounded to whole seconds and split into h:mm:ss. For
            // example, 3,661,400 ms rounds to 3661 s and prints 1:01:01; the hour field is not
            // zero-padded.
            int duration = Math.round((sessionEnd - now) / 1000.0f);
            nextSession =  String.format(Locale.US, "%d:%02d:%02d",
                    duration / 3600,
                    (duration % 3600) / 60,
                    duration % 60);
        }
        nextTsText.setText(String.format(getString(R.string.next_free_data), nextSession));
        // Schedule next task at 1s after.
        handler.postDelayed(new CountdownRunnable(this), 1000);
    }

    /**
     * null means no subscription, so the free-tier panels are shown and the premium panels hidden.
     * Otherwise the premium panels are filled, and the free-tier usage is shown again only when
     * the subscription is not active.
     */
    public final void updateSubscription(SubscriptionInfo subscription) {
        if (subscription == null) {
            freeTrialGroup.setVisibility(View.VISIBLE);
            freemiumHeader.setVisibility(View.VISIBLE);
            premiumGroup.setVisibility(View.GONE);
            premiumHeader.setVisibility(View.GONE);
            showFreemiumUsage(true);
        }
        else {
            skuId = subscription.sku;
            premiumGroup.setVisibility(View.VISIBLE);
            premiumHeader.setVisibility(View.VISIBLE);
            freeTrialGroup.setVisibility(View.GONE);
            freemiumHeader.setVisibility(View.GONE);

            // Within one day of the expiry time, before or after it, the relative text is resolved
            // to minutes; further away it is resolved to days. For example, expiry in 5 hours uses
            // minutes and expiry in 3 days uses days.
            boolean closeTime = Math.abs(System.currentTimeMillis() - subscription.expirationTime.longValue()) < DateUtils.DAY_IN_MILLIS;
            long flag = closeTime ? DateUtils.MINUTE_IN_MILLIS : DateUtils.DAY_IN_MILLIS;
            String expiration = DateUtils.getRelativeTimeSpanString(subscription.expirationTime.longValue(), System.currentTimeMillis(), flag).toString();
            expirationText.setText(expiration);

            // The price comes from SKU details cached in the shared billing lifecycle. If that sku
            // is not in the map yet, the generic error string is shown in place of the price.
            SkuDetails details = billingLifecycle.skuDetailsMap.get(subscription.sku);
            String price;
            if (details == null) {
                price = getString(R.string.unexpected_error);
            }
            else
                price = details.getPrice();
            priceText.setText(String.format(getString(R.string.price_template_month), price));

            // Active is checked first, so a subscription that is both active and on hold shows as
            // ACTIVATED. Anything neither active nor on hold is treated as expired.
            boolean active = subscription.isActive();
            SubscriptionState state;
            if (active) {
                autoRenew = subscription.autoRenewing;
                state = SubscriptionState.ACTIVATED;
            }
            else if (subscription.onHold) {
                state = SubscriptionState.ACCOUNT_HOLD;
            }
            else {
                state = SubscriptionState.EXPIRED;
                expired = true;
            }

            // Runs after autoRenew is set above, because applyState reads that field.
            applyState(state);
            // Expired and on-hold users fall back to the free tier, so its usage panel and
            // countdown come back alongside the premium box.
            showFreemiumUsage(!active);
        }
    }

    /**
     * When shown, the panel is filled from UsageLimits and the countdown is started. When hidden,
     * every pending message on the handler is cleared, which stops the countdown chain.
     */
    public final void showFreemiumUsage(boolean show) {
        freeTrialGroup.setVisibility(show ? View.VISIBLE : View.GONE);

        // will update info of freemium usage.
        if (show) {
            long bandwidthLeft = UsageLimits.getInstance().bandwidthLeft.get().longValue();
            long bandwidthUsed = UsageLimits.getInstance().getBandwidthLimit() - bandwidthLeft;
            // The amount left can exceed the limit, so the amount used is clamped at 0 instead of
            // going negative.
            bandwidthUsed = Math.max(0, bandwidthUsed);
            // When the amount used is within 5000000 of the bandwidth limit, the display snaps to
            // full use: used becomes the limit and left becomes 0.
            if (bandwidthUsed > UsageLimits.getInstance().getBandwidthLimit() - 5000000L)
            {
                bandwidthUsed = UsageLimits.getInstance().getBandwidthLimit();
                bandwidthLeft = 0;
            }
            TextView bytesUsed = findViewById(R.id.lb_bw_used);
            TextView bytesLeft = findViewById(R.id.lb_bw_left);
            ProgressBar bwProgress = findViewById(R.id.bw_progressbar);
            String used = c.b.a.c.a_2.B(this, bandwidthUsed);
            String left = c.b.a.c.a_2.B(this, bandwidthLeft);
            bytesUsed.setText(String.format(getString(R.string.bandwidth_used), used));
            bytesLeft.setText(String.format(getString(R.string.limit_left), left));
            bwProgress.setMax(100);
            bwProgress.setProgress(percentOf(bandwidthUsed, UsageLimits.getInstance().getBandwidthLimit()));

            // Time values are milliseconds held as int, which is the unit formatDuration expects.
            int durationLeft = UsageLimits.getInstance().timeLeft.get().intValue();
            int durationUsed = Math.max(0, UsageLimits.getInstance().getTimeLimit() - durationLeft);
            // Same snapping as for bandwidth: with less than one minute left, the whole time limit
            // shows as used and 0:00:00 as left.
            if (durationUsed > UsageLimits.getInstance().getTimeLimit() - DateUtils.MINUTE_IN_MILLIS) {
                durationUsed = UsageLimits.getInstance().getTimeLimit();
                durationLeft = 0;
            }
            TextView timeUsed = findViewById(R.id.lb_time_used);
            TextView timeLeft = findViewById(R.id.lb_time_left);
            ProgressBar timeProgress = findViewById(R.id.time_progressbar);
            String usedStr = formatDuration(durationUsed);
            String leftStr = formatDuration(durationLeft);
            timeUsed.setText(String.format(getString(R.string.time_used), usedStr));
            timeLeft.setText(String.format(getString(R.string.limit_left), leftStr));
            timeProgress.setProgress(percentOf(durationUsed, UsageLimits.getInstance().getTimeLimit()));

            TextView freeInfo = findViewById(R.id.lb_free_info);
            // The second argument turns the time limit from milliseconds into hours as a float;
            // for example, 3,600,000 ms gives 1.0.
            freeInfo.setText(String.format(getString(R.string.freemium_info),
                    c.b.a.c.a_2.B(this, UsageLimits.getInstance().getBandwidthLimit()),
                    UsageLimits.getInstance().getTimeLimit() / 3600.0f / 1000.0f)
            );

            // Schedule task.
            scheduleCountdown();
        } else {
            // Remove all scheduled tasks.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rounds value as a percentage of total and clamps it to 0..100; for example, 250 of 1000
     * gives 25. With a zero total a positive value gives 100 and any other value gives 0, because
     * infinity is clamped and NaN rounds to 0.
     */
    public final int percentOf(float value, float total) {
        long result = Math.round((100.0 * value) / total);
        result = Math.max(0L, Math.min(100, result));
        return (int) result;
    }

    /**
     * Rounds milliseconds to the nearest second and prints h:mm:ss; for example, 3,725,400 ms
     * becomes 3725 s and prints 1:02:05. Locale.US keeps the digits ASCII on any device locale.
     */
    public final String formatDuration(int milliSec) {
        // Format left duration of freemium.
        int duration = Math.round(milliSec / 1000.0f);
        return String.format(Locale.US, "%d:%02d:%02d",
                duration / 3600,
                (duration % 3600) / 60,
                duration % 60
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending account load from reaching this destroyed activity, and
        // clearing the handler drops any queued countdown tick.
        disposable.dispose();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Enum describes each level of subscription.
    public enum SubscriptionState {
        ACTIVATED,  // Normal renew (both in case user has manual cancelled or not)
        EXPIRED,    // Not renew
        ACCOUNT_HOLD    // Account is on hold.
    }

    public static class AccountException extends Exception {
        public AccountException() {

        }
    }

    /**
     * Applies the UI state, setting the colors, texts and icon of the subscription box according to the passed value.
     */
    public final void applyState(@NonNull SubscriptionState state) {
        int statusTextId;
        int iconId;
        int explainTextId;
        int optionTextId;
        int statusTextColor;
        // ACTIVATED uses the gradient instead of this color.
        int statusBgColor = Color.TRANSPARENT;

        // The subscription info box is made visible for every state.
        subscriptionInfoGroup.setVisibility(View.VISIBLE);
        switch (state) {
            case EXPIRED:
                statusTextColor = Color.parseColor("#E63946");
                statusBgColor = Color.parseColor("#F8D7DA");
                statusTextId = R.string.sub_expired;
                explainTextId = R.string.sub_stt_expired;
                iconId = R.drawable.ic_baseline_close_24;
                optionTextId = R.string.resubscribe;
                break;

            case ACTIVATED:
                // No background set.
                statusTextColor = Color.parseColor("#FFFFFF");
                statusTextId = R.string.sub_activated;
                explainTextId = autoRenew ? R.string.sub_stt_auto_renew : R.string.sub_stt_no_renew;
                iconId = R.drawable.ic_baseline_stars_14;
                optionTextId = R.string.manage_subscription;
                break;

            case ACCOUNT_HOLD:
                statusTextColor = Color.parseColor("#000000");
                statusBgColor = Color.parseColor("#E2E3E5");
                statusTextId = R.string.sub_account_hold;
                explainTextId = R.string.sub_stt_account_hold;
                iconId = R.drawable.ic_baseline_warning_14;
                optionTextId = R.string.options;
                break;

            // The three constants are all covered above, but Java still needs a default for the
            // locals to be definitely assigned after the switch; this branch uses free-tier texts.
            default:
                statusTextColor = 0;
                statusTextId = R.string.freemium;
                explainTextId = R.string.freemium;
                iconId = R.drawable.ic_baseline_stars_14;
                optionTextId = R.string.manage_subscription;
                break;
        }

        // The icon takes the status text colour as its tint. If the drawable cannot be loaded, the
        // status label keeps whatever icon it already had.
        Drawable drawable = getDrawable(iconId);
        if (drawable != null) {
            drawable.setTint(statusTextColor);
            statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Update text and its color.
        if (state == SubscriptionState.ACTIVATED) {
            // ACTIVATED gets the gradient drawable as its header background, which is why its
            // branch never sets statusBgColor; every other state uses that colour.
            Drawable gradient = getDrawable(R.drawable.bg_gradient);
            premiumHeader.setBackground(gradient);
        } else {
            premiumHeader.setBackgroundColor(statusBgColor);
        }
        premiumTitleText.setTextColor(statusTextColor);
        statusText.setTextColor(statusTextColor);
        statusText.setText(statusTextId);
        statusExplainText.setText(explainTextId);
        subOptionButton.setText(optionTextId);
    }
}
