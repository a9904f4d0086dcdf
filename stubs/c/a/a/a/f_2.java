package c.a.a.a;

/** Stands for the Play Billing 3 BillingClientStateListener: {@code h} is onBillingSetupFinished. */
public interface f_2 {
    /**
     * Has no onBillingServiceDisconnected, which Play Billing 3's listener also declares.
     */
    void h(e_2 billingResult);
}
