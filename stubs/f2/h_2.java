package f2;

import com.android.billingclient.api.QueryPurchasesParams;

/** Adapter for the obfuscated name of com.android.billingclient.api.QueryPurchasesParams; a_2 = Builder, a = productType. */
public final class h_2 {
    public final QueryPurchasesParams params;

    public h_2(a_2 builder) {
        params = QueryPurchasesParams.newBuilder().setProductType(builder.a).build();
    }

    public static final class a_2 {
        public String a;
    }
}
