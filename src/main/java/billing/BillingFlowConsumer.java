/*
 * Performs one action on the billing client object passed to accept, chosen by kind. Kind 0 builds
 * an f2.h_2 request from the product type in payload and sends it to the client's c method with a
 * BillingCallback of kind 10 bound to the PlayBillingProvider target. Every other kind calls the
 * client's a method with target as the Activity and payload as the f2.d.
 */
package billing;

import android.app.Activity;

import java.util.function.Consumer;

import callbacks.BillingCallback;

public final class BillingFlowConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object payload;

    public BillingFlowConsumer(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                var provider = (PlayBillingProvider) target;
                var productType = (String) payload;
                var client = (f2.a_2) o;
                var builder = new f2.h_2.a_2();
                builder.a = productType;
                // The type is stored in the builder before this check, but a null type still
                // throws before the client is touched.
                if (productType == null) {
                    throw new IllegalArgumentException("Product type must be set");
                }
                client.c(new f2.h_2(builder), new BillingCallback(10, provider));
                break;
            }
            default:
                ((f2.a_2) o).a((Activity) target, (f2.d) payload);
                break;
        }
    }
}
