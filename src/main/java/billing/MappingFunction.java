/*
 * Kind-switched Function for stream pipelines; for example OneTimeProductSync.synchronize uses
 * kind 0 to turn unfinalized rows into their purchaseIds. Each kind casts its input to the type it
 * expects, so a mismatched input throws ClassCastException. Kind 5 only casts to
 * SubscriptionEntity and returns the same object.
 */
package billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import entities.OneTimeProductEntity;
import entity.SubscriptionEntity;
import app.listeners.EntitlementPredicate;
import app.billing.ProductDetails;
import com.lanlalin.netgood.ui.activities.RegisterPurchaseActivity;

public final class MappingFunction implements Function {
    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        // Kinds 1 and 6 map the same way. Any kind outside 0 to 6, including a negative one,
        // unwraps a Supplier.
        switch (kind) {
            case 0: return ((OneTimeProductEntity) o).purchaseId;
            case 1: return new ProductDetails((f2.f_2) o);
            case 2: return RegisterPurchaseActivity.fromIntent((Intent) o);
            case 3: {
                Collection collection = (ArrayList) o;
                // A new list is collected, so the input collection itself is left unchanged.
                return (List) collection.stream().filter(new EntitlementPredicate(1)).collect(Collectors.toList());
            }
            case 4: return ((ProductDetails) o).productId;
            case 5: return (SubscriptionEntity) o;
            case 6: return new ProductDetails((f2.f_2) o);
            default: return ((Supplier) o).get();
        }
    }
}
