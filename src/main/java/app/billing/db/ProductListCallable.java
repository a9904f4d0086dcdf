/*
 * Reads every row of the products query it was given and returns them as a list of
 * OneTimeProductEntity, mapped the same way as in ProductDaoImpl.findUnfinalized.
 * ProductDaoImpl.getAll acquires the statement and hands it over with the callable, so each call()
 * runs that same statement again through dao.database and returns a fresh list. The cursor is
 * closed after each call, while the statement is released only in finalize, once the callable
 * itself is collected.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import entities.OneTimeProductEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ProductListCallable implements Callable {

    public final ProductDaoImpl dao;

    /**
     * Owned by this callable from construction on; call() needs it to stay unreleased between
     * runs.
     */
    public final RoomSQLiteQuery stmt;

    public ProductListCallable(ProductDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.stmt = statement;
    }

    @Override
    public final Object call()  {
        // A new cursor is opened on every call, so each result reflects the table at that moment.
        Cursor cursor = DBUtil.query(dao.database, stmt, false, null);

        try {

            // Indexes are looked up by name, so a change in column order does not shift the
            // fields. A missing column throws before any row is read.
            int purchaseIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseId");
            int verifiedMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "verifiedMillis");
            int purchaseStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseState");
            int itemGrantedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itemGranted");
            int finalizedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finalized");
            int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
            int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
            int productTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int failureRetryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failureRetryCount");
            int productDetailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productDetails");
            // An empty table gives an empty list rather than null.
            ArrayList products = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                OneTimeProductEntity oneTimeProductEntity = new OneTimeProductEntity();
                if (cursor.isNull(purchaseIdIndex)) {
                    oneTimeProductEntity.purchaseId = null;
                } else {
                    oneTimeProductEntity.purchaseId = cursor.getString(purchaseIdIndex);
                }
                if (cursor.isNull(verifiedMillisIndex)) {
                    oneTimeProductEntity.verifiedMillis = null;
                } else {
                    oneTimeProductEntity.verifiedMillis = cursor.getLong(verifiedMillisIndex);
                }
                // Same NULL handling as the if/else branches, written as ternaries.
                oneTimeProductEntity.purchaseState = cursor.isNull(purchaseStateIndex) ? null : Integer.valueOf(cursor.getInt(purchaseStateIndex));
                Integer itemGrantedValue = cursor.isNull(itemGrantedIndex) ? null : Integer.valueOf(cursor.getInt(itemGrantedIndex));
                // 0 maps to false, any other stored integer to true and NULL to null; for example,
                // a stored 1 becomes Boolean.TRUE.
                oneTimeProductEntity.itemGranted = itemGrantedValue == null ? null : Boolean.valueOf(itemGrantedValue.intValue() != 0);
                Integer finalizedValue = cursor.isNull(finalizedIndex) ? null : Integer.valueOf(cursor.getInt(finalizedIndex));
                oneTimeProductEntity.finalized = finalizedValue == null ? null : Boolean.valueOf(finalizedValue.intValue() != 0);
                if (cursor.isNull(purchaseTokenIndex)) {
                    oneTimeProductEntity.purchaseToken = null;
                } else {
                    oneTimeProductEntity.purchaseToken = cursor.getString(purchaseTokenIndex);
                }
                if (cursor.isNull(productIdIndex)) {
                    oneTimeProductEntity.productId = null;
                } else {
                    oneTimeProductEntity.productId = cursor.getString(productIdIndex);
                }
                if (cursor.isNull(productTypeIndex)) {
                    oneTimeProductEntity.productType = null;
                } else {
                    oneTimeProductEntity.productType = cursor.getString(productTypeIndex);
                }
                if (cursor.isNull(orderIdIndex)) {
                    oneTimeProductEntity.orderId = null;
                } else {
                    oneTimeProductEntity.orderId = cursor.getString(orderIdIndex);
                }
                // createdAt, status and failureRetryCount are read without an isNull check.
                oneTimeProductEntity.createdAt = cursor.getLong(createdAtIndex);
                if (cursor.isNull(updatedAtIndex)) {
                    oneTimeProductEntity.updatedAt = null;
                } else {
                    oneTimeProductEntity.updatedAt = cursor.getLong(updatedAtIndex);
                }
                oneTimeProductEntity.status = cursor.getInt(statusIndex);
                oneTimeProductEntity.failureRetryCount = cursor.getInt(failureRetryCountIndex);
                if (cursor.isNull(productDetailsIndex)) {
                    oneTimeProductEntity.productDetails = null;
                } else {
                    oneTimeProductEntity.productDetails = cursor.getString(productDetailsIndex);
                }
                products.add(oneTimeProductEntity);
            }
            return products;
        } finally {
            // Only the cursor is closed here; releasing stmt at this point would leave the next
            // call without its statement.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // This depends on garbage collection, so when the statement is released depends on when
        // the collector finalizes this object.
        stmt.release();
    }
}
