/*
 * Gives the traffic screens three small views over one TrafficDao, taken from the database at
 * construction: Packages, Summary and Usage. Each accessor returns a new, stateless inner object,
 * so keeping one or calling again makes no difference; all work goes straight to the DAO.
 */
package repository;

import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficEntity;

import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.providers.traffic.data.TrafficDto;

import java.util.List;

/**
 * The traffic screens' repository over AppDatabase.usageDao(): the packages (with the expired ones
 * dropped on refresh), the traffic left and the recorded usage. Call off the main thread.
 */
public final class TrafficRepository {
    public final AppDatabase database;
    public final TrafficDao trafficDao;

    public TrafficRepository(AppDatabase database) {
        this.database = database;
        // Fetched once, so every inner object shares the same DAO.
        this.trafficDao = database.usageDao();
    }

    /** The traffic packages: refresh() drops the expired ones, getAll() lists them all. */
    public Packages packages() {
        return new Packages();
    }

    /** The traffic left. */
    public Summary trafficLeft() {
        return new Summary();
    }

    /** The recorded usage: refresh() clears it. */
    public Usage usage() {
        return new Usage();
    }

    public final class Packages {
        public void refresh() {
            trafficDao.deleteExpiredTraffic();
        }

        public List<TrafficEntity> getAll() {
            return trafficDao.getAllTraffics();
        }
    }

    public final class Summary {
        /** The traffic left in the active packages, the daily one included (as the quota counts it). */
        public TrafficDto latest() {
            // Sums every active package's total and consumed bytes: packages at 1000/200 and
            // 500/500 give 1500 total and 700 consumed. With no active package, the fresh
            // TrafficDto is returned with nothing added.
            TrafficDto left = new TrafficDto();
            for (TrafficEntity traffic : trafficDao.getActiveTraffics()) {
                left.totalBytes += traffic.getTotalBytes();
                left.consumedBytes += traffic.getConsumed();
            }
            return left;
        }
    }

    public final class Usage {
        public void refresh() {
            trafficDao.deleteAllUsages();
        }
    }
}
