/*
 * Stream filter that keeps strings equal to the token of the purchase given at construction; a
 * null element throws NullPointerException.
 */
package app.listeners;

import app.billing.PurchaseInfo;

import java.util.function.Predicate;

public final class PurchaseIdPredicate implements Predicate {
    public final PurchaseInfo purchase;

    public PurchaseIdPredicate(final PurchaseInfo purchase) {
        this.purchase = purchase;
    }

    @Override
    public final boolean test(final Object o) {
        return ((String)o).equals(this.purchase.purchaseToken);
    }
}
