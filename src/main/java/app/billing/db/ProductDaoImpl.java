/*
 * Implements the product DAO over the products table of an EventStore. getAll and getCount do not
 * query at once: each hands an acquired statement to a callable and returns what
 * invalidationTracker.createLiveData builds for the products table. findUnfinalized and
 * findByToken query synchronously, map cursor rows field by field into OneTimeProductEntity
 * objects, and close the cursor and release the query before returning. findByProductId first
 * fetches a token and then calls findByToken. insert and resetStatus each run inside a transaction
 * of the same database, using the adapter and shared statement built once in the constructor.
 */
package app.billing.db;

import android.database.Cursor;

import app.tasks.EventStore;
import androidx.room.RoomSQLiteQuery;
import app.tasks.Response;
import app.tasks.SharedStatement;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import app.sql.SqlStatement;

import entities.OneTimeProductEntity;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class ProductDaoImpl implements ProductDao {

    /**
     * Shared by the insert adapter, the reset statement and both callables, which reach it as
     * dao.database; every query and transaction in this class runs on it.
     */
    public final EventStore database;

    public final ProductInsertAdapter insertAdapter;

    public final ResetProductStatusQuery resetStatusQuery;

    /**
     * The adapter and the reset statement are created once here and reused by every insert and
     * resetStatus call on this DAO.
     */
    public ProductDaoImpl(EventStore database) {
        this.database = database;
        this.insertAdapter = new ProductInsertAdapter(database);
        this.resetStatusQuery = new ResetProductStatusQuery(database);
    }

    @Override
    public final Response getAll() {
        // Newest first by createdAt. stmt.release() runs in ProductListCallable.finalize rather than
        // here, because the callable reads the statement on each call.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM products ORDER BY createdAt DESC", 0);
        // Names the table whose changes make the tracker run the callable again, so the result
        // follows inserts and status resets.
        String[] tables = {"products"};

        return database.invalidationTracker.createLiveData(tables, new ProductListCallable(this, statement));
    }

    @Override
    public final Response getCount() {
        // As in getAll, the callable holds the statement and calls release() on it only in its finalize.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM products", 0);
        String[] tables = {"products"};

        return database.invalidationTracker.createLiveData(tables, new ProductCountCallable(this, statement));
    }

    @Override
    public final ArrayList findUnfinalized() {
        // Matches rows that have a purchaseId and whose finalized or itemGranted equals 0. In SQL,
        // NULL never equals 0, so a row with both columns NULL is left out, while NULL in one
        // column and 0 in the other still matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM products WHERE purchaseId IS NOT NULL AND (finalized == 0 OR itemGranted == 0)", 0);

        // Checked before the cursor opens, because this method blocks until all rows are read.
        database.assertNotMainThread();

        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {

            // Indexes are looked up by name once per cursor, so the mapping below does not depend
            // on the column order of SELECT *. A missing column throws here, before any row is
            // read.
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
            // Sized from the row count; an empty result yields an empty list, never null.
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
                if (cursor.isNull(purchaseStateIndex)) {
                    oneTimeProductEntity.purchaseState = null;
                } else {
                    oneTimeProductEntity.purchaseState = cursor.getInt(purchaseStateIndex);
                }
                // SQLite has no boolean type, so the flag is read as an integer first: NULL gives
                // null, 0 gives false, and any other value, such as 1 or 2, gives true.
                Integer itemGrantedValue;
                if (cursor.isNull(itemGrantedIndex)) {
                    itemGrantedValue = null;
                } else {
                    itemGrantedValue = cursor.getInt(itemGrantedIndex);
                }
                if (itemGrantedValue == null) {
                    oneTimeProductEntity.itemGranted = null;
                } else {
                    oneTimeProductEntity.itemGranted = Boolean.valueOf(itemGrantedValue.intValue() != 0);
                }
                Integer finalizedValue;
                if (cursor.isNull(finalizedIndex)) {
                    finalizedValue = null;
                } else {
                    finalizedValue = cursor.getInt(finalizedIndex);
                }
                if (finalizedValue == null) {
                    oneTimeProductEntity.finalized = null;
                } else {
                    oneTimeProductEntity.finalized = Boolean.valueOf(finalizedValue.intValue() != 0);
                }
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
                // createdAt, status and failureRetryCount are read without an isNull check, unlike
                // the other columns.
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
            // Runs whether the mapping returns or throws: the cursor is closed first and the query
            // released after it, so the query must not be used once this method ends.
            cursor.close();

            query.release();
        }
    }

    @Override
    public final OneTimeProductEntity findByToken( String token) {
        // One placeholder. A null token is bound as NULL, and since purchaseToken = NULL is never
        // true in SQL, such a call returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM products WHERE purchaseToken = ?", 1);
        if (token == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, token);
        }

        database.assertNotMainThread();

        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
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

            // Stays null when the cursor has no row, which is how a missing token is reported.
            OneTimeProductEntity oneTimeProductEntity = null;

            Integer itemGrantedValue = null;
            Integer finalizedValue = null;

            // Only the first row is mapped; any further rows with the same token are ignored.
            if (cursor.moveToFirst()) {
                oneTimeProductEntity = new OneTimeProductEntity();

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
                if (cursor.isNull(purchaseStateIndex)) {
                    oneTimeProductEntity.purchaseState = null;
                } else {
                    oneTimeProductEntity.purchaseState = cursor.getInt(purchaseStateIndex);
                }
                if (cursor.isNull(itemGrantedIndex)) {
                    itemGrantedValue = null;
                } else {
                    itemGrantedValue = cursor.getInt(itemGrantedIndex);
                }
                if (itemGrantedValue == null) {
                    oneTimeProductEntity.itemGranted = null;
                } else {
                    oneTimeProductEntity.itemGranted = Boolean.valueOf(itemGrantedValue.intValue() != 0);
                }
                if (cursor.isNull(finalizedIndex)) {
                    finalizedValue = null;
                } else {
                    finalizedValue = cursor.getInt(finalizedIndex);
                }
                if (finalizedValue == null) {
                    oneTimeProductEntity.finalized = null;
                } else {
                    oneTimeProductEntity.finalized = Boolean.valueOf(finalizedValue.intValue() != 0);
                }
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
            }
            return oneTimeProductEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insert(OneTimeProductEntity product) {

        // The assertion comes before the transaction begins, so a call on the main thread fails
        // without opening one.
        database.assertNotMainThread();

        database.beginTransaction();
        try {
            insertAdapter.insert(product);
            // Reached only when the adapter's insert returns normally; endTransaction in finally
            // runs in both cases, and after a failed insert it runs without this mark.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    @Override
    public final void resetStatus() {
        database.assertNotMainThread();

        SharedStatement sharedStatement = resetStatusQuery;

        // The SqlStatement comes from the shared resetStatusQuery and goes back to it through
        // release, so nothing here keeps it beyond this call.
        SqlStatement statement = sharedStatement.acquire();

        // release(statement) runs in finally even if executeUpdateDelete() throws, the same pairing as in insert.
        database.beginTransaction();
        try {
            // Changes each row whose status is -3 to 1. If no row has -3, nothing changes and the
            // transaction still ends normally.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            sharedStatement.release(statement);
        }
    }

    @Override
    public final OneTimeProductEntity findByProductId(String productId) {
        // A null productId returns null without touching the database.
        if (productId == null) {
            return null;
        }
        // The token of the newest row for the product; the row itself is read by findByToken.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(
                "SELECT purchaseToken FROM products WHERE productId = ? ORDER BY createdAt DESC LIMIT 1", 1);
        query.bindString(1, productId);
        String token = null;
        // try-with-resources closes the cursor, and the finally then releases the query, before
        // findByToken opens its own.
        try (Cursor cursor = database.query(query)) {
            if (cursor.moveToFirst()) {
                // Reads the purchaseToken column. A NULL token leaves token null, so the method
                // returns null even though a row exists.
                token = cursor.getString(0);
            }
        } finally {
            query.release();
        }
        // Example: for productId p with rows t1 (createdAt 5) and t2 (createdAt 9), the query
        // yields t2, and the result is the row that findByToken(t2) finds.
        return token == null ? null : findByToken(token);
    }
}
