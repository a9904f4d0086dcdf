package c.a.a.a;

/** Stands for the Play Billing 3 BillingResult: {@code a} is the response code, {@code b} the debug message. */
public final class e_2 {
    public int a;
    public String b;

    public e_2() {
    }

    public e_2(int code, String message) {
        a = code;
        b = message;
    }
}
