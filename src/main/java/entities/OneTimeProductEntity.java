/*
 * The fields are boxed, so a missing column or JSON field stays null instead of becoming 0 or
 * false.
 */
package entities;

import app.billing.PurchaseRecord;

/**
 * A one-time (in-app) purchase as stored in the Room table `products` (ProductDaoImpl maps the columns by these
 * field names) and as the server's verify/update answer (Gson maps the same names).
 */
public class OneTimeProductEntity extends PurchaseRecord {
    public String purchaseId;
    public Long verifiedMillis;
    public Integer purchaseState;
    public Boolean itemGranted;
    public Boolean finalized;

    /** The Play purchase state; -1 when unknown. */
    public int getPurchaseState() {
        // A null state becomes -1, outside Play's 0 to 2 range, so callers can tell it apart.
        return purchaseState == null ? -1 : purchaseState;
    }
}
