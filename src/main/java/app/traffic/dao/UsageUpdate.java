/*
 * Rewrites every column of the usages row whose id equals the entity's usageId, aborting the
 * statement on a constraint violation.
 */
package app.traffic.dao;

import app.sql.SqlStatement;
import app.tasks.InsertAdapter;

import com.lanlalin.netgood.providers.AppDatabase;

public final class UsageUpdate extends InsertAdapter<UsageEntity> {
    public UsageUpdate(AppDatabase database) { super(database, 0); }
    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `usages` SET `id` = ?,`created_at` = ?,`uploads` = ?,`downloads` = ?,`type` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SqlStatement statement, UsageEntity value) {
        statement.bindLong(1, value.usageId);
        statement.bindLong(2, value.createdAt);
        statement.bindLong(3, value.uploads);
        statement.bindLong(4, value.downloads);
        statement.bindLong(5, value.type);
        // The WHERE id comes from the same usageId as parameter 1, so the id stays as it is; if no
        // row has that id, nothing changes.
        statement.bindLong(6, value.usageId);
    }
}
