package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Stands for the Play Billing 3 BillingFlowParams, filled field by field: {@code a} whether the
 * product names its package, {@code b} the account id, {@code c} the product to replace, {@code d}
 * the old purchase's token, {@code e} the profile id, {@code f} the proration mode, {@code g} the
 * products, {@code h} the VR flag.
 */
public final class d_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
