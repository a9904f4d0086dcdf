package f2;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the obfuscated name of com.android.billingclient.api.ProductDetails (Play Billing 5.1.0), which is
 * final: it wraps one. c = getProductId(); title, description, productType = the getters of those names;
 * subscriptionOffers = getSubscriptionOfferDetails(); oneTimeOffer() = getOneTimePurchaseOfferDetails().
 */
public final class f_2 {
    public final ProductDetails details;
    public final String c;
    public final String title;
    public final String description;
    public final String productType;
    public final List<d> subscriptionOffers;

    public f_2(ProductDetails details) {
        this.details = details;
        c = details.getProductId();
        title = details.getTitle();
        description = details.getDescription();
        productType = details.getProductType();
        // Offer wrappers are built once here, so subscriptionOffers is a fixed list; a null list
        // from ProductDetails, as for one-time products, stays null rather than empty.
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null) {
            subscriptionOffers = null;
        } else {
            subscriptionOffers = new ArrayList<>();
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                subscriptionOffers.add(new d(offer));
            }
        }
    }

    public a_2 oneTimeOffer() {
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        return offer == null ? null : new a_2(offer);
    }

    /** ProductDetails.OneTimePurchaseOfferDetails: a = getFormattedPrice(). */
    public static final class a_2 {
        public final String a;

        a_2(ProductDetails.OneTimePurchaseOfferDetails offer) {
            a = offer.getFormattedPrice();
        }
    }

    /** ProductDetails.PricingPhase: a = getFormattedPrice(). */
    public static final class b_2 {
        public final String a;

        b_2(ProductDetails.PricingPhase phase) {
            a = phase.getFormattedPrice();
        }
    }

    /** ProductDetails.PricingPhases: a = getPricingPhaseList(). */
    public static final class c_2 {
        public final List<b_2> a = new ArrayList<>();

        c_2(ProductDetails.PricingPhases phases) {
            for (ProductDetails.PricingPhase phase : phases.getPricingPhaseList()) {
                a.add(new b_2(phase));
            }
        }
    }

    /** ProductDetails.SubscriptionOfferDetails: a = getOfferToken(), b = getPricingPhases(). */
    public static final class d {
        public final String a;
        public final c_2 b;

        d(ProductDetails.SubscriptionOfferDetails offer) {
            a = offer.getOfferToken();
            b = new c_2(offer.getPricingPhases());
        }
    }
}
