package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stands for the Play Billing 3 PurchasesUpdatedListener: {@code i} is onPurchasesUpdated. */
public interface c_2 {
    void i(e_2 billingResult, List<Purchase> purchases);
}
