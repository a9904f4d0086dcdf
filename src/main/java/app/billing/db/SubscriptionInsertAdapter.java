package app.billing.db;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.e_2;

import i1.f_2;

import entity.SubscriptionEntity;

/**
 * Writes SubscriptionEntity into subscriptions. INSERT OR REPLACE replaces a row that conflicts on
 * a unique key instead of failing.
 */
public final class SubscriptionInsertAdapter extends e_2 {
    public SubscriptionInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // Nineteen columns and nineteen placeholders. The indices used in e() must follow this
        // order, for example productId at 12 and status at 17.
        return "INSERT OR REPLACE INTO `subscriptions` (`subscriptionId`,`verifiedMillis`,`entitlementActive`,`autoRenewing`,`startTimeMillis`,`expiryTimeMillis`,`freeTrial`,`gracePeriod`,`accountHold`,`acknowledged`,`purchaseToken`,`productId`,`productType`,`orderId`,`createdAt`,`updatedAt`,`status`,`failureRetryCount`,`productDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object entity) {
        SubscriptionEntity value = (SubscriptionEntity) entity;
        String subscriptionId = value.subscriptionId;
        if (subscriptionId == null) {
            statement.u(1);
        } else {
            statement.S(subscriptionId, 1);
        }

        Long verifiedMillis = value.verifiedMillis;
        if (verifiedMillis == null) {
            statement.u(2);
        } else {
            statement.L(2, verifiedMillis);
        }

        Boolean entitlementActive = value.entitlementActive;
        // Each Boolean flag is stored as 1 or 0, and null as SQL NULL. For example,
        // entitlementActive = true binds 1 at index 3, and unset binds NULL.
        Integer entitlementActiveValue = entitlementActive == null ? null : entitlementActive ? Integer.valueOf(1) : Integer.valueOf(0);
        if (entitlementActiveValue == null) {
            statement.u(3);
        } else {
            statement.L(3, entitlementActiveValue.intValue());
        }

        Boolean autoRenewing = value.autoRenewing;
        Integer autoRenewingValue = autoRenewing == null ? null : autoRenewing ? Integer.valueOf(1) : Integer.valueOf(0);
        if (autoRenewingValue == null) {
            statement.u(4);
        } else {
            statement.L(4, autoRenewingValue.intValue());
        }

        Long startTimeMillis = value.startTimeMillis;
        if (startTimeMillis == null) {
            statement.u(5);
        } else {
            statement.L(5, startTimeMillis);
        }

        Long expiryTimeMillis = value.expiryTimeMillis;
        if (expiryTimeMillis == null) {
            statement.u(6);
        } else {
            statement.L(6, expiryTimeMillis);
        }

        Boolean freeTrial = value.freeTrial;
        Integer freeTrialValue = freeTrial == null ? null : freeTrial ? Integer.valueOf(1) : Integer.valueOf(0);
        if (freeTrialValue == null) {
            statement.u(7);
        } else {
            statement.L(7, freeTrialValue.intValue());
        }

        Boolean gracePeriod = value.gracePeriod;
        Integer gracePeriodValue = gracePeriod == null ? null : gracePeriod ? Integer.valueOf(1) : Integer.valueOf(0);
        if (gracePeriodValue == null) {
            statement.u(8);
        } else {
            statement.L(8, gracePeriodValue.intValue());
        }

        Boolean accountHold = value.accountHold;
        Integer accountHoldValue = accountHold == null ? null : accountHold ? Integer.valueOf(1) : Integer.valueOf(0);
        if (accountHoldValue == null) {
            statement.u(9);
        } else {
            statement.L(9, accountHoldValue.intValue());
        }

        Boolean acknowledged = value.acknowledged;
        Integer acknowledgedValue = acknowledged == null ? null : acknowledged ? Integer.valueOf(1) : Integer.valueOf(0);
        if (acknowledgedValue == null) {
            statement.u(10);
        } else {
            statement.L(10, acknowledgedValue.intValue());
        }

        String purchaseToken = value.purchaseToken;
        if (purchaseToken == null) {
            statement.u(11);
        } else {
            statement.S(purchaseToken, 11);
        }

        String productId = value.productId;
        if (productId == null) {
            statement.u(12);
        } else {
            statement.S(productId, 12);
        }

        String productType = value.productType;
        if (productType == null) {
            statement.u(13);
        } else {
            statement.S(productType, 13);
        }

        String orderId = value.orderId;
        if (orderId == null) {
            statement.u(14);
        } else {
            statement.S(orderId, 14);
        }

        // createdAt, status and failureRetryCount are bound without a null branch, unlike the
        // fields around them.
        statement.L(15, value.createdAt);

        // updatedAt is optional. A null leaves the column NULL.
        Long updatedAt = value.updatedAt;
        if (updatedAt == null) {
            statement.u(16);
        } else {
            statement.L(16, updatedAt.longValue());
        }

        statement.L(17, value.status);
        statement.L(18, value.failureRetryCount);

        String productDetails = value.productDetails;
        if (productDetails == null) {
            statement.u(19);
        } else {
            statement.S(productDetails, 19);
        }
    }
}
