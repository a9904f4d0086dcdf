package app.listeners;

import app.billing.PurchaseInfo;

import java.io.Serializable;
import java.util.List;
import java.util.function.Predicate;

public final class ExclusionOrPurchaseFilter implements Predicate {

    public final int kind;

    public final Object value;

    public ExclusionOrPurchaseFilter(int i, Serializable serializable) {
        this.kind = i;
        this.value = serializable;
    }

    @Override
    public final boolean test(Object object) {
        int kind = this.kind;
        Object obj = this.value;
        switch (kind) {
            case 0:
                // kind 0 is exact string equality; the tested value must not be null.
                String str = (String) obj;
                String p = (String) object;
                return p.equals(str);
            default:
                // Other kinds match when any list element passes PurchaseIdPredicate; an empty
                // list never matches.
                List<Object> list = (List<Object>) obj;
                PurchaseInfo purchaseInfo = (PurchaseInfo) object;
                return list.stream().anyMatch(new PurchaseIdPredicate(purchaseInfo));
        }
    }
}
