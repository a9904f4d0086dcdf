/*
 * Reads and writes rows of the subscriptions table on top of a shared database object. The two
 * writes, resetStatus and insert, each run in a transaction and hand the actual SQL to one of two
 * helpers built in the constructor. Each one-shot read acquires a pooled query, binds its
 * arguments and runs it through DBUtil or database.query. It then maps each column of every row
 * into a SubscriptionEntity and, in a finally block, closes the cursor and releases the query. The
 * three observable reads instead hand their query to a callable and return the Response that
 * invalidationTracker builds from it, and most blocking methods call assertNotMainThread before
 * touching the database.
 */
package app.billing.db;

import android.database.Cursor;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.EventStore;
import androidx.room.RoomSQLiteQuery;
import app.tasks.Response;
import app.tasks.SharedStatement;

import androidx.room.util.DBUtil;
import util.AppUtils;
import entity.SubscriptionEntity;
import app.sql.SqlStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The three final fields are set once in the constructor and shared by all calls; the class keeps
 * no other state, so per-call queries are the only things created and released inside methods.
 */
public final class SubscriptionDaoImpl implements SubscriptionDao {
    /**
     * Shared database handle; every method reaches the database through it, whether to open
     * transactions, run queries or build observables through invalidationTracker.
     */
    public final EventStore database;
    /**
     * Performs the row write for insert, which wraps each call in its own transaction.
     */
    public final SubscriptionInsertAdapter insertionAdapter;
    /**
     * Pooled statement for resetStatus; it is acquired for each call and must be released
     * afterwards so later calls can acquire it again.
     */
    public final ResetSubscriptionStatusQuery resetStatusQuery;

    /**
     * Both helpers are built over the same database object that the field keeps.
     */
    public SubscriptionDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new SubscriptionInsertAdapter(database);
        this.resetStatusQuery = new ResetSubscriptionStatusQuery(database);
    }

    /**
     * Runs the reset statement once inside a transaction; the SQL itself belongs to
     * ResetSubscriptionStatusQuery, and no affected-row count is returned to the caller.
     */
    @Override
    public final void resetStatus() {
        EventStore database = this.database;
        // Checked first, before any statement is acquired or a transaction begun.
        database.assertNotMainThread();
        SharedStatement query = this.resetStatusQuery;
        // Acquired before the transaction begins and released only after it ends, in the finally
        // block, so the statement goes back even when the update throws.
        SqlStatement statement = query.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Reached only when the update returns without throwing, so a failing update leaves
            // the transaction unmarked when endTransaction runs.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction, so the statement is not handed back while its
            // transaction is still open.
            query.release(statement);
        }
    }

    /**
     * Returns the row whose purchaseToken equals token, or null when none exists; a null token
     * binds SQL NULL, and because = never matches NULL the result is then always null.
     */
    @Override
    public final SubscriptionEntity findByToken(String token) {
        // RoomSQLiteQuery.acquire takes the argument count, here 1 for the single placeholder;
        // binding positions start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions WHERE purchaseToken = ?", 1);
        if (token == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, token);
        }
        EventStore database = this.database;
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Columns are located by name, so the mapping below does not depend on the column
            // order that SELECT * produces.
            int subscriptionIdIndex = AppUtils.getColumnIndex(cursor, "subscriptionId");
            int verifiedMillisIndex = AppUtils.getColumnIndex(cursor, "verifiedMillis");
            int entitlementActiveIndex = AppUtils.getColumnIndex(cursor, "entitlementActive");
            int autoRenewingIndex = AppUtils.getColumnIndex(cursor, "autoRenewing");
            int startTimeMillisIndex = AppUtils.getColumnIndex(cursor, "startTimeMillis");
            int expiryTimeMillisIndex = AppUtils.getColumnIndex(cursor, "expiryTimeMillis");
            int freeTrialIndex = AppUtils.getColumnIndex(cursor, "freeTrial");
            int gracePeriodIndex = AppUtils.getColumnIndex(cursor, "gracePeriod");
            int accountHoldIndex = AppUtils.getColumnIndex(cursor, "accountHold");
            int acknowledgedIndex = AppUtils.getColumnIndex(cursor, "acknowledged");
            int purchaseTokenIndex = AppUtils.getColumnIndex(cursor, "purchaseToken");
            int productIdIndex = AppUtils.getColumnIndex(cursor, "productId");
            int productTypeIndex = AppUtils.getColumnIndex(cursor, "productType");
            int orderIdIndex = AppUtils.getColumnIndex(cursor, "orderId");
            int createdAtIndex = AppUtils.getColumnIndex(cursor, "createdAt");
            int updatedAtIndex = AppUtils.getColumnIndex(cursor, "updatedAt");
            int statusIndex = AppUtils.getColumnIndex(cursor, "status");
            int failureRetryCountIndex = AppUtils.getColumnIndex(cursor, "failureRetryCount");
            int productDetailsIndex = AppUtils.getColumnIndex(cursor, "productDetails");

            SubscriptionEntity entity;
            // Only the first row is mapped; the query has no ORDER BY, so if several rows shared
            // one token, which comes first is left to SQLite.
            if (cursor.moveToFirst()) {
                Integer intValue;
                SubscriptionEntity item = new SubscriptionEntity();
                if (cursor.isNull(subscriptionIdIndex)) {
                    item.subscriptionId = null;
                } else {
                    item.subscriptionId = cursor.getString(subscriptionIdIndex);
                }
                if (cursor.isNull(verifiedMillisIndex)) {
                    item.verifiedMillis = null;
                } else {
                    item.verifiedMillis = cursor.getLong(verifiedMillisIndex);
                }
                // Boolean columns are stored as integers and read through a nullable Integer: SQL
                // NULL stays null, 0 becomes false and any other value, such as 1 or 2, becomes
                // true. intValue is reused for each flag, and every branch assigns it before the
                // check.
                if (cursor.isNull(entitlementActiveIndex)) {
                    intValue = null;
                } else {
                    intValue = cursor.getInt(entitlementActiveIndex);
                }
                if (intValue == null) {
                    item.entitlementActive = null;
                } else {
                    item.entitlementActive = intValue != 0;
                }
                if (cursor.isNull(autoRenewingIndex)) {
                    intValue = null;
                } else {
                    intValue = cursor.getInt(autoRenewingIndex);
                }
                if (intValue == null) {
                    item.autoRenewing = null;
                } else {
                    item.autoRenewing = intValue != 0;
                }
                if (cursor.isNull(startTimeMillisIndex)) {
                    item.startTimeMillis = null;
                } else {
                    item.startTimeMillis = cursor.getLong(startTimeMillisIndex);
                }
                if (cursor.isNull(expiryTimeMillisIndex)) {
                    item.expiryTimeMillis = null;
                } else {
                    item.expiryTimeMillis = cursor.getLong(expiryTimeMillisIndex);
                }
                if (cursor.isNull(freeTrialIndex)) {
                    intValue = null;
                } else {
                    intValue = cursor.getInt(freeTrialIndex);
                }
                if (intValue == null) {
                    item.freeTrial = null;
                } else {
                    item.freeTrial = intValue != 0;
                }
                if (cursor.isNull(gracePeriodIndex)) {
                    intValue = null;
                } else {
                    intValue = cursor.getInt(gracePeriodIndex);
                }
                if (intValue == null) {
                    item.gracePeriod = null;
                } else {
                    item.gracePeriod = intValue != 0;
                }
                if (cursor.isNull(accountHoldIndex)) {
                    intValue = null;
                } else {
                    intValue = cursor.getInt(accountHoldIndex);
                }
                if (intValue == null) {
                    item.accountHold = null;
                } else {
                    item.accountHold = intValue != 0;
                }
                if (cursor.isNull(acknowledgedIndex)) {
                    intValue = null;
                } else {
                    intValue = cursor.getInt(acknowledgedIndex);
                }
                if (intValue == null) {
                    item.acknowledged = null;
                } else {
                    item.acknowledged = intValue != 0;
                }
                if (cursor.isNull(purchaseTokenIndex)) {
                    item.purchaseToken = null;
                } else {
                    item.purchaseToken = cursor.getString(purchaseTokenIndex);
                }
                if (cursor.isNull(productIdIndex)) {
                    item.productId = null;
                } else {
                    item.productId = cursor.getString(productIdIndex);
                }
                if (cursor.isNull(productTypeIndex)) {
                    item.productType = null;
                } else {
                    item.productType = cursor.getString(productTypeIndex);
                }
                if (cursor.isNull(orderIdIndex)) {
                    item.orderId = null;
                } else {
                    item.orderId = cursor.getString(orderIdIndex);
                }
                // createdAt, status and failureRetryCount are read without an isNull check, unlike
                // the other columns.
                item.createdAt = cursor.getLong(createdAtIndex);
                if (cursor.isNull(updatedAtIndex)) {
                    item.updatedAt = null;
                } else {
                    item.updatedAt = cursor.getLong(updatedAtIndex);
                }
                item.status = cursor.getInt(statusIndex);
                item.failureRetryCount = cursor.getInt(failureRetryCountIndex);
                if (cursor.isNull(productDetailsIndex)) {
                    item.productDetails = null;
                } else {
                    item.productDetails = cursor.getString(productDetailsIndex);
                }
                entity = item;
            } else {
                entity = null;
            }
            return entity;
        } finally {
            // The cursor is closed before the query goes back to the pool, on the found and
            // not-found paths and also when mapping throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Builds an observable of rows whose entitlementActive equals 1, naming subscriptions as the
     * only table the result depends on. The query is not released here because
     * PurchaseHistoryCallable receives it.
     */
    @Override
    public final Response observeAll() {
        // Acquired with an argument count of 0 because the filter has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions WHERE entitlementActive == 1", 0);
        return database.invalidationTracker.createLiveData(
                new String[] { "subscriptions" },
                new PurchaseHistoryCallable(this, query));
    }


/**
 * The list must be non-null because size is called on it, and each element is cast to String while
 * binding. Rows come back in cursor order in a raw ArrayList of SubscriptionEntity.
 */
@Override
public final ArrayList findByTokens(List tokens) {
    // Rows for the given product ids that still lack product details
    StringBuilder queryBuilder = new StringBuilder("SELECT * FROM subscriptions WHERE productId IN(");
    // One placeholder per element. For a list of 3 values the loop writes ?,?,? because a comma
    // follows each placeholder except the last: i < tokenCount - 1 fails only at i = 2, giving
    // IN(?,?,?). With an empty list the text becomes IN() and nothing is bound.
    int tokenCount = tokens.size();
    for (int i = 0; i < tokenCount; i++) {
        queryBuilder.append("?");
        if (i < tokenCount - 1) {
            queryBuilder.append(",");
        }
    }
    // Both NULL and the empty string are accepted, since a NULL productDetails would not satisfy
    // the == '' comparison on its own.
    queryBuilder.append(") AND (productDetails == '' OR productDetails IS NULL)");
    String sql = queryBuilder.toString();

    // The argument count given to acquire equals the number of placeholders, so positions 1
    // through tokenCount are all bound by the loop below.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, tokenCount);
    int position = 1;
    // Binding follows the list's iteration order, matching the placeholders left to right. A null
    // element binds SQL NULL, which IN never matches, so it adds no rows.
    for (Iterator it = tokens.iterator(); it.hasNext(); ) {
        String token = (String) it.next();
        if (token != null) {
            query.bindString(position, token);
        } else {
            query.bindNull(position);
        }
        position++;
    }

    EventStore db = this.database;
    // Checked after the SQL is built and bound but before the query runs.
    db.assertNotMainThread();

    Cursor cursor = DBUtil.query(db, query, false, null);
    try {
        int idxSubscriptionId    = AppUtils.getColumnIndex(cursor, "subscriptionId");
        int idxVerifiedMillis    = AppUtils.getColumnIndex(cursor, "verifiedMillis");
        int idxEntitlementActive = AppUtils.getColumnIndex(cursor, "entitlementActive");
        int idxAutoRenewing      = AppUtils.getColumnIndex(cursor, "autoRenewing");
        int idxStartTimeMillis   = AppUtils.getColumnIndex(cursor, "startTimeMillis");
        int idxExpiryTimeMillis  = AppUtils.getColumnIndex(cursor, "expiryTimeMillis");
        int idxFreeTrial         = AppUtils.getColumnIndex(cursor, "freeTrial");
        int idxGracePeriod       = AppUtils.getColumnIndex(cursor, "gracePeriod");
        int idxAccountHold       = AppUtils.getColumnIndex(cursor, "accountHold");
        int idxAcknowledged      = AppUtils.getColumnIndex(cursor, "acknowledged");
        int idxPurchaseToken     = AppUtils.getColumnIndex(cursor, "purchaseToken");
        int idxProductId         = AppUtils.getColumnIndex(cursor, "productId");
        int idxProductType       = AppUtils.getColumnIndex(cursor, "productType");
        int idxOrderId           = AppUtils.getColumnIndex(cursor, "orderId");
        int idxCreatedAt         = AppUtils.getColumnIndex(cursor, "createdAt");
        int idxUpdatedAt         = AppUtils.getColumnIndex(cursor, "updatedAt");
        int idxStatus            = AppUtils.getColumnIndex(cursor, "status");
        int idxRetryCount        = AppUtils.getColumnIndex(cursor, "failureRetryCount");
        int idxProductDetails    = AppUtils.getColumnIndex(cursor, "productDetails");

        // getCount only sizes the list up front; rows are still added one by one as the cursor
        // advances.
        ArrayList entities = new ArrayList(cursor.getCount());
        // A fresh cursor sits before its first row, so moveToNext visits every row once and an
        // empty result yields an empty list.
        while (cursor.moveToNext()) {
            SubscriptionEntity subscriptionEntity = new SubscriptionEntity();
            // value holds each boolean column as a boxed Integer or null and is cast back before
            // comparing with 0; every branch assigns it before it is read.
            Object value;

            if (cursor.isNull(idxSubscriptionId)) {
                subscriptionEntity.subscriptionId = null;
            } else {
                subscriptionEntity.subscriptionId = cursor.getString(idxSubscriptionId);
            }
            if (cursor.isNull(idxVerifiedMillis)) {
                subscriptionEntity.verifiedMillis = null;
            } else {
                subscriptionEntity.verifiedMillis = cursor.getLong(idxVerifiedMillis);
            }

            if (cursor.isNull(idxEntitlementActive)) {
                value = null;
            } else {
                value = cursor.getInt(idxEntitlementActive);
            }
            if (value == null) {
                subscriptionEntity.entitlementActive = null;
            } else {
                subscriptionEntity.entitlementActive = ((Integer) value) != 0;
            }

            if (cursor.isNull(idxAutoRenewing)) {
                value = null;
            } else {
                value = cursor.getInt(idxAutoRenewing);
            }
            if (value == null) {
                subscriptionEntity.autoRenewing = null;
            } else {
                subscriptionEntity.autoRenewing = ((Integer) value) != 0;
            }

            if (cursor.isNull(idxStartTimeMillis)) {
                subscriptionEntity.startTimeMillis = null;
            } else {
                subscriptionEntity.startTimeMillis = cursor.getLong(idxStartTimeMillis);
            }
            if (cursor.isNull(idxExpiryTimeMillis)) {
                subscriptionEntity.expiryTimeMillis = null;
            } else {
                subscriptionEntity.expiryTimeMillis = cursor.getLong(idxExpiryTimeMillis);
            }

            if (cursor.isNull(idxFreeTrial)) {
                value = null;
            } else {
                value = cursor.getInt(idxFreeTrial);
            }
            if (value == null) {
                subscriptionEntity.freeTrial = null;
            } else {
                subscriptionEntity.freeTrial = ((Integer) value) != 0;
            }

            if (cursor.isNull(idxGracePeriod)) {
                value = null;
            } else {
                value = cursor.getInt(idxGracePeriod);
            }
            if (value == null) {
                subscriptionEntity.gracePeriod = null;
            } else {
                subscriptionEntity.gracePeriod = ((Integer) value) != 0;
            }

            if (cursor.isNull(idxAccountHold)) {
                value = null;
            } else {
                value = cursor.getInt(idxAccountHold);
            }
            if (value == null) {
                subscriptionEntity.accountHold = null;
            } else {
                subscriptionEntity.accountHold = ((Integer) value) != 0;
            }

            if (cursor.isNull(idxAcknowledged)) {
                value = null;
            } else {
                value = cursor.getInt(idxAcknowledged);
            }
            if (value == null) {
                subscriptionEntity.acknowledged = null;
            } else {
                subscriptionEntity.acknowledged = ((Integer) value) != 0;
            }

            if (cursor.isNull(idxPurchaseToken)) {
                subscriptionEntity.purchaseToken = null;
            } else {
                subscriptionEntity.purchaseToken = cursor.getString(idxPurchaseToken);
            }
            if (cursor.isNull(idxProductId)) {
                subscriptionEntity.productId = null;
            } else {
                subscriptionEntity.productId = cursor.getString(idxProductId);
            }
            if (cursor.isNull(idxProductType)) {
                subscriptionEntity.productType = null;
            } else {
                subscriptionEntity.productType = cursor.getString(idxProductType);
            }
            if (cursor.isNull(idxOrderId)) {
                subscriptionEntity.orderId = null;
            } else {
                subscriptionEntity.orderId = cursor.getString(idxOrderId);
            }
            subscriptionEntity.createdAt = cursor.getLong(idxCreatedAt);
            if (cursor.isNull(idxUpdatedAt)) {
                subscriptionEntity.updatedAt = null;
            } else {
                subscriptionEntity.updatedAt = cursor.getLong(idxUpdatedAt);
            }
            subscriptionEntity.status = cursor.getInt(idxStatus);
            subscriptionEntity.failureRetryCount = cursor.getInt(idxRetryCount);
            if (cursor.isNull(idxProductDetails)) {
                subscriptionEntity.productDetails = null;
            } else {
                subscriptionEntity.productDetails = cursor.getString(idxProductDetails);
            }

            entities.add(subscriptionEntity);
        }
        return entities;
    } finally {
        // Same cleanup order as findByToken: the cursor closes first, then the query returns to
        // the pool.
        cursor.close();
        query.release();
    }
}


    /**
     * Delegates the row write to insertionAdapter inside a transaction. If the adapter throws,
     * setTransactionSuccessful is skipped and the exception reaches the caller after
     * endTransaction runs.
     */
    @Override
    public final void insert(SubscriptionEntity entity) {
        EventStore database = this.database;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            this.insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

  /**
   * Applies the same filter as observeAll, entitlementActive equal to 1, but runs it once on the
   * calling thread and returns a list instead of an observable.
   */
  @Override
  public final ArrayList findUnfinalized() {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions WHERE entitlementActive == 1", 0);
        EventStore database = this.database;
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int subscriptionIdIndex = AppUtils.getColumnIndex(cursor, "subscriptionId");
            int verifiedMillisIndex = AppUtils.getColumnIndex(cursor, "verifiedMillis");
            int entitlementActiveIndex = AppUtils.getColumnIndex(cursor, "entitlementActive");
            int autoRenewingIndex = AppUtils.getColumnIndex(cursor, "autoRenewing");
            int startTimeMillisIndex = AppUtils.getColumnIndex(cursor, "startTimeMillis");
            int expiryTimeMillisIndex = AppUtils.getColumnIndex(cursor, "expiryTimeMillis");
            int freeTrialIndex = AppUtils.getColumnIndex(cursor, "freeTrial");
            int gracePeriodIndex = AppUtils.getColumnIndex(cursor, "gracePeriod");
            int accountHoldIndex = AppUtils.getColumnIndex(cursor, "accountHold");
            int acknowledgedIndex = AppUtils.getColumnIndex(cursor, "acknowledged");
            int purchaseTokenIndex = AppUtils.getColumnIndex(cursor, "purchaseToken");
            int productIdIndex = AppUtils.getColumnIndex(cursor, "productId");
            int productTypeIndex = AppUtils.getColumnIndex(cursor, "productType");
            int orderIdIndex = AppUtils.getColumnIndex(cursor, "orderId");
            int createdAtIndex = AppUtils.getColumnIndex(cursor, "createdAt");
            int updatedAtIndex = AppUtils.getColumnIndex(cursor, "updatedAt");
            int statusIndex = AppUtils.getColumnIndex(cursor, "status");
            int failureRetryCountIndex = AppUtils.getColumnIndex(cursor, "failureRetryCount");
            int productDetailsIndex = AppUtils.getColumnIndex(cursor, "productDetails");

            // getCount only presizes the list, and a result with no rows returns it empty.
            ArrayList entities = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // bool is declared inside the loop so it starts null for each row; declared
                // outside, a NULL acknowledged column would inherit the previous row's value.
                Boolean bool = null;
                SubscriptionEntity item = new SubscriptionEntity();
                if (cursor.isNull(subscriptionIdIndex)) {
                    item.subscriptionId = null;
                } else {
                    item.subscriptionId = cursor.getString(subscriptionIdIndex);
                }
                if (cursor.isNull(verifiedMillisIndex)) {
                    item.verifiedMillis = null;
                } else {
                    item.verifiedMillis = cursor.getLong(verifiedMillisIndex);
                }
                // Integer.valueOf boxes the int so the conditional can yield null for a NULL
                // column; intValue is then reassigned for each later flag.
                Integer intValue = cursor.isNull(entitlementActiveIndex) ? null : Integer.valueOf(cursor.getInt(entitlementActiveIndex));
                if (intValue == null) {
                    item.entitlementActive = null;
                } else {
                    item.entitlementActive = Boolean.valueOf(intValue != 0);
                }
                intValue = cursor.isNull(autoRenewingIndex) ? null : Integer.valueOf(cursor.getInt(autoRenewingIndex));
                if (intValue == null) {
                    item.autoRenewing = null;
                } else {
                    item.autoRenewing = Boolean.valueOf(intValue != 0);
                }
                if (cursor.isNull(startTimeMillisIndex)) {
                    item.startTimeMillis = null;
                } else {
                    item.startTimeMillis = cursor.getLong(startTimeMillisIndex);
                }
                if (cursor.isNull(expiryTimeMillisIndex)) {
                    item.expiryTimeMillis = null;
                } else {
                    item.expiryTimeMillis = cursor.getLong(expiryTimeMillisIndex);
                }
                intValue = cursor.isNull(freeTrialIndex) ? null : Integer.valueOf(cursor.getInt(freeTrialIndex));
                if (intValue == null) {
                    item.freeTrial = null;
                } else {
                    item.freeTrial = Boolean.valueOf(intValue != 0);
                }
                intValue = cursor.isNull(gracePeriodIndex) ? null : Integer.valueOf(cursor.getInt(gracePeriodIndex));
                if (intValue == null) {
                    item.gracePeriod = null;
                } else {
                    item.gracePeriod = Boolean.valueOf(intValue != 0);
                }
                intValue = cursor.isNull(accountHoldIndex) ? null : Integer.valueOf(cursor.getInt(accountHoldIndex));
                if (intValue == null) {
                    item.accountHold = null;
                } else {
                    item.accountHold = Boolean.valueOf(intValue != 0);
                }
                // acknowledged goes through bool, which is set only for a non-NULL column, so a
                // NULL column leaves the field null.
                intValue = cursor.isNull(acknowledgedIndex) ? null : Integer.valueOf(cursor.getInt(acknowledgedIndex));
                if (intValue != null) {
                    bool = Boolean.valueOf(intValue != 0);
                }
                item.acknowledged = bool;
                if (cursor.isNull(purchaseTokenIndex)) {
                    item.purchaseToken = null;
                } else {
                    item.purchaseToken = cursor.getString(purchaseTokenIndex);
                }
                if (cursor.isNull(productIdIndex)) {
                    item.productId = null;
                } else {
                    item.productId = cursor.getString(productIdIndex);
                }
                if (cursor.isNull(productTypeIndex)) {
                    item.productType = null;
                } else {
                    item.productType = cursor.getString(productTypeIndex);
                }
                if (cursor.isNull(orderIdIndex)) {
                    item.orderId = null;
                } else {
                    item.orderId = cursor.getString(orderIdIndex);
                }
                item.createdAt = cursor.getLong(createdAtIndex);
                if (cursor.isNull(updatedAtIndex)) {
                    item.updatedAt = null;
                } else {
                    item.updatedAt = cursor.getLong(updatedAtIndex);
                }
                item.status = cursor.getInt(statusIndex);
                item.failureRetryCount = cursor.getInt(failureRetryCountIndex);
                if (cursor.isNull(productDetailsIndex)) {
                    item.productDetails = null;
                } else {
                    item.productDetails = cursor.getString(productDetailsIndex);
                }
                entities.add(item);
            }
            return entities;
        } finally {
            cursor.close();
            query.release();
        }
    }

/**
 * True only when some row has this purchaseToken and a non-NULL subscriptionId. A null token binds
 * NULL, which = never matches, so the answer is then false.
 */
@Override
public final boolean hasToken(String token) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM subscriptions WHERE purchaseToken = ? AND subscriptionId IS NOT NULL)", 1);
    if (token == null) {
        query.bindNull(1);
    } else {
        query.bindString(1, token);
    }

    EventStore db = this.database;
    db.assertNotMainThread();

    Cursor cursor = DBUtil.query(db, query, false, null);
    try {
        // EXISTS yields a single row holding 0 or 1; moveToFirst still guards the read of column
        // 0, and any non-zero value counts as true.
        return cursor.moveToFirst() && cursor.getInt(0) != 0;
    } finally {
        cursor.close();
        query.release();
    }
}




    /**
     * Observable of all rows, newest createdAt first; PurchaseRecordsCallable receives the query,
     * so the method does not release it.
     */
    @Override
    public final Response getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions ORDER BY createdAt DESC", 0);
        return database.invalidationTracker.createLiveData(
                new String[] { "subscriptions" },
                new PurchaseRecordsCallable(this, query));
    }

    /**
     * Observable of the row count from COUNT(*), computed by ScalarIntCallable; as with getAll,
     * the query is handed over rather than released here.
     */
    @Override
    public final Response getCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM subscriptions", 0);
        return database.invalidationTracker.createLiveData(
                new String[] { "subscriptions" },
                new ScalarIntCallable(this, query));
    }
/**
 * Matches a row in either of two ways. status equal to 2 is enough on its own. Otherwise the row
 * needs a non-NULL subscriptionId plus entitlementActive 1, autoRenewing 1, or an expiryTimeMillis
 * at or after the current time.
 */
@Override
public final ArrayList findPending() {
    // strftime('%s', 'now') gives the current time in whole seconds, and multiplying by 1000
    // compares it with the milliseconds in expiryTimeMillis. If it returned 100, an
    // expiryTimeMillis of 100000 or more would match. A NULL expiryTimeMillis fails that test but
    // can still match through the other flags.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions WHERE (status == 2) OR (subscriptionId IS NOT NULL AND (entitlementActive == 1 OR autoRenewing == 1 OR expiryTimeMillis >= strftime('%s', 'now') * 1000))", 0);

    EventStore db = database;
    // Checked before the query runs; the query was already acquired above.
    db.assertNotMainThread();
    Cursor cursor = DBUtil.query(db, query, false, null);

    try {

        int subscriptionIdIndex       = AppUtils.getColumnIndex(cursor, "subscriptionId");
        int verifiedMillisIndex       = AppUtils.getColumnIndex(cursor, "verifiedMillis");
        int entitlementActiveIndex    = AppUtils.getColumnIndex(cursor, "entitlementActive");
        int autoRenewingIndex         = AppUtils.getColumnIndex(cursor, "autoRenewing");
        int startTimeMillisIndex      = AppUtils.getColumnIndex(cursor, "startTimeMillis");
        int expiryTimeMillisIndex     = AppUtils.getColumnIndex(cursor, "expiryTimeMillis");
        int freeTrialIndex            = AppUtils.getColumnIndex(cursor, "freeTrial");
        int gracePeriodIndex          = AppUtils.getColumnIndex(cursor, "gracePeriod");
        int accountHoldIndex          = AppUtils.getColumnIndex(cursor, "accountHold");
        int acknowledgedIndex         = AppUtils.getColumnIndex(cursor, "acknowledged");
        int purchaseTokenIndex        = AppUtils.getColumnIndex(cursor, "purchaseToken");
        int productIdIndex            = AppUtils.getColumnIndex(cursor, "productId");
        int productTypeIndex          = AppUtils.getColumnIndex(cursor, "productType");
        int orderIdIndex              = AppUtils.getColumnIndex(cursor, "orderId");
        int createdAtIndex            = AppUtils.getColumnIndex(cursor, "createdAt");
        int updatedAtIndex            = AppUtils.getColumnIndex(cursor, "updatedAt");
        int statusIndex               = AppUtils.getColumnIndex(cursor, "status");
        int failureRetryCountIndex    = AppUtils.getColumnIndex(cursor, "failureRetryCount");
        int productDetailsIndex       = AppUtils.getColumnIndex(cursor, "productDetails");

        ArrayList entities = new ArrayList(cursor.getCount());

        while (cursor.moveToNext()) {

            SubscriptionEntity item = new SubscriptionEntity();

            // The mapping is written as conditionals but gives the same results as the other list
            // readers: NULL columns become null fields and each flag is null, false for 0 or true
            // otherwise.
            item.subscriptionId = cursor.isNull(subscriptionIdIndex) ? null : cursor.getString(subscriptionIdIndex);
            item.verifiedMillis = cursor.isNull(verifiedMillisIndex) ? null : cursor.getLong(verifiedMillisIndex);

            // flag is reassigned before each use, so no value carries into a later column or row.
            Integer flag;

            flag = cursor.isNull(entitlementActiveIndex) ? null : cursor.getInt(entitlementActiveIndex);
            item.entitlementActive = (flag == null) ? null : (flag != 0);

            flag = cursor.isNull(autoRenewingIndex) ? null : cursor.getInt(autoRenewingIndex);
            item.autoRenewing = (flag == null) ? null : (flag != 0);

            item.startTimeMillis = cursor.isNull(startTimeMillisIndex) ? null : cursor.getLong(startTimeMillisIndex);
            item.expiryTimeMillis = cursor.isNull(expiryTimeMillisIndex) ? null : cursor.getLong(expiryTimeMillisIndex);

            flag = cursor.isNull(freeTrialIndex) ? null : cursor.getInt(freeTrialIndex);
            item.freeTrial = (flag == null) ? null : (flag != 0);

            flag = cursor.isNull(gracePeriodIndex) ? null : cursor.getInt(gracePeriodIndex);
            item.gracePeriod = (flag == null) ? null : (flag != 0);

            flag = cursor.isNull(accountHoldIndex) ? null : cursor.getInt(accountHoldIndex);
            item.accountHold = (flag == null) ? null : (flag != 0);

            flag = cursor.isNull(acknowledgedIndex) ? null : cursor.getInt(acknowledgedIndex);
            item.acknowledged = (flag == null) ? null : (flag != 0);

            item.purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            item.productId = cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex);
            item.productType = cursor.isNull(productTypeIndex) ? null : cursor.getString(productTypeIndex);
            item.orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);

            item.createdAt = cursor.getLong(createdAtIndex);
            item.updatedAt = cursor.isNull(updatedAtIndex) ? null : cursor.getLong(updatedAtIndex);

            item.status = cursor.getInt(statusIndex);
            item.failureRetryCount = cursor.getInt(failureRetryCountIndex);

            item.productDetails = cursor.isNull(productDetailsIndex) ? null : cursor.getString(productDetailsIndex);

            entities.add(item);
        }

        return entities;

    } finally {
        // The cursor closes before the query is released, whether the loop finishes or throws.
        cursor.close();
        query.release();
    }
}

    /**
     * A null productId returns null at once without touching the database. Otherwise two reads
     * run: the newest token for the product, then the full row for that token through findByToken.
     */
    @Override
    public final SubscriptionEntity findByProductId(String productId) {
        if (productId == null) {
            return null;
        }
        // The token of the newest row for the product; the row itself is read by findByToken.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(
                "SELECT purchaseToken FROM subscriptions WHERE productId = ? ORDER BY createdAt DESC LIMIT 1", 1);
        query.bindString(1, productId);
        String token = null;
        // Runs through database.query instead of DBUtil; try-with-resources closes the cursor
        // before the finally block releases the query.
        try (Cursor cursor = database.query(query)) {
            if (cursor.moveToFirst()) {
                // Only purchaseToken is selected, so it sits at column 0; with no rows for the
                // product, token stays null.
                token = cursor.getString(0);
            }
        } finally {
            query.release();
        }
        // No token gives null. Otherwise the result is whatever findByToken finds, which can still
        // be null if no row matches that token when it runs.
        return token == null ? null : findByToken(token);
    }
}
