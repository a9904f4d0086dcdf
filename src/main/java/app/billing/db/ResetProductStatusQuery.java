/*
 * Supplies the shared statement that resetStatus runs, which sets status to 1 on every products
 * row at -3.
 */
package app.billing.db;

import app.tasks.EventStore;
import app.tasks.SharedStatement;

public final class ResetProductStatusQuery extends SharedStatement {

    public ResetProductStatusQuery(EventStore database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE products SET status = 1 WHERE status = -3";
    }
}
