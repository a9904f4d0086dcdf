/*
 * Holds the parameterless statement that removes every usages row of any type;
 * TrafficDaoImpl.deleteAllUsages runs it inside a transaction.
 */
package app.traffic.dao;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.SharedStatement;

public final class UsageDeleteAll extends SharedStatement {
    public UsageDeleteAll(AppDatabase database) { super(database); }
    @Override
    public final String createQuery() {
        return "DELETE FROM usages";
    }
}
