/*
 * The field is a boxed Long, so unboxing a null sum without a check throws NullPointerException.
 */
package app.results;

/** Room row of TrafficDao.getUsageSum: bytes moved in the window, null when no sample falls in it. */
public final class UsageSum {
    public Long transferred;
}
