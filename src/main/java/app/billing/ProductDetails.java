/*
 * Holds a product's id, title, description, price and type as five strings, built either directly,
 * from an f2.f_2 object, or from a Parcel. toJson writes the same five values under keys that
 * PurchaseRecord.toProductDetails reads back, and writeToParcel writes them in the order the
 * Parcel constructor reads them. The CREATOR lets Android rebuild instances when they cross a
 * Parcel.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails implements Parcelable {

    public final String productId;
    public final String title;
    public final String description;
    public final String price;
    public final String type;

    public ProductDetails(String productId, String title,
                          String description, String price,
                          String type) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.type = type;
    }

    /**
     * For type "subs" the price is taken from the first element at each level of the first
     * subscription offer; any other type uses the one-time offer's price. A null offer list or
     * offer throws NullPointerException, and an empty list throws IndexOutOfBoundsException.
     */
    public ProductDetails(f2.f_2 details) {
        productId = details.c;
        title = details.title;
        String type = details.productType;
        if ("subs".equals(type)) {
            List<f2.f_2.d> offers = details.subscriptionOffers;
            Objects.requireNonNull(offers);
            price = offers.get(0).b.a.get(0).a;
        } else {
            f2.f_2.a_2 offer = details.oneTimeOffer();
            Objects.requireNonNull(offer);
            price = offer.a;
        }

        this.type = type;
        description = details.description;
    }

    /**
     * Reads in the exact order writeToParcel writes, so adding a field means changing both methods
     * in step.
     */
    public ProductDetails(Parcel parcel) {
        productId = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        price = parcel.readString();
        type = parcel.readString();
    }

    /**
     * Key names must match those read by PurchaseRecord.toProductDetails, or stored details come
     * back as null.
     */
    public final String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("title", title);
        json.put("description", description);
        json.put("price", price);
        json.put("type", type);
        return json.toString();
    }

    public static final Creator<ProductDetails> CREATOR = new Creator<>() {
        @Override
        public ProductDetails createFromParcel(Parcel parcel) {
            return new ProductDetails(parcel);
        }
        @Override
        public ProductDetails[] newArray(int capacity) {
            return new ProductDetails[capacity];
        }
    };

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(productId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(price);
        parcel.writeString(type);
    }
}
