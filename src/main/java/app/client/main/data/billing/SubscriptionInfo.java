package app.client.main.data.billing;

import entity.SubscriptionEntity;

/** The user's subscription as the app's server verified it. */
public final class SubscriptionInfo {
    public final String sku;
    public final Long expirationTime;
    public final boolean autoRenewing;
    public final boolean onHold;
    public final boolean entitled;

    /**
     * Copies the server's view of the subscription at construction. Later changes to the entity
     * are not seen.
     */
    public SubscriptionInfo(SubscriptionEntity subscription) {
        sku = subscription.subscriptionId;
        expirationTime = subscription.getExpiryTime();
        autoRenewing = subscription.isAutoRenewing();
        onHold = subscription.isOnHold();
        entitled = subscription.isActive();
    }

    /** Entitled by the server and not past its expiry. */
    public boolean isActive() {
        // expirationTime must not be null, because unboxing it throws. An entitled subscription
        // that expired a minute ago counts as inactive.
        return entitled && expirationTime > System.currentTimeMillis();
    }
}
