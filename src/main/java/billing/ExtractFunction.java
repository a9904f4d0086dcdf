/*
 * One Function class whose kind selects which field or conversion to apply, so callers pass new
 * ExtractFunction(n) into stream operations. Each kind casts its input to the type it expects, so
 * a mismatched input throws ClassCastException. Kinds outside 0 to 8 cast the input to
 * OneTimeProductEntity and return it unchanged.
 */
package billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import entities.OneTimeProductEntity;
import app.listeners.FilterPredicate;
import app.traffic.dao.TrafficEntity;
import app.billing.PurchaseInfo;
import servers.ServerEntry;

public final class ExtractFunction implements Function {
    public final int kind;

    public ExtractFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0: return ((f2.f_2) o).c;
            case 1: return ((ServerEntry) o).address;
            case 2: {
                List list = (List) o;
                // Only the first element is returned, so an empty list throws
                // IndexOutOfBoundsException.
                return (f2.f_2.d) list.get(0);
            }
            case 3: return ((ServerEntry) o).name;
            case 4: {
                Intent intent = (Intent) o;
                // Android returns null when the intent carries no such extra, so callers may get
                // null.
                return intent.getParcelableArrayListExtra("com.example.app.intent.purchase_list");
            }
            case 5: return (PurchaseInfo) o;
            case 6: {
                Collection collection = (ArrayList) o;
                // Kind 6 keeps the items accepted by FilterPredicate(1), then maps each one with
                // ExtractFunction(7).
                return (List) collection.stream().filter(new FilterPredicate(1)).map(new ExtractFunction(7)).collect(Collectors.toList());
            }
            case 7: return ((TrafficEntity) o).trafficId;
            case 8: return ((f2.f_2.a_2) o).a;
            default: return (OneTimeProductEntity) o;
        }
    }
}
