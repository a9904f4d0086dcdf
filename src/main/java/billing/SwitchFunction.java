/*
 * A Function whose result depends on kind. Kind 0 gives a SubscriptionEntity's isActive, 1 a
 * Locale's language, and 2 and 8 field a of their argument. Kind 3 gives a new list of the
 * ArrayList elements that pass EntitlementPredicate(0), mapped by ExtractFunction(5). Kind 4 gives
 * an ActivityResult's result code, 5 an Intent's action, 6 StoreActivity.fromIntent, and 7 a cast
 * to ProductDetails. An argument of the wrong type for kind throws ClassCastException.
 */
package billing;

import android.content.Intent;
import android.os.Parcelable;

import app.billing.ProductDetails;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import entity.SubscriptionEntity;
import app.listeners.EntitlementPredicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class SwitchFunction implements Function {
    public final int kind;

    public SwitchFunction(int n) {
        this.kind = n;
    }

    public final Object apply(Object object) {
        switch (this.kind) {
            default: {
                // Any other kind needs a non-empty list whose first element's b.a is also
                // non-empty, or get(0) throws.
                List it1 = (List)object;
                return ((f2.f_2.b_2)((f2.f_2.d)it1.get((int)0)).b.a.get((int)0)).a;
            }
            case 8: {
                f2.f_2.a_2 a1 = (f2.f_2.a_2)object;
                return a1.a;
            }
            case 7: {
                Parcelable it = (Parcelable)object;
                // Throws ClassCastException unless the parcel is a ProductDetails.
                return (ProductDetails)it;
            }
            case 6: {
                Intent it = (Intent)object;
                // The store screen's product list, as StoreContract puts it.
                return StoreActivity.fromIntent(it);
            }
            case 5: {
                Intent it = (Intent)object;
                return it.getAction();
            }
            case 4: {
                androidx.activity.result.ActivityResult it = (androidx.activity.result.ActivityResult)object;
                return it.getResultCode();
            }
            case 3: {
                ArrayList it = (ArrayList)object;
                return (List)it.stream().filter(new EntitlementPredicate(0)).map(new ExtractFunction(5)).collect(Collectors.toList());
            }
            case 2: {
                f2.f_2.d it = (f2.f_2.d)object;
                return it.a;
            }
            case 1: {
                Locale it = (Locale)object;
                return it.getLanguage();
            }
            // Kind 0 matches this empty case and leaves the switch, so it reaches the isActive
            // return below rather than the default branch.
            case 0: 
        }
        return ((SubscriptionEntity)object).isActive();
    }
}
