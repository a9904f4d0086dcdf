package app.billing.db;

import app.tasks.Response;

import entities.OneTimeProductEntity;

import java.util.ArrayList;

public interface ProductDao {

    Response getAll();

    Response getCount();

    /**
     * Only rows with a purchaseId whose finalized or itemGranted flag is 0.
     */
    ArrayList findUnfinalized();

    OneTimeProductEntity findByToken(String token);

    /** The newest purchase of the product, or null. */
    OneTimeProductEntity findByProductId(String productId);

    void insert(OneTimeProductEntity product);

    /** Sets every row at status -3 back to status 1. */
    void resetStatus();
}
