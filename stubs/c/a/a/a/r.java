package c.a.a.a;

/** One product asked for in a product details query: {@code a} is its id. */
public final class r {
    public final String a;

    public r(String sku) {
        a = sku;
    }
}
