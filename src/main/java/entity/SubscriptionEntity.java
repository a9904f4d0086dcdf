/*
 * The boxed flags are read through helpers that treat null as false and a null time as 0. A record
 * only partly filled by the server or the table still answers every query.
 */
package entity;

import app.billing.ProductDetails;
import app.billing.PurchaseRecord;

/**
 * A Play subscription as stored in the Room table `subscriptions` (SubscriptionDaoImpl maps the columns by these
 * field names) and as the server's verify/update answer (Gson maps the same names).
 */
public class SubscriptionEntity extends PurchaseRecord {
    public String subscriptionId;
    public Long verifiedMillis;
    public Boolean entitlementActive;
    public Boolean autoRenewing;
    public Long startTimeMillis;
    public Long expiryTimeMillis;
    public Boolean freeTrial;
    public Boolean gracePeriod;
    public Boolean accountHold;
    public Boolean acknowledged;
    /** Set by the server only; not a column. */
    public Boolean autoAcknowledge;

    public boolean isActive() {
        // Boolean.TRUE.equals is false for both null and FALSE.
        return Boolean.TRUE.equals(entitlementActive);
    }

    public boolean isEntitled() {
        // Entitlement is the same flag as active.
        return isActive();
    }

    public boolean isAutoRenewing() {
        return Boolean.TRUE.equals(autoRenewing);
    }

    public boolean isInGracePeriod() {
        return Boolean.TRUE.equals(gracePeriod);
    }

    public boolean isOnHold() {
        return Boolean.TRUE.equals(accountHold);
    }

    public boolean isAcknowledged() {
        return Boolean.TRUE.equals(acknowledged);
    }

    public boolean isExpired() {
        // The expiry is compared with the clock at each call, so a stored record turns expired
        // without being written. A null expiry never counts as expired.
        return expiryTimeMillis != null && expiryTimeMillis < System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTimeMillis == null ? 0L : startTimeMillis;
    }

    public long getExpiryTime() {
        return expiryTimeMillis == null ? 0L : expiryTimeMillis;
    }

    public ProductDetails getDetails() {
        // Built by PurchaseRecord's toProductDetails.
        return toProductDetails();
    }
}
