package app.billing.db;

import android.database.Cursor;

import app.tasks.SqlQuery;

import binding.ViewBinder;

import entity.SubscriptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import util.AppUtils;

/**
 * Runs the held query against the DAO's database and maps every result row to a new
 * SubscriptionEntity. An empty result gives an empty list, never null.
 */
public final class PurchaseHistoryCallable implements Callable<List<SubscriptionEntity>> {
    public final SubscriptionDaoImpl dao;
    public final SqlQuery statement;

    public PurchaseHistoryCallable(SubscriptionDaoImpl aThis, SqlQuery statement) {
        this.dao = aThis;
        this.statement = statement;
    }

    /**
     * The statement is released only when this callable is collected, so call() may run more than
     * once before then.
     */
    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final List<SubscriptionEntity> call() {
        // The cursor is closed in the finally block, so it is freed even when a column lookup or a
        // read throws.
        Cursor queryResult = ViewBinder.query(dao.database, statement);
        try {
            // All nineteen indexes are looked up by name once, before the first row. A query that
            // does not select every one of these columns throws here. Each variable holds the
            // index of the column named in its own call, whatever the variable name says.
            int verifiedColumn = AppUtils.getColumnIndexOrThrow(queryResult, "subscriptionId");
            int usedColumn = AppUtils.getColumnIndexOrThrow(queryResult, "verifiedMillis");
            int purchasedColumn = AppUtils.getColumnIndexOrThrow(queryResult, "entitlementActive");
            int refundColumn = AppUtils.getColumnIndexOrThrow(queryResult, "autoRenewing");
            int termsAcceptedColumn = AppUtils.getColumnIndexOrThrow(queryResult, "startTimeMillis");
            int debugColumn = AppUtils.getColumnIndexOrThrow(queryResult, "expiryTimeMillis");
            int columnIndexOrThrow = AppUtils.getColumnIndexOrThrow(queryResult, "freeTrial");
            int usedColumn2 = AppUtils.getColumnIndexOrThrow(queryResult, "gracePeriod");
            int finishedColumn = AppUtils.getColumnIndexOrThrow(queryResult, "accountHold");
            int deduplicationKeyColumn = AppUtils.getColumnIndexOrThrow(queryResult, "acknowledged");
            int userIdColumn = AppUtils.getColumnIndexOrThrow(queryResult, "purchaseToken");
            int transactionIdColumn = AppUtils.getColumnIndexOrThrow(queryResult, "productId");
            int columnIndexOrThrow2 = AppUtils.getColumnIndexOrThrow(queryResult, "productType");
            int valuesColumn = AppUtils.getColumnIndexOrThrow(queryResult, "orderId");
            int fileIdColumn = AppUtils.getColumnIndexOrThrow(queryResult, "createdAt");
            int fileNameColumn = AppUtils.getColumnIndexOrThrow(queryResult, "updatedAt");
            int statusCodeColumn = AppUtils.getColumnIndexOrThrow(queryResult, "status");
            int columnIndexOrThrow3 = AppUtils.getColumnIndexOrThrow(queryResult, "failureRetryCount");
            int errorMessageColumn = AppUtils.getColumnIndexOrThrow(queryResult, "productDetails");
            // Sized to the row count so the list does not grow while it fills.
            List<SubscriptionEntity> listEntity = new ArrayList<>(queryResult.getCount());
            while (queryResult.moveToNext()) {
                SubscriptionEntity entity = new SubscriptionEntity();
                // Nullable columns are tested with isNull first, so an SQL NULL stays null instead
                // of being read as 0 or an empty value.
                if (queryResult.isNull(verifiedColumn)) {
                    entity.subscriptionId = null;
                } else {
                    entity.subscriptionId = queryResult.getString(verifiedColumn);
                }
                if (queryResult.isNull(usedColumn)) {
                    entity.verifiedMillis = null;
                } else {
                    entity.verifiedMillis = queryResult.getLong(usedColumn);
                }
                // Reused for entitlementActive, autoRenewing and freeTrial, and unrelated to the
                // productType field. These flags are stored as integers: NULL stays null, 0 gives
                // false, and any other value, such as 1 or 2, gives true.
                Integer productType;
                if (queryResult.isNull(purchasedColumn)) {
                    productType = null;
                } else {
                    productType = queryResult.getInt(purchasedColumn);
                }
                entity.entitlementActive = productType == null ? null : productType != 0;
                if (queryResult.isNull(refundColumn)) {
                    productType = null;
                } else {
                    productType = queryResult.getInt(refundColumn);
                }
                entity.autoRenewing = productType == null ? null : productType != 0;
                if (queryResult.isNull(termsAcceptedColumn)) {
                    entity.startTimeMillis = null;
                } else {
                    entity.startTimeMillis = queryResult.getLong(termsAcceptedColumn);
                }
                if (queryResult.isNull(debugColumn)) {
                    entity.expiryTimeMillis = null;
                } else {
                    entity.expiryTimeMillis = queryResult.getLong(debugColumn);
                }
                if (queryResult.isNull(columnIndexOrThrow)) {
                    productType = null;
                } else {
                    productType = queryResult.getInt(columnIndexOrThrow);
                }
                entity.freeTrial = productType == null ? null : productType != 0;
                // The same integer-to-flag rule applies to gracePeriod, accountHold and
                // acknowledged.
                Integer check;
                if (queryResult.isNull(usedColumn2)) {
                    check = null;
                } else {
                    check = queryResult.getInt(usedColumn2);
                }
                entity.gracePeriod = check == null ? null : check != 0;
                if (queryResult.isNull(finishedColumn)) {
                    check = null;
                } else {
                    check = queryResult.getInt(finishedColumn);
                }
                entity.accountHold = check == null ? null : check != 0;
                Integer completed;
                if (queryResult.isNull(deduplicationKeyColumn)) {
                    completed = null;
                } else {
                    completed = queryResult.getInt(deduplicationKeyColumn);
                }
                entity.acknowledged = completed == null ? null : completed != 0;
                if (queryResult.isNull(userIdColumn)) {
                    entity.purchaseToken = null;
                } else {
                    entity.purchaseToken = queryResult.getString(userIdColumn);
                }
                if (queryResult.isNull(transactionIdColumn)) {
                    entity.productId = null;
                } else {
                    entity.productId = queryResult.getString(transactionIdColumn);
                }
                if (queryResult.isNull(columnIndexOrThrow2)) {
                    entity.productType = null;
                } else {
                    entity.productType = queryResult.getString(columnIndexOrThrow2);
                }
                if (queryResult.isNull(valuesColumn)) {
                    entity.orderId = null;
                } else {
                    entity.orderId = queryResult.getString(valuesColumn);
                }
                // createdAt, status and failureRetryCount are read with no null check, so a NULL
                // in these columns cannot come back as null.
                entity.createdAt = queryResult.getLong(fileIdColumn);
                if (queryResult.isNull(fileNameColumn)) {
                    entity.updatedAt = null;
                } else {
                    entity.updatedAt = queryResult.getLong(fileNameColumn);
                }
                entity.status = queryResult.getInt(statusCodeColumn);
                entity.failureRetryCount = queryResult.getInt(columnIndexOrThrow3);
                if (queryResult.isNull(errorMessageColumn)) {
                    entity.productDetails = null;
                } else {
                    entity.productDetails = queryResult.getString(errorMessageColumn);
                }
                listEntity.add(entity);
            }
            return listEntity;
        } finally {
            queryResult.close();
        }
    }
}
