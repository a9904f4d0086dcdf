package app.billing.db;

import app.tasks.w;

import entities.SubscriptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription counterpart of ProductDao, adding pending lookups, token checks and lookup by a
 * list of tokens.
 */
public interface SubscriptionDao {
    w getAll();

    w getCount();

    w observeAll();

    ArrayList findPending();

    ArrayList findUnfinalized();

    SubscriptionEntity findByToken(String token);

    boolean hasToken(String token);

    ArrayList findByTokens(List tokens);

    void insert(SubscriptionEntity subscription);

    void deleteAll();
}
