package app.results;

/** Room row of TrafficDao.getUsageSum: bytes moved in the window, null when no sample falls in it. */
public final class UsageSum {
    public Long transferred;

    /** The argument is R8's merge tag and carries no value. */
    public UsageSum(int tag) {
    }
}
