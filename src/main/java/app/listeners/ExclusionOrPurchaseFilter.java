/*
 * Predicate whose test depends on kind. Kind 0 matches a string equal to the stored one; other
 * kinds match a PurchaseInfo when any stored token satisfies a PurchaseIdPredicate built from it.
 */
package app.listeners;

import app.billing.PurchaseInfo;

import java.io.Serializable;
import java.util.List;
import java.util.function.Predicate;

public final class ExclusionOrPurchaseFilter implements Predicate {

    public final int kind;

    public final Object value;

    public ExclusionOrPurchaseFilter(int kind, Serializable value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object object) {
        int kind = this.kind;
        Object obj = this.value;
        switch (kind) {
            case 0:
                String expected = (String) obj;
                String tested = (String) object;
                // A null tested string throws NullPointerException here, while a null expected
                // value only makes the result false.
                return tested.equals(expected);
            default:
                List<Object> tokens = (List<Object>) obj;
                PurchaseInfo purchaseInfo = (PurchaseInfo) object;
                // An empty token list gives false.
                return tokens.stream().anyMatch(new PurchaseIdPredicate(purchaseInfo));
        }
    }
}
