/*
 * Inserts a usages row from a UsageEntity; with OR REPLACE, a row that clashes on a uniqueness
 * constraint replaces the existing one.
 */
package app.traffic.dao;

import app.sql.SqlStatement;
import app.tasks.InsertAdapter;

import com.lanlalin.netgood.providers.AppDatabase;

public final class UsageInsert extends InsertAdapter<UsageEntity> {
    public UsageInsert(AppDatabase database) { super(database, 1); }
    @Override
    public final String createQuery() {
        // nullif turns a usageId of 0 into NULL, which lets the database pick the id when id is
        // its integer key; any other value is inserted as given.
        return "INSERT OR REPLACE INTO `usages` (`id`,`created_at`,`uploads`,`downloads`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void bind(SqlStatement statement, UsageEntity entity) {
        statement.bindLong(1, entity.usageId);
        statement.bindLong(2, entity.createdAt);
        statement.bindLong(3, entity.uploads);
        statement.bindLong(4, entity.downloads);
        statement.bindLong(5, entity.type);
    }
}
