/*
 * Checks the traffic DAO's queries on a fresh in-memory Room database per test, with main-thread
 * queries allowed so the test can call the DAO directly. Package rows get 1000 total bytes and an
 * expiry relative to the current time; usage rows get a type, a timestamp and download and upload
 * counts. The tests pin down expiry deletion that spares the type 0 package, deletion by id,
 * pruning and summing of usage samples, and charging usage across packages through
 * UsageRepository.
 */
package app.traffic.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.lanlalin.netgood.providers.AppDatabase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import traffic.UsageRepository;

/** The rules of the generated traffic DAO on the Room runtime. */
@RunWith(RobolectricTestRunner.class)
public class TrafficDaoTest {
    /**
     * One hour in milliseconds, used to place expiries before or after the current time.
     */
    static final long HOUR = 3_600_000L;

    AppDatabase database;
    TrafficDao dao;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).allowMainThreadQueries().build();
        dao = database.usageDao();
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Negative expiresIn gives an already expired package, for example -HOUR puts the expiry one
     * hour in the past.
     */
    static TrafficEntity traffic(String id, int type, int priority, long expiresIn) {
        TrafficEntity traffic = new TrafficEntity();
        traffic.trafficId = id;
        traffic.type = type;
        traffic.priority = priority;
        traffic.totalBytes = 1000;
        traffic.expiryMillis = System.currentTimeMillis() + expiresIn;
        return traffic;
    }

    static List<String> ids(List<TrafficEntity> list) {
        return list.stream().map(t -> t.trafficId).collect(Collectors.toList());
    }

    @Test
    public void expiredPackagesLeaveButTheDailyOneStays() {
        // Type 0 is the package expected to survive expiry: "daily" is expired yet is neither
        // listed as active nor deleted.
        dao.insertTraffic(traffic("daily", 0, 0, -HOUR));
        dao.insertTraffic(traffic("expired", 2, 1, -HOUR));
        dao.insertTraffic(traffic("soon", 2, 1, HOUR));
        dao.insertTraffic(traffic("later", 1, 5, 2 * HOUR));

        // Only unexpired, non-type-0 rows are active, and "soon" (one hour) comes before "later"
        // (two hours).
        assertEquals(List.of("soon", "later"), ids(dao.getActiveTraffics()));
        dao.deleteExpiredTraffic();
        // After deletion only "expired" is gone; the remaining order later, soon, daily matches
        // descending priority 5, 1, 0.
        assertEquals(List.of("later", "soon", "daily"), ids(dao.getAllTraffics()));
        assertEquals("daily", dao.getBaseTraffic().trafficId);
    }

    @Test
    public void deleteByIdTouchesOnlyThatPackageAndNullDeletesNothing() {
        dao.insertTraffic(traffic("a", 2, 0, HOUR));
        dao.insertTraffic(traffic("b", 2, 0, HOUR));

        // A null id must match no row, so both packages survive this call.
        dao.deleteTrafficById(null);
        dao.deleteTrafficById("a");

        assertEquals(List.of("b"), ids(dao.getAllTraffics()));
    }

    @Test
    public void oldSamplesGoWhileTheBaseRowStaysAndClearingRemovesAll() {
        dao.insertUsage(usage(0, 100, 1, 1));
        dao.insertUsage(usage(1, 100, 2, 2));
        dao.insertUsage(usage(1, 200, 3, 3));

        // Cutoff 200 removes only the type 1 sample at 100; the sample at 200 and the type 0 row
        // at 100 remain.
        dao.deleteOldUsages(200);
        // 6 is the 3 downloads plus 3 uploads of the sample at 200; the type 0 row, though kept,
        // does not count in the sum.
        assertEquals(6L, (long) dao.getUsageSum(0, 1000).transferred);
        assertEquals(100L, dao.getBaseUsage().createdAt);

        dao.deleteAllUsages();
        assertNull(dao.getBaseUsage());
        // SQL SUM over no rows gives NULL, so the field is null rather than 0.
        assertNull(dao.getUsageSum(0, 1000).transferred);
    }

    @Test
    public void usageIsChargedSoonestExpiryFirstUntilNoneIsLeft() {
        dao.insertTraffic(traffic("soon", 2, 0, HOUR));
        dao.insertTraffic(traffic("later", 2, 0, 2 * HOUR));
        // No API is passed: consuming here touches only the database.
        UsageRepository repository = new UsageRepository(database, null);

        // 1500 bytes are charged soonest expiry first: "soon" is used up at 1000 and "later" takes
        // the other 500, so the call reports success.
        assertEquals(true, repository.consume(1500));
        assertEquals(1000L, dao.getAllTraffics().stream().filter(t -> t.trafficId.equals("soon")).findFirst().get().consumedBytes);
        // Only 500 bytes remain for 700 requested: "later" is filled to 1000 and the call reports
        // false for the 200 that could not be charged.
        assertEquals(false, repository.consume(700));
        assertEquals(List.of(1000L, 1000L), dao.getAllTraffics().stream().map(t -> t.consumedBytes).collect(Collectors.toList()));
        // Used-up packages drop out of the summary of paid traffic.
        assertEquals(0L, dao.getTrafficSummary().totalBytes);
    }

    /**
     * Builds a usage sample; the DAO tests above use type 0 for the base row and type 1 for
     * ordinary samples.
     */
    static UsageEntity usage(int type, long createdAt, long downloads, long uploads) {
        UsageEntity usage = new UsageEntity();
        usage.type = type;
        usage.createdAt = createdAt;
        usage.downloads = downloads;
        usage.uploads = uploads;
        return usage;
    }
}
