/*
 * Owns the write side of traffic data. syncTraffic merges the server's package list into the
 * database, recordUsage appends counter samples and trims old ones, and consume charges bytes to
 * active packages. All three go through AppDatabase.usageDao(); only syncTraffic wraps its changes
 * in a transaction.
 */
package traffic;

import app.auth.VpnApi;
import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficEntity;
import app.traffic.dao.UsageEntity;

import com.lanlalin.netgood.providers.AppDatabase;

import common.ListResponse;

import dates.UsageDate;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the traffic comes in: the server's traffic packages (syncTraffic) and the tunnel's byte
 * counters (recordUsage, consume), all kept in AppDatabase. Call off the main thread.
 */
public final class UsageRepository {
    /** Usage samples are kept for the week the chart shows. */
    public static final int KEPT_DAYS = 7;

    public final AppDatabase database;
    public final VpnApi api;

    public UsageRepository(AppDatabase database, VpnApi api) {
        this.database = database;
        this.api = api;
    }

    /**
     * Replaces the stored packages with the server's answer, keeping the tunnel's own count where it
     * is ahead of the server's; packages the server no longer lists go.
     */
    public List<TrafficEntity> syncTraffic() throws IOException {
        eb.y<ListResponse<TrafficEntity>> response = api.getTraffic().g();
        // A missing body or item list fails the sync before anything is written.
        if (!response.a() || response.b == null || response.b.items == null) {
            throw new IOException("traffic answer failed: HTTP " + response.r.code());
        }
        List<TrafficEntity> packages = response.b.items;
        TrafficDao dao = database.usageDao();
        // The transaction lands the merge, the deletions and the expiry cleanup together, so
        // readers never see a half-replaced list.
        database.runInTransaction(() -> {
            Map<String, TrafficEntity> stored = new HashMap<>();
            for (TrafficEntity traffic : dao.getAllTraffics()) {
                stored.put(traffic.trafficId, traffic);
            }
            for (TrafficEntity traffic : packages) {
                TrafficEntity local = stored.remove(traffic.trafficId);
                if (local != null) {
                    // The higher consumed count wins: server 400 and local 650 store 650, so bytes
                    // the tunnel charged since the last sync are not given back.
                    traffic.consumedBytes = Math.max(traffic.consumedBytes, local.consumedBytes);
                }
                dao.insertTraffic(traffic);
            }
            // Ids still in the map were absent from the server's list, so they are deleted.
            for (String id : stored.keySet()) {
                dao.deleteTrafficById(id);
            }
            dao.deleteExpiredTraffic();
        });
        // Returns the server's items, now carrying the merged consumed counts.
        return packages;
    }

    /** Stores one counter sample (bytes since the last sample) and drops samples older than the kept week. */
    public void recordUsage(long downloadBytes, long uploadBytes) {
        long now = System.currentTimeMillis();
        UsageEntity usage = new UsageEntity();
        usage.type = 1;
        usage.createdAt = now;
        usage.downloads = downloadBytes;
        usage.uploads = uploadBytes;
        TrafficDao dao = database.usageDao();
        dao.insertUsage(usage);
        // The cutoff is the start of the seventh entry that UsageDate.lastDays returns for
        // KEPT_DAYS; samples before it are removed after each insert.
        dao.deleteOldUsages(UsageDate.lastDays(KEPT_DAYS, now).get(KEPT_DAYS - 1).first.startMillis());
    }

    /**
     * Takes the bytes from the active packages in the order they are used up (soonest expiry first,
     * then higher priority) and tells whether any traffic is left.
     */
    public boolean consume(long bytes) {
        TrafficDao dao = database.usageDao();
        boolean left = false;
        for (TrafficEntity traffic : dao.getActiveTraffics()) {
            // Each package gives at most what it has left: 500 bytes over packages with 300 and
            // 1000 remaining take 300, then 200, leaving 800.
            long take = Math.min(bytes, traffic.getRemainingBytes());
            if (take > 0) {
                traffic.consumedBytes = traffic.getConsumed() + take;
                dao.updateTraffic(traffic);
                bytes -= take;
            }
            // The loop continues after bytes reaches zero so every package is checked; bytes
            // beyond all remaining traffic are dropped.
            left |= !traffic.isExhausted();
        }
        return left;
    }
}
