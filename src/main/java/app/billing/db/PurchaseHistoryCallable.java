/*
 * Runs the bound Room query against the DAO's database and turns each returned row into a new
 * SubscriptionEntity, keeping cursor order. The callable owns its statement: call() only reads it,
 * and the statement goes back to Room through finalize when the callable is collected, so call()
 * may run more than once on the same instance. Nullable columns pass through as null, and integer
 * flag columns become Boolean values.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import entity.SubscriptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import util.AppUtils;

public final class PurchaseHistoryCallable implements Callable<List<SubscriptionEntity>> {
    /**
     * Source of the database that call() queries; only its database field is read.
     */
    public final SubscriptionDaoImpl dao;
    /**
     * Query with its arguments already bound; call() reuses it on every run and only finalize
     * releases it.
     */
    public final RoomSQLiteQuery statement;

    public PurchaseHistoryCallable(SubscriptionDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Returns the statement to Room's shared query pool once this callable is garbage collected.
     * Releasing it at the end of call() would let the pool hand it out and rebind it while a later
     * call on this instance still expects it.
     */
    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final List<SubscriptionEntity> call() {
        // false asks DBUtil not to copy the cursor and null passes no cancellation signal, so rows
        // are read straight from the live cursor and the query cannot be cancelled midway.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // All nineteen indexes are looked up by name once, before the first row. A query that
            // does not select every one of these columns throws here.
            int subscriptionIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "subscriptionId");
            int verifiedMillisIndex = AppUtils.getColumnIndexOrThrow(cursor, "verifiedMillis");
            int entitlementActiveIndex = AppUtils.getColumnIndexOrThrow(cursor, "entitlementActive");
            int autoRenewingIndex = AppUtils.getColumnIndexOrThrow(cursor, "autoRenewing");
            int startTimeMillisIndex = AppUtils.getColumnIndexOrThrow(cursor, "startTimeMillis");
            int expiryTimeMillisIndex = AppUtils.getColumnIndexOrThrow(cursor, "expiryTimeMillis");
            int freeTrialIndex = AppUtils.getColumnIndexOrThrow(cursor, "freeTrial");
            int gracePeriodIndex = AppUtils.getColumnIndexOrThrow(cursor, "gracePeriod");
            int accountHoldIndex = AppUtils.getColumnIndexOrThrow(cursor, "accountHold");
            int acknowledgedIndex = AppUtils.getColumnIndexOrThrow(cursor, "acknowledged");
            int purchaseTokenIndex = AppUtils.getColumnIndexOrThrow(cursor, "purchaseToken");
            int productIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "productId");
            int productTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "productType");
            int orderIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "orderId");
            int createdAtIndex = AppUtils.getColumnIndexOrThrow(cursor, "createdAt");
            int updatedAtIndex = AppUtils.getColumnIndexOrThrow(cursor, "updatedAt");
            int statusIndex = AppUtils.getColumnIndexOrThrow(cursor, "status");
            int failureRetryCountIndex = AppUtils.getColumnIndexOrThrow(cursor, "failureRetryCount");
            int productDetailsIndex = AppUtils.getColumnIndexOrThrow(cursor, "productDetails");
            // getCount sizes the list to the row count up front; with no rows the method returns
            // this empty list, never null.
            List<SubscriptionEntity> entities = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop once the rows run out.
            while (cursor.moveToNext()) {
                // Each row gets a fresh entity and every field is set explicitly, so no value
                // carries over from an earlier row.
                SubscriptionEntity entity = new SubscriptionEntity();
                if (cursor.isNull(subscriptionIdIndex)) {
                    entity.subscriptionId = null;
                } else {
                    entity.subscriptionId = cursor.getString(subscriptionIdIndex);
                }
                // verifiedMillis is a boxed Long, so NULL is tested first; getLong alone would
                // give a number instead of null.
                if (cursor.isNull(verifiedMillisIndex)) {
                    entity.verifiedMillis = null;
                } else {
                    entity.verifiedMillis = cursor.getLong(verifiedMillisIndex);
                }
                // Reused for entitlementActive, autoRenewing and freeTrial. These flags are stored
                // as integers: NULL stays null, 0 gives false, and any other value, such as 1 or 2,
                // gives true.
                Integer flag;
                if (cursor.isNull(entitlementActiveIndex)) {
                    flag = null;
                } else {
                    flag = cursor.getInt(entitlementActiveIndex);
                }
                entity.entitlementActive = flag == null ? null : flag != 0;
                if (cursor.isNull(autoRenewingIndex)) {
                    flag = null;
                } else {
                    flag = cursor.getInt(autoRenewingIndex);
                }
                entity.autoRenewing = flag == null ? null : flag != 0;
                if (cursor.isNull(startTimeMillisIndex)) {
                    entity.startTimeMillis = null;
                } else {
                    entity.startTimeMillis = cursor.getLong(startTimeMillisIndex);
                }
                if (cursor.isNull(expiryTimeMillisIndex)) {
                    entity.expiryTimeMillis = null;
                } else {
                    entity.expiryTimeMillis = cursor.getLong(expiryTimeMillisIndex);
                }
                if (cursor.isNull(freeTrialIndex)) {
                    flag = null;
                } else {
                    flag = cursor.getInt(freeTrialIndex);
                }
                entity.freeTrial = flag == null ? null : flag != 0;
                // Separate holder for gracePeriod and accountHold, using the same NULL, 0, other
                // rule as flag; for example accountHold stored as 0 gives false and NULL gives
                // null.
                Integer holdFlag;
                if (cursor.isNull(gracePeriodIndex)) {
                    holdFlag = null;
                } else {
                    holdFlag = cursor.getInt(gracePeriodIndex);
                }
                entity.gracePeriod = holdFlag == null ? null : holdFlag != 0;
                if (cursor.isNull(accountHoldIndex)) {
                    holdFlag = null;
                } else {
                    holdFlag = cursor.getInt(accountHoldIndex);
                }
                entity.accountHold = holdFlag == null ? null : holdFlag != 0;
                // acknowledged follows the same rule: a stored 1 gives true, 0 gives false, NULL
                // gives null.
                Integer acknowledgedFlag;
                if (cursor.isNull(acknowledgedIndex)) {
                    acknowledgedFlag = null;
                } else {
                    acknowledgedFlag = cursor.getInt(acknowledgedIndex);
                }
                entity.acknowledged = acknowledgedFlag == null ? null : acknowledgedFlag != 0;
                // The four text columns are copied as strings, with NULL kept as null rather than
                // turned into an empty string.
                if (cursor.isNull(purchaseTokenIndex)) {
                    entity.purchaseToken = null;
                } else {
                    entity.purchaseToken = cursor.getString(purchaseTokenIndex);
                }
                if (cursor.isNull(productIdIndex)) {
                    entity.productId = null;
                } else {
                    entity.productId = cursor.getString(productIdIndex);
                }
                if (cursor.isNull(productTypeIndex)) {
                    entity.productType = null;
                } else {
                    entity.productType = cursor.getString(productTypeIndex);
                }
                if (cursor.isNull(orderIdIndex)) {
                    entity.orderId = null;
                } else {
                    entity.orderId = cursor.getString(orderIdIndex);
                }
                // createdAt, status and failureRetryCount are read with no null holdFlag, so a NULL
                // in these columns cannot come back as null.
                entity.createdAt = cursor.getLong(createdAtIndex);
                // Unlike createdAt, updatedAt keeps a NULL as null.
                if (cursor.isNull(updatedAtIndex)) {
                    entity.updatedAt = null;
                } else {
                    entity.updatedAt = cursor.getLong(updatedAtIndex);
                }
                entity.status = cursor.getInt(statusIndex);
                entity.failureRetryCount = cursor.getInt(failureRetryCountIndex);
                // productDetails is copied as raw text; nothing here parses it.
                if (cursor.isNull(productDetailsIndex)) {
                    entity.productDetails = null;
                } else {
                    entity.productDetails = cursor.getString(productDetailsIndex);
                }
                // Rows are appended in cursor order, so any ORDER BY in the statement carries over
                // to the list.
                entities.add(entity);
            }
            return entities;
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws or a row read
            // fails; the statement is not released here.
            cursor.close();
        }
    }
}
