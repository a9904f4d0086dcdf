/*
 * The kind chooses what call returns. Both paths read TrafficDao through the repository and run on
 * the calling thread; TrafficActivity submits kind 3 through TaskRunner.
 */
package i7;

import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficEntity;

import dates.UsageDate;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import repository.TrafficRepository;

/**
 * Reads the traffic for the view model off the main thread. Kind 3 sums the week's usage per day
 * (Map of UsageDate to bytes, today and the 6 days before); any other kind reads the packages.
 */
public final class LoadTrafficTask implements Callable<Object> {
    public final int kind;
    public final TrafficRepository repository;

    public LoadTrafficTask(int kind, TrafficRepository repository) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public Object call() {
        TrafficDao dao = repository.trafficDao;
        if (kind == 3) {
            Map<UsageDate, Long> usage = new HashMap<>();
            for (Pair<UsageDate, String> day : UsageDate.lastDays(7, System.currentTimeMillis())) {
                long start = day.first.startMillis();
                // Each day runs from its start to one millisecond before the next day's start, so
                // a 23- or 25-hour day around a clock change is covered whole. On a 24-hour day
                // starting at 0, the end is 86,399,999.
                long end = new UsageDate(day.first.day.plusDays(1)).startMillis() - 1;
                Long bytes = dao.getUsageSum(start, end).transferred;
                // A day with no rows sums to null and is stored as 0, so the map holds all seven
                // days.
                usage.put(day.first, bytes == null ? 0L : bytes);
            }
            return usage;
        }
        // Both values come from the same dao, and daily is null when there is no base package.
        return new Packages(dao.getAllTraffics(), dao.getBaseTraffic());
    }

    /** The packages and the daily one (null without one). */
    public static final class Packages {
        public final List<TrafficEntity> all;
        public final TrafficEntity daily;

        public Packages(List<TrafficEntity> all, TrafficEntity daily) {
            this.all = all;
            this.daily = daily;
        }
    }
}
