/*
 * Stream filter whose test depends on the mode. Mode 0 checks a Parcelable with AppUtils.nonNull,
 * mode 1 checks a ProductDetails the same way, and any other mode asks a SubscriptionEntity
 * whether it is entitled.
 */
package app.listeners;

import android.os.Parcelable;

import app.billing.ProductDetails;
import entity.SubscriptionEntity;
import util.AppUtils;

import java.util.function.Predicate;

public final class EntitlementPredicate implements Predicate {
    public final int mode;

    public EntitlementPredicate(final int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(final Object o) {
        switch (this.mode) {
            default: {
                return ((SubscriptionEntity)o).isEntitled();
            }
            case 0:
                return AppUtils.nonNull((Parcelable) o);
            // This empty case falls through to the ProductDetails check below.
            case 1:
        }
        return AppUtils.nonNull((ProductDetails)o);
    }
}
