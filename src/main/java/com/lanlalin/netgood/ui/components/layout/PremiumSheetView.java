/*
 * Bottom sheet content for a subscriber, showing the plan title, price, description, an expiry or
 * renewal date, a premium icon and a manage button. The constructor inflates the layout and binds
 * each required child in turn, throwing with the resource name of the first one that is missing.
 * setSubscriptionInfo copies a SubscriptionEntity into the text views, and setContentAlpha fades
 * only the divider and the info block.
 */
package com.lanlalin.netgood.ui.components.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.firebase_auth_api.PremiumSheetViewBinding;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.MenuItemView2;

import util.AppUtils;

import java.util.Optional;

import app.listeners.SubscriptionClickListener;

import entity.SubscriptionEntity;

import views.ViewBinder;

public class PremiumSheetView extends FrameLayout {

    public final PremiumSheetViewBinding binding;

    public SubscriptionEntity subscription;

    public PremiumSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_premium_sheet_view, this, false);
        addView(view);

        // look up every required child view, remembering which one is missing
        int missingId = R.id.btnManage;
        MenuItemView2 manageButton = (MenuItemView2) ViewBinder.findChildViewById(view, R.id.btnManage);
        if (manageButton != null) {
            missingId = R.id.description;
            TextView description = (TextView) ViewBinder.findChildViewById(view, R.id.description);
            if (description != null) {
                missingId = R.id.divider;
                View divider = ViewBinder.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    missingId = R.id.expiry_date;
                    TextView expiryDate = (TextView) ViewBinder.findChildViewById(view, R.id.expiry_date);
                    if (expiryDate != null) {
                        missingId = R.id.ic_premium;
                        ImageView premiumIcon = (ImageView) ViewBinder.findChildViewById(view, R.id.ic_premium);
                        if (premiumIcon != null) {
                            missingId = R.id.layout_info;
                            LinearLayout infoLayout = (LinearLayout) ViewBinder.findChildViewById(view, R.id.layout_info);
                            if (infoLayout != null) {
                                missingId = R.id.price;
                                TextView price = (TextView) ViewBinder.findChildViewById(view, R.id.price);
                                if (price != null) {
                                    missingId = R.id.title;
                                    TextView title = (TextView) ViewBinder.findChildViewById(view, R.id.title);
                                    if (title != null) {
                                        // The root is cast to ConstraintLayout, so the inflated
                                        // layout has to use one as its root element.
                                        this.binding = new PremiumSheetViewBinding((ConstraintLayout) view, manageButton, description,
                                                divider, expiryDate, premiumIcon, infoLayout, price, title);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public int getDividerTop() {
        // Returns 0 until the divider has been laid out.
        return ((View) binding.divider).getTop();
    }

    /**
     * Unlike the free sheet, the manage button keeps its visibility here, and only the divider and
     * info block fade.
     */
    public void setContentAlpha(float alpha) {
        ((View) binding.divider).setAlpha(alpha);
        ((LinearLayout) binding.layoutInfo).setAlpha(alpha);
    }

    public void setOnManageButtonClickListener(ManageClickListener listener) {
        ((MenuItemView2) binding.btnManage).setOnClickListener(new SubscriptionClickListener(this, listener, 1));
    }

    public void setSubscriptionInfo(SubscriptionEntity subscription) {
        // The subscription must be non-null, because getDetails is called on it straight away.
        this.subscription = subscription;
        // When the subscription has no details, price and description keep whatever text they held
        // before.
        Optional.ofNullable(subscription.getDetails())
                .ifPresent(details -> {
                    ((TextView) binding.price).setText(details.price);
                    ((TextView) binding.description).setText(details.description);
                });
        // Auto-renewing subscriptions show the renewal wording and the others show the expiry
        // wording, both with the formatted expiry time.
        String text = getContext().getString(
                subscription.isAutoRenewing() ? R.string.sub_renew_on : R.string.sub_expire_on,
                AppUtils.formatDate(subscription.getExpiryTime())
        );
        ((TextView) binding.expiryDate).setText(text);
    }

    public interface ManageClickListener {
    }

}
