package f2;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the obfuscated name of com.android.billingclient.api.QueryProductDetailsParams: built from its
 * Builder (a_2, a = product list); b_2 = Product, built from Product.Builder (b_2.a_2: a = productId, b = productType).
 */
public final class g_2 {
    public final QueryProductDetailsParams params;

    public g_2(a_2 builder) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (b_2 product : builder.a) {
            products.add(product.product);
        }
        params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }

    public static final class a_2 {
        public List<b_2> a;
    }

    public static final class b_2 {
        public final QueryProductDetailsParams.Product product;
        public final String b;

        public b_2(a_2 builder) {
            b = builder.b;
            product = QueryProductDetailsParams.Product.newBuilder().setProductId(builder.a).setProductType(builder.b).build();
        }

        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
