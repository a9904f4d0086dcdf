package c.a.a.a;

/** Stands for the Play Billing 3 BillingClient: {@code a()} is isReady. */
public abstract class a_2 {
    public abstract boolean a();
}
