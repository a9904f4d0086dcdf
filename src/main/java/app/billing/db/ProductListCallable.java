package app.billing.db;

import android.database.Cursor;

import app.tasks.u_2;

import e5.d;

import f5.x0_2;

import entities.OneTimeProductEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads every row of the given statement into OneTimeProductEntity objects, with the same mapping
 * as ProductDaoImpl.findUnfinalized.
 */
public final class ProductListCallable implements Callable {

    public final ProductDaoImpl dao;

    public final u_2 stmt;

    public ProductListCallable(ProductDaoImpl dao, u_2 statement) {
        this.dao = dao;
        this.stmt = statement;
    }

    @Override
    public final Object call()  {
        Cursor cursor = x0_2.E(dao.database, stmt);

        try {

            int columnIndexOf = d.v(cursor, "purchaseId");
            int columnIndexOf2 = d.v(cursor, "verifiedMillis");
            int columnIndexOf3 = d.v(cursor, "purchaseState");
            int columnIndexOf4 = d.v(cursor, "itemGranted");
            int columnIndexOf5 = d.v(cursor, "finalized");
            int columnIndexOf6 = d.v(cursor, "purchaseToken");
            int columnIndexOf7 = d.v(cursor, "productId");
            int columnIndexOf8 = d.v(cursor, "productType");
            int columnIndexOf9 = d.v(cursor, "orderId");
            int columnIndexOf10 = d.v(cursor, "createdAt");
            int columnIndexOf11 = d.v(cursor, "updatedAt");
            int columnIndexOf12 = d.v(cursor, "status");
            int columnIndexOf13 = d.v(cursor, "failureRetryCount");
            int columnIndexOf14 = d.v(cursor, "productDetails");
            // An empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                OneTimeProductEntity oneTimeProductEntity = new OneTimeProductEntity();
                if (cursor.isNull(columnIndexOf)) {
                    oneTimeProductEntity.purchaseId = null;
                } else {
                    oneTimeProductEntity.purchaseId = cursor.getString(columnIndexOf);
                }
                if (cursor.isNull(columnIndexOf2)) {
                    oneTimeProductEntity.verifiedMillis = null;
                } else {
                    oneTimeProductEntity.verifiedMillis = cursor.getLong(columnIndexOf2);
                }
                // These ternaries match the if/else form elsewhere: a NULL stays null and a
                // non-zero flag reads as true.
                oneTimeProductEntity.purchaseState = cursor.isNull(columnIndexOf3) ? null : Integer.valueOf(cursor.getInt(columnIndexOf3));
                Integer valueOf = cursor.isNull(columnIndexOf4) ? null : Integer.valueOf(cursor.getInt(columnIndexOf4));
                oneTimeProductEntity.itemGranted = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                Integer valueOf2 = cursor.isNull(columnIndexOf5) ? null : Integer.valueOf(cursor.getInt(columnIndexOf5));
                oneTimeProductEntity.finalized = valueOf2 == null ? null : Boolean.valueOf(valueOf2.intValue() != 0);
                if (cursor.isNull(columnIndexOf6)) {
                    oneTimeProductEntity.purchaseToken = null;
                } else {
                    oneTimeProductEntity.purchaseToken = cursor.getString(columnIndexOf6);
                }
                if (cursor.isNull(columnIndexOf7)) {
                    oneTimeProductEntity.productId = null;
                } else {
                    oneTimeProductEntity.productId = cursor.getString(columnIndexOf7);
                }
                if (cursor.isNull(columnIndexOf8)) {
                    oneTimeProductEntity.productType = null;
                } else {
                    oneTimeProductEntity.productType = cursor.getString(columnIndexOf8);
                }
                if (cursor.isNull(columnIndexOf9)) {
                    oneTimeProductEntity.orderId = null;
                } else {
                    oneTimeProductEntity.orderId = cursor.getString(columnIndexOf9);
                }
                // No null check here, so these columns are treated as required. A NULL would read
                // as 0.
                oneTimeProductEntity.createdAt = cursor.getLong(columnIndexOf10);
                if (cursor.isNull(columnIndexOf11)) {
                    oneTimeProductEntity.updatedAt = null;
                } else {
                    oneTimeProductEntity.updatedAt = cursor.getLong(columnIndexOf11);
                }
                oneTimeProductEntity.status = cursor.getInt(columnIndexOf12);
                oneTimeProductEntity.failureRetryCount = cursor.getInt(columnIndexOf13);
                if (cursor.isNull(columnIndexOf14)) {
                    oneTimeProductEntity.productDetails = null;
                } else {
                    oneTimeProductEntity.productDetails = cursor.getString(columnIndexOf14);
                }
                arrayList.add(oneTimeProductEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        stmt.t();
    }
}
