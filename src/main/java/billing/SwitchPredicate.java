/*
 * A Predicate picked by kind: 0 tests a SubscriptionEntity's isActive, and every other value casts
 * the argument to Parcelable and asks AppUtils.isValidParcel.
 */
package billing;

import android.os.Parcelable;

import entity.SubscriptionEntity;
import util.AppUtils;

import java.util.function.Predicate;

public final class SwitchPredicate implements Predicate {
    public final int kind;

    public SwitchPredicate(int n) {
        this.kind = n;
    }

    public final boolean test(Object object) {
        int n = this.kind;
        if (n != 0) {
            return AppUtils.isValidParcel((Parcelable)object);
        }
        return ((SubscriptionEntity)object).isActive();
    }
}
