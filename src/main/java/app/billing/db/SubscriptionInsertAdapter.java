/*
 * Writes one SubscriptionEntity as a row of subscriptions. createQuery gives an INSERT OR REPLACE
 * with nineteen placeholders, and bind fills each one in the column order listed there. Boolean
 * flags become 1, 0 or NULL, and nullable numbers and strings become NULL when absent. createdAt,
 * status and failureRetryCount are always bound directly.
 */
package app.billing.db;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.InsertAdapter;

import app.sql.SqlStatement;

import entity.SubscriptionEntity;

public final class SubscriptionInsertAdapter extends InsertAdapter<Object> {
    public SubscriptionInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public final String createQuery() {
        // Placeholder n fills the n-th listed column, so adding a column means adding it here,
        // adding a ?, and shifting every bind index after it. OR REPLACE overwrites a stored row
        // that clashes on a unique or primary key.
        return "INSERT OR REPLACE INTO `subscriptions` (`subscriptionId`,`verifiedMillis`,`entitlementActive`,`autoRenewing`,`startTimeMillis`,`expiryTimeMillis`,`freeTrial`,`gracePeriod`,`accountHold`,`acknowledged`,`purchaseToken`,`productId`,`productType`,`orderId`,`createdAt`,`updatedAt`,`status`,`failureRetryCount`,`productDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SqlStatement statement, Object entity) {
        // Any entity that is not a SubscriptionEntity throws ClassCastException here.
        SubscriptionEntity value = (SubscriptionEntity) entity;
        String subscriptionId = value.subscriptionId;
        if (subscriptionId == null) {
            statement.bindNull(1);
        } else {
            // bindString takes the value first and the index second, while bindLong and bindNull
            // take the index first.
            statement.bindString(subscriptionId, 1);
        }

        Long verifiedMillis = value.verifiedMillis;
        if (verifiedMillis == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, verifiedMillis);
        }

        Boolean entitlementActive = value.entitlementActive;
        // Example: entitlementActive TRUE binds 1, FALSE binds 0 and null binds NULL.
        // autoRenewing, freeTrial, gracePeriod, accountHold and acknowledged follow the same rule
        // at indexes 4 and 7 to 10.
        Integer entitlementActiveValue = entitlementActive == null ? null : entitlementActive ? Integer.valueOf(1) : Integer.valueOf(0);
        if (entitlementActiveValue == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, entitlementActiveValue.intValue());
        }

        Boolean autoRenewing = value.autoRenewing;
        Integer autoRenewingValue = autoRenewing == null ? null : autoRenewing ? Integer.valueOf(1) : Integer.valueOf(0);
        if (autoRenewingValue == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, autoRenewingValue.intValue());
        }

        // Times are bound as longs, or as NULL when the entity has none.
        Long startTimeMillis = value.startTimeMillis;
        if (startTimeMillis == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, startTimeMillis);
        }

        Long expiryTimeMillis = value.expiryTimeMillis;
        if (expiryTimeMillis == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, expiryTimeMillis);
        }

        Boolean freeTrial = value.freeTrial;
        Integer freeTrialValue = freeTrial == null ? null : freeTrial ? Integer.valueOf(1) : Integer.valueOf(0);
        if (freeTrialValue == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, freeTrialValue.intValue());
        }

        Boolean gracePeriod = value.gracePeriod;
        Integer gracePeriodValue = gracePeriod == null ? null : gracePeriod ? Integer.valueOf(1) : Integer.valueOf(0);
        if (gracePeriodValue == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, gracePeriodValue.intValue());
        }

        Boolean accountHold = value.accountHold;
        Integer accountHoldValue = accountHold == null ? null : accountHold ? Integer.valueOf(1) : Integer.valueOf(0);
        if (accountHoldValue == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, accountHoldValue.intValue());
        }

        Boolean acknowledged = value.acknowledged;
        Integer acknowledgedValue = acknowledged == null ? null : acknowledged ? Integer.valueOf(1) : Integer.valueOf(0);
        if (acknowledgedValue == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, acknowledgedValue.intValue());
        }

        String purchaseToken = value.purchaseToken;
        if (purchaseToken == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(purchaseToken, 11);
        }

        String productId = value.productId;
        if (productId == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(productId, 12);
        }

        String productType = value.productType;
        if (productType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(productType, 13);
        }

        String orderId = value.orderId;
        if (orderId == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(orderId, 14);
        }

        // Bound without a null branch, as are status and failureRetryCount at indexes 17 and 18.
        statement.bindLong(15, value.createdAt);

        Long updatedAt = value.updatedAt;
        if (updatedAt == null) {
            statement.bindNull(16);
        } else {
            statement.bindLong(16, updatedAt.longValue());
        }

        statement.bindLong(17, value.status);
        statement.bindLong(18, value.failureRetryCount);

        String productDetails = value.productDetails;
        if (productDetails == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(productDetails, 19);
        }
    }
}
