/*
 * Declares the storage operations for traffic allowances and usage records, with TrafficEntity and
 * UsageEntity as row types: list, lookup and aggregate reads, plus inserts, updates and deletes.
 */
package app.traffic.dao;

import app.results.UsageSum;

import com.lanlalin.netgood.providers.traffic.data.TrafficDto;

import java.util.ArrayList;

public interface TrafficDao {

    ArrayList<TrafficEntity> getAllTraffics();

    TrafficEntity getBaseTraffic();

    void updateUsage(UsageEntity usage);

    UsageEntity getLatestUsage();

    UsageEntity getBaseUsage();

    ArrayList<TrafficEntity> getActiveTraffics();

    void updateTraffic(TrafficEntity traffic);

    void deleteExpiredTraffic();

    TrafficDto getTrafficSummary();

    ArrayList<TrafficEntity> getAllTrafficsByPriority();

    void insertUsage(UsageEntity usage);

    void deleteTrafficById(String id);

    void deleteAllUsages();

    /**
     * Both bounds are creation times, and the implementation treats both as inclusive.
     */
    UsageSum getUsageSum(long notBefore, long notAfter);

    void insertTraffic(TrafficEntity traffic);

    void deleteOldUsages(long createdAt);

}
