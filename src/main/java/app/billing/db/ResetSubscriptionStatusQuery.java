/*
 * Supplies a shared statement that sets status to 1 on every subscriptions row at -3; SQLite reads
 * == the same as =.
 */
package app.billing.db;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.SharedStatement;

public final class ResetSubscriptionStatusQuery extends SharedStatement {

    public ResetSubscriptionStatusQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE subscriptions SET status = 1 WHERE status == -3";
    }
}
