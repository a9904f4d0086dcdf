/*
 * Supplies the one-parameter delete for a traffics row; TrafficDaoImpl.deleteTrafficById binds the
 * id at position 1.
 */
package app.traffic.dao;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.SharedStatement;

public final class TrafficDeleteById extends SharedStatement {
    public TrafficDeleteById(AppDatabase appDb) { super(appDb); }
    @Override
    public final String createQuery() {
        return "DELETE FROM traffics WHERE id = ?";
    }
}
