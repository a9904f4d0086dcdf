/*
 * Carries a purchase's token, product id, receipt and order id as four strings, built from a
 * billing Purchase, from a PurchaseRecord, or from a Parcel. writeToParcel and the Parcel
 * constructor use the same field order, and CREATOR rebuilds instances on the receiving side.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

import util.AppUtils;

import com.android.billingclient.api.Purchase;

public final class PurchaseInfo implements Parcelable {

    public final String purchaseToken;
    public final String productId;
    public final String receipt;
    public final String orderId;

    public PurchaseInfo(Purchase purchase) {
        purchaseToken = purchase.getPurchaseToken();
        // Only the first product of the purchase is kept; a purchase with no products throws
        // IndexOutOfBoundsException.
        productId = purchase.getProducts().get(0);
        receipt = AppUtils.receiptOf(purchase);
        orderId = purchase.getOrderId();
    }

    public PurchaseInfo(PurchaseRecord record) {
        purchaseToken = record.purchaseToken;
        productId = record.getProductId();
        // The receipt slot is filled from the record's productType value.
        receipt = record.productType;
        orderId = record.orderId;
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    public PurchaseInfo(Parcel parcel) {
        purchaseToken = parcel.readString();
        productId = parcel.readString();
        receipt = parcel.readString();
        orderId = parcel.readString();
    }

    public static final Creator<PurchaseInfo> CREATOR = new Creator<>() {
        @Override
        public PurchaseInfo createFromParcel(Parcel parcel) {
            return new PurchaseInfo(parcel);
        }
        @Override
        public PurchaseInfo[] newArray(int capacity) {
            return new PurchaseInfo[capacity];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(purchaseToken);
        parcel.writeString(productId);
        parcel.writeString(receipt);
        parcel.writeString(orderId);
    }
}
