/*
 * Given a billing client object, builds a details query for one product id and type and submits it
 * through the client's b method. The ProductQueryListener passed along stores the results in the
 * PlayBillingProvider. A type of first_party, a null id or a null type throw
 * IllegalArgumentException before the client is called. Only one product is ever added, so the
 * empty-list and mixed-type checks below never throw here.
 */
package billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Consumer;

import p3.s_2;

public final class ProductQueryConsumer implements Consumer {

    public final PlayBillingProvider cache;
    public final String productId;
    public final String productType;

    public ProductQueryConsumer(PlayBillingProvider cache, String productId, String productType) {
        this.cache = cache;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public void accept(Object client) {
        var billingClient = (f2.a_2) client;
        var cache = this.cache;
        var products = new ArrayList<f2.g_2.b_2>();
        var productBuilder = new f2.g_2.b_2.a_2();
        productBuilder.a = productId;
        productBuilder.b = productType;
        if ("first_party".equals(productBuilder.b)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        if (productBuilder.a == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (productBuilder.b == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        products.add(new f2.g_2.b_2(productBuilder));
        var paramsBuilder = new f2.g_2.a_2();
        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        var productTypes = new HashSet<>();
        for (var product : products) {
            // play_pass_subs products are left out of the type set, so they may share a query with
            // one other type.
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        paramsBuilder.a = s_2.p(products);
        billingClient.b(new f2.g_2(paramsBuilder), new ProductQueryListener(cache));
    }
}
