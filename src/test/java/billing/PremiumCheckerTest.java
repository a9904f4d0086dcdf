/*
 * Checks PremiumChecker against a fresh in-memory Room database per test: premium is false with no
 * subscriptions, stays false with one that is not entitled, and turns true once an entitled
 * subscription is stored.
 */
package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.lanlalin.netgood.providers.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import entity.SubscriptionEntity;

/** Premium rests on a stored subscription whose entitlement is active. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PremiumCheckerTest {
    AppDatabase database;
    PremiumChecker checker;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        checker = new PremiumChecker(database);
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Only entitlementActive and status differ between the two kinds of row; product id and type
     * are the same for both.
     */
    static SubscriptionEntity subscription(String token, boolean entitled) {
        SubscriptionEntity sub = new SubscriptionEntity();
        sub.purchaseToken = token;
        sub.productId = "premium_vpn_1";
        sub.productType = "subs";
        sub.entitlementActive = entitled;
        sub.status = entitled ? 0 : -3;
        return sub;
    }

    @Test
    public void onlyAnActiveStoredSubscriptionMakesTheUserPremium() {
        assertFalse(checker.isPremium());

        // A stored row alone is not enough when its entitlement is inactive.
        database.subscriptionDao().insert(subscription("unverified", false));
        assertFalse(checker.isPremium());

        // A distinct token is used so this row is a new subscription rather than the first one
        // changed.
        database.subscriptionDao().insert(subscription("verified", true));
        assertTrue(checker.isPremium());
    }
}
