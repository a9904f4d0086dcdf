/*
 * Deletes type-1 usages rows whose created_at is strictly below the cutoff bound at parameter 1;
 * type-0 rows stay whatever their age.
 */
package app.traffic.dao;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.SharedStatement;

public final class UsageDeleteOld extends SharedStatement {
    public UsageDeleteOld(AppDatabase database) { super(database); }
    @Override
    public final String createQuery() {
        return "DELETE FROM usages WHERE created_at < ? AND type = 1";
    }
}
