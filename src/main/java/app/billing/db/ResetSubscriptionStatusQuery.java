package app.billing.db;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.y;

public final class ResetSubscriptionStatusQuery extends y {

    public ResetSubscriptionStatusQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        // In SQLite == means the same as =. Every row at status -3 becomes 1.
        return "UPDATE subscriptions SET status = 1 WHERE status == -3";
    }
}
