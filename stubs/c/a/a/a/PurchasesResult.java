package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Play Billing 3's Purchase.PurchasesResult (Billing 5 has none): {@code a} the purchases, {@code b} the result. */
public final class PurchasesResult {
    public final List<Purchase> a;
    public final e_2 b;

    public PurchasesResult(e_2 result, List<Purchase> purchases) {
        a = purchases;
        b = result;
    }
}
