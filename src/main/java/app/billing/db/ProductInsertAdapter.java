/*
 * Writes one OneTimeProductEntity as a row of products. createQuery supplies an INSERT OR REPLACE
 * with fourteen placeholders, and bind fills them one per entity field, in the column order of
 * that statement. Nullable fields are bound as NULL when absent, and Boolean flags as 1 or 0.
 */
package app.billing.db;

import app.tasks.InsertAdapter;
import app.tasks.EventStore;

import app.sql.SqlStatement;

import entities.OneTimeProductEntity;

@SuppressWarnings("unchecked")
public final class ProductInsertAdapter extends InsertAdapter<Object> {

    public ProductInsertAdapter(EventStore database) {
        super(database, 1);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key replace the stored row
        // instead of failing. Placeholder n fills the n-th listed column, so the column list and
        // the bind indexes must change together.
        return "INSERT OR REPLACE INTO `products` (`purchaseId`,`verifiedMillis`,`purchaseState`,`itemGranted`,`finalized`,`purchaseToken`,`productId`,`productType`,`orderId`,`createdAt`,`updatedAt`,`status`,`failureRetryCount`,`productDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SqlStatement statement, Object entity) {
        // The adapter is typed on Object, so any other entity type fails here with
        // ClassCastException.
        OneTimeProductEntity value = (OneTimeProductEntity) entity;

        String purchaseId = value.purchaseId;
        if (purchaseId == null) {
            statement.bindNull(1);
        } else {
            // This bindString takes the value first and the index second, unlike bindNull and
            // bindLong.
            statement.bindString(purchaseId, 1);
        }

        Long verifiedMillis = value.verifiedMillis;
        if (verifiedMillis == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, verifiedMillis);
        }

        Integer purchaseState = value.purchaseState;
        if (purchaseState == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, purchaseState.intValue());
        }

        Boolean itemGranted = value.itemGranted;

        // true binds 1, false binds 0 and null binds NULL, the same encoding the DAO reads back
        // with != 0.
        Integer flag = itemGranted == null ? null : itemGranted ? Integer.valueOf(1) : Integer.valueOf(0);

        if (flag == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, flag.intValue());
        }

        Boolean finalized = value.finalized;

        flag = finalized == null ? null : finalized ? Integer.valueOf(1) : Integer.valueOf(0);

        if (flag == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, flag.intValue());
        }

        String purchaseToken = value.purchaseToken;
        if (purchaseToken == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(purchaseToken,6);
        }

        String productId = value.productId;
        if (productId == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(productId,7);
        }

        String productType = value.productType;
        if (productType == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(productType,8);
        }

        String orderId = value.orderId;
        if (orderId == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(orderId,9);
        }

        // createdAt, status and failureRetryCount are bound as they are, with no NULL branch.
        statement.bindLong(10, value.createdAt);

        Long updatedAt = value.updatedAt;
        if (updatedAt == null ) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, updatedAt);
        }

        statement.bindLong(12, value.status);
        statement.bindLong(13, value.failureRetryCount);

        String productDetails = value.productDetails;
        if (productDetails == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(productDetails,14);
        }
    }
}
