/*
 * A card view that renders one PurchaseRecord: title, price, date, a coloured status badge, a
 * description and an optional retry button. setPurchase does all the rendering, taking name and
 * price from productDetails when it is set and from the record otherwise. It then picks the badge
 * and text from the status code and, for subscriptions, from a fixed order of state checks.
 * setProductDetails stores details and posts a re-render of the current purchase, so the two calls
 * can arrive in either order. Because views are recycled, setPurchase resets the retry button and
 * the description colour.
 */
package com.lanlalin.netgood.ui.components.purchase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanlalin.netgood.R;

import util.AppUtils;

import views.PurchasedItemBinding;
import views.ViewBinder;

import billing.SwitchFunction;
import billing.ExtractFunction;

import app.billing.PurchaseRecord;
import app.billing.ProductDetails;

import app.listeners.MultiActionClickListener;
import app.listeners.ClickDispatcher;

import java.util.Optional;

import androidx.core.content.ContextCompat;

import graphics.ViewUtils;

import app.click.ClickListenerAdapter;

import entities.OneTimeProductEntity;
import entity.SubscriptionEntity;

public final class PurchasedItemView extends FrameLayout {

    /**
     * Badge kinds accepted by setStatusBadge; the StatusBadge annotation restricts the argument to
     * these values at lint level.
     */
    private static final int CANCELLED = 1;
    private static final int WARNING = 2;
    private static final int PENDING = 3;
    private static final int VERIFIED = 4;

    public final PurchasedItemBinding binding;
    public final boolean retryVisible;

    /**
     * Set through setProductDetails; while it is null, setPurchase falls back to the record's own
     * details.
     */
    @Nullable
    public f2.f_2 productDetails;
    @Nullable
    public PurchaseRecord purchase;

    public PurchasedItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_purchased_product, this, false);
        addView(view);

        // missingId is advanced before each lookup, so a failed lookup names that view. For
        // example, if btn_retry and date are found but description is missing, missingId is left
        // at R.id.description for the exception below.
        int missingId = R.id.btn_retry;
        Button btnRetry = (Button) ViewBinder.findChildViewById(view, R.id.btn_retry);
        if (btnRetry != null) {
            missingId = R.id.date;
            TextView date = (TextView) ViewBinder.findChildViewById(view, R.id.date);
            if (date != null) {
                missingId = R.id.description;
                TextView description = (TextView) ViewBinder.findChildViewById(view, R.id.description);
                if (description != null) {
                    missingId = R.id.price;
                    TextView price = (TextView) ViewBinder.findChildViewById(view, R.id.price);
                    if (price != null) {
                        missingId = R.id.status;
                        TextView status = (TextView) ViewBinder.findChildViewById(view, R.id.status);
                        if (status != null) {
                            missingId = R.id.title;
                            TextView title = (TextView) ViewBinder.findChildViewById(view, R.id.title);
                            if (title != null) {
                                binding = new PurchasedItemBinding((LinearLayout) view, btnRetry, date,
                                        description, price, status, title);

                                // Defaults to true, so the retry button is allowed unless the
                                // attribute turns it off; setPurchase checks retryVisible before
                                // showing the button.
                                boolean retryButtonVisible = true;
                                TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PurchasedItemView);
                                try {
                                    retryButtonVisible = attributes.getBoolean(R.styleable.PurchasedItemView_retryVisible, true);
                                } finally {
                                    attributes.recycle();
                                }
                                this.retryVisible = retryButtonVisible;

                                if (!retryButtonVisible) btnRetry.setVisibility(GONE);
                                // Clicks on the inflated root go through this adapter, while the
                                // listeners set later are installed on this FrameLayout itself.
                                view.setOnClickListener(new ClickListenerAdapter(13, this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    public final int resolveColor(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    public final String getFormattedString(@StringRes int format, Object... args) {
        return getResources().getString(format, args);
    }

    /**
     * Sets a tinted leading icon and a matching text colour for the badge kind, then sets the
     * text. A value outside the four constants leaves the drawable null, so the previous icon and
     * text colour stay and only the text changes.
     */
    public final void setStatusBadge(@StatusBadge int badge, @StringRes int text) {
        Drawable drawable = null;
        switch (badge) {
            case CANCELLED:
                drawable = ViewUtils.getTintedDrawable(getContext(),
                        R.drawable.ic_round_close_12, R.color.color_error);
                ((TextView) binding.status).setTextColor(resolveColor(R.color.color_error));
                break;

            case PENDING:
                drawable = ViewUtils.getTintedDrawable(getContext(),
                        R.drawable.ic_round_loop_12, R.color.color_primary);
                ((TextView) binding.status).setTextColor(resolveColor(R.color.color_primary));
                break;
            case WARNING:
                drawable = ViewUtils.getTintedDrawable(getContext(),
                        R.drawable.ic_round_priority_high_12, R.color.color_orange);
                ((TextView) binding.status).setTextColor(resolveColor(R.color.color_orange));
                break;

            case VERIFIED:
                drawable = ViewUtils.getTintedDrawable(getContext(),
                        R.drawable.ic_round_check_12, R.color.color_success);
                ((TextView) binding.status).setTextColor(resolveColor(R.color.color_success));
                break;
        }

        if (AppUtils.isNotNull(drawable)) {
            ((TextView) binding.status).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        ((TextView) binding.status).setText(text);
    }

    /**
     * A null listener clears the click listener; otherwise the listener is wrapped together with
     * this view.
     */
    public void setOnClickWithPurchaseListener(PurchaseClickListener purchaseClickListener) {
        if (purchaseClickListener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new MultiActionClickListener(this, 1, purchaseClickListener));
    }

    /**
     * Same pattern for the retry button: null removes its listener.
     */
    public void setOnRetryListener(RetryListener retryListener) {
        if (retryListener == null) {
            ((Button) binding.btnRetry).setOnClickListener(null);
            return;
        }
        ((Button) binding.btnRetry).setOnClickListener(new ClickDispatcher(this, 1, retryListener));
    }

    /**
     * post defers the re-render to the view's message queue, so it runs after the current work. If
     * no purchase has been set yet, nothing is redrawn, and the next setPurchase call picks up the
     * details.
     */
    public void setProductDetails(@NonNull f2.f_2 productDetails) {
        this.productDetails = productDetails;
        post(() -> {
            if (purchase != null) setPurchase(purchase);
        });
    }

    /**
     * Stores the record so setProductDetails can redraw it. The name starts as the product ID and
     * the price as the no_data string, and each is replaced only when details are found.
     */
    public void setPurchase(PurchaseRecord purchase) {
        this.purchase = purchase;
        String productName = purchase.getProductId();
        CharSequence productPrice = getFormattedString(R.string.no_data);

        f2.f_2 productDetails = this.productDetails;
        if (AppUtils.isNotNull(productDetails)) {
            productName = productDetails.title;
            // The product type here comes from productDetails, while the fallback branch below
            // tests the record's own productType.
            if ("inapp".equals(productDetails.productType)) {
                productPrice = (String) Optional.ofNullable(productDetails.oneTimeOffer())
                        .map(new ExtractFunction(8))
                        .orElse("");
            } else {
                // The subscription price is the value mapped from subscriptionOffers, or an empty
                // string when there are none, formatted through purchase_price_period.
                String basePeriod = (String) Optional.ofNullable(productDetails.subscriptionOffers)
                        .map(new SwitchFunction(9))
                        .orElse("");

                productPrice = getFormattedString(R.string.purchase_price_period, basePeriod);
            }

        } else {
            // Used when no details are set; if toProductDetails also returns null, the product ID
            // and the no_data text stay.
            ProductDetails unknownDetails = purchase.toProductDetails();
            if (AppUtils.isNotNull(unknownDetails)) {
                productName = unknownDetails.title;
                productPrice = unknownDetails.price;
                if ("subs".equals(purchase.productType)) {
                    productPrice = getFormattedString(R.string.purchase_price_period, productPrice);
                }
            }
        }

        Pair<String, CharSequence> productPair = new Pair<>(productName, productPrice);

        ((TextView) binding.title).setText(productPair.first);
        ((TextView) binding.price).setText(productPair.second);

        ((Button) binding.btnRetry).setVisibility(GONE); // reset first

        // True for every status except 0; an invalid purchase stops rendering right after the
        // status switch.
        boolean invalid;
        if ("inapp".equals(purchase.productType)) {
            ((TextView) binding.date).setText(AppUtils.formatDateTime(getContext(), purchase.createdAt));
        } else {
            // Any record whose productType is not "inapp" must be a SubscriptionEntity, or this
            // cast throws ClassCastException.
            SubscriptionEntity entity = (SubscriptionEntity) purchase;
            // A start time of 0 falls back to createdAt.
            long purchaseTime = entity.getStartTime() != 0 ? entity.getStartTime() : entity.createdAt;
            ((TextView) binding.date).setText(AppUtils.formatDateTime(getContext(), purchaseTime));
        }

        // status carries a code: -3 unverified, -2 denied, -1 disabled, 1 cancelled, 2
        // pending, and 0 valid.
        switch (purchase.status) {
            // Unverified is the only status that can show the retry button further down.
            case -3:
                invalid = true;
                setStatusBadge(WARNING, R.string.purchase_status_unverified);

                ((TextView) binding.description).setText(R.string.purchase_status_unverified_message);
                ((TextView) binding.description).setTextColor(resolveColor(R.color.color_error));
                break;
            case -2:
                setStatusBadge(CANCELLED, R.string.purchase_status_denied);
                ((TextView) binding.description).setText(R.string.purchase_status_denied_message);
                ((TextView) binding.description).setTextColor(resolveColor(R.color.color_secondary));
                invalid = true;
                break;
            case -1:
                setStatusBadge(CANCELLED, R.string.purchase_status_disabled);
                ((TextView) binding.description).setText(R.string.purchase_status_disabled_message);
                ((TextView) binding.description).setTextColor(resolveColor(R.color.color_secondary));
                invalid = true;
                break;
            case 1:
                setStatusBadge(CANCELLED, R.string.purchase_status_canceled);
                ((TextView) binding.description).setText(R.string.purchase_status_canceled_message);
                ((TextView) binding.description).setTextColor(resolveColor(R.color.color_secondary));
                invalid = true;
                break;
            case 0:
                invalid = false;
                // Drops an error or secondary colour that a recycled view kept from another purchase.
                ((TextView) binding.description).setTextColor(((TextView) binding.date).getTextColors());
                break;
            case 2:
                invalid = true;
                setStatusBadge(PENDING, R.string.purchase_status_pending);
                ((TextView) binding.description).setText(R.string.purchase_status_pending_message);
                ((TextView) binding.description).setTextColor(resolveColor(R.color.color_secondary));
                break;

            // An unlisted code counts as invalid but sets no badge or description, so both keep
            // their previous content.
            default:
                invalid = true;
                break;
        }

        if (invalid) {
            // For example, status -3 with retryVisible true shows the retry button; -3 with the
            // attribute off, or any other invalid status, leaves it hidden by the reset above.
            if (purchase.status == -3 && retryVisible) {
                ((Button) binding.btnRetry).setVisibility(VISIBLE); // visible
            }
            return;
        }

        if ("inapp".equals(purchase.productType)) {
            // Only status 0 reaches here, and a one-time product at this point is always shown as
            // activated.
            OneTimeProductEntity entity = (OneTimeProductEntity) purchase;
            setStatusBadge(VERIFIED, R.string.purchase_status_activated);

            // A null itemGranted counts as not yet granted, so the granting message is shown.
            boolean granted = Optional.ofNullable(entity.itemGranted).orElse(false);
            ((TextView) binding.description).setText(granted ? R.string.purchase_iap_item_granted : R.string.purchase_iap_item_granting);
            return;
        }

        // Subscription checks run in a fixed order and the first match wins: hold, grace period,
        // unacknowledged, expired, active, then unknown.
        SubscriptionEntity entity = (SubscriptionEntity) purchase;
        if (entity.isOnHold()) {
            // account hold
            setStatusBadge(WARNING, R.string.sub_account_hold_title);
            ((TextView) binding.description).setText(R.string.sub_account_hold_message);
            return;
        }

        if (entity.isInGracePeriod()) {
            // grace period
            setStatusBadge(WARNING, R.string.sub_grace_period_title);
            ((TextView) binding.description).setText(R.string.sub_grace_period_message);
            return;
        }

        if (!entity.isAcknowledged()) {
            // not acknowledged
            boolean pendingExpired = false;

            // Only auto-acknowledged subscriptions can time out; without autoAcknowledge, an
            // unacknowledged subscription always shows the pending warning.
            if (AppUtils.isTrue(entity.autoAcknowledge) && !entity.isAcknowledged()) {
                // A start time of 0 falls back to createdAt, as for the date above.
                long purchaseTime = entity.getStartTime() != 0 ? entity.getStartTime() : entity.createdAt;
                long diff = System.currentTimeMillis() - purchaseTime;
                // Three days in milliseconds: 1000*60*60*24*3 = 259,200,000, which fits in an int.
                // A purchase that started 4 days ago gives a diff of about 345,600,000, so it is
                // shown as cancelled.
                int MAX_PENDING_TIME = 1000 * 60 * 60 * 24 * 3;
                pendingExpired = diff > MAX_PENDING_TIME;
            }

            if (pendingExpired) {
                // ack expired
                setStatusBadge(CANCELLED, R.string.purchase_status_canceled);
                ((TextView) binding.description).setText(R.string.purchase_status_canceled_message);
            } else {
                setStatusBadge(WARNING, R.string.sub_ack_pending_title);
                ((TextView) binding.description).setText(R.string.sub_ack_pending_message);
            }
            return;
        }

        // The description shows the expiry time formatted into sub_expired_on.
        if (entity.isExpired()) {
            // expired
            setStatusBadge(CANCELLED, R.string.sub_expired);
            String expiredAt = getFormattedString(R.string.sub_expired_on, AppUtils.formatDate(entity.getExpiryTime()));
            ((TextView) binding.description).setText(expiredAt);
            return;
        }

        // An active subscription shows its expiry time as the renewal date when it auto-renews, or
        // as its end date when auto-renew is off.
        if (entity.isActive()) {
            if (entity.isAutoRenewing()) {
                // renew
                setStatusBadge(VERIFIED, R.string.sub_activated);
                String renewAt = getFormattedString(R.string.sub_renew_on, AppUtils.formatDate(entity.getExpiryTime()));
                ((TextView) binding.description).setText(renewAt);
            } else {
                // expire
                setStatusBadge(WARNING, R.string.sub_autorenew_cancelled_title);
                String expiredAt = getFormattedString(R.string.sub_autorenew_cancelled_message, AppUtils.formatDate(entity.getExpiryTime()));
                ((TextView) binding.description).setText(expiredAt);
            }
            return;
        }

        // Reached only when none of the subscription checks above matched.
        setStatusBadge(WARNING, R.string.sub_unknown_status);
        ((TextView) binding.description).setText(R.string.sub_unknown_status_message);
    }

    public interface PurchaseClickListener {
    }

    public interface RetryListener {
    }

    @IntDef({CANCELLED, PENDING, WARNING, VERIFIED})
    @interface StatusBadge {
    }
}
