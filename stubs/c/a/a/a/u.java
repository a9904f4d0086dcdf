package c.a.a.a;

/** A product details query that timed out: its listener gets the timeout result. */
public final class u implements Runnable {
    public final g_2 a;

    public u(g_2 listener) {
        a = listener;
    }

    @Override
    public void run() {
        a.j(p.k, null);
    }
}
