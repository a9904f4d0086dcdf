package app.billing.db;

import androidx.lifecycle.LiveData;

import entity.SubscriptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription counterpart of ProductDao, adding pending lookups, token checks and lookup by a
 * list of tokens.
 */
public interface SubscriptionDao {
    LiveData getAll();

    LiveData getCount();

    LiveData observeAll();

    ArrayList findPending();

    ArrayList findUnfinalized();

    SubscriptionEntity findByToken(String token);

    /** The newest purchase of the product, or null. */
    SubscriptionEntity findByProductId(String productId);

    boolean hasToken(String token);

    ArrayList findByTokens(List tokens);

    void insert(SubscriptionEntity subscription);

    /** Sets every row at status -3 back to status 1. */
    void resetStatus();
}
