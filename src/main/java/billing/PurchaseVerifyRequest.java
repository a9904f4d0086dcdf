/*
 * Plain request body whose five public fields are set once by the constructor; because all five
 * are strings, arguments given in the wrong order still compile, so callers must follow the
 * parameter order.
 */
package billing;

/** Body of the purchase verify calls: the store purchase and the device that made it. */
public final class PurchaseVerifyRequest {
  public String deviceId;
  public String productId;
  public String purchaseToken;
  public String orderId;
  public String receipt;

  public PurchaseVerifyRequest(String deviceId, String productId, String purchaseToken, String orderId, String receipt) {
    this.deviceId = deviceId;
    this.productId = productId;
    this.purchaseToken = purchaseToken;
    this.orderId = orderId;
    this.receipt = receipt;
  }
}
