/*
 * Stateless static helpers with a private constructor: null and emptiness checks, byte and date
 * formatting for display, classifying a Play Billing purchase as subscription or one-time,
 * building the purchase verify request body, and cursor column lookups.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import androidx.room.util.CursorUtil;

import com.android.billingclient.api.Purchase;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * The app's small static helpers: null and emptiness checks, byte/date formatting and cursor
 * column lookups shared by the generated DAOs.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        // TextUtils treats both null and a zero-length sequence as empty.
        return TextUtils.isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isNullOrEmpty(c);
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Same test as isNotNull.
     */
    public static boolean nonNull(Object o) {
        return o != null;
    }

    public static boolean isValidParcel(Parcelable p) {
        return p != null;
    }

    public static boolean isTrue(Boolean b) {
        // A null Boolean counts as false, so callers need no separate null check.
        return Boolean.TRUE.equals(b);
    }

    public static String toLogString(Object o) {
        // A null argument yields the text "null" rather than an exception.
        return String.valueOf(o);
    }

    public static String formatBytes(Context context, long bytes) {
        // Formatter chooses the unit and the locale's number format, so 1536 bytes shows as about
        // 1.5 kB.
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatDate(long millis) {
        // Date only, in the JVM's default locale and time zone.
        return DateFormat.getDateInstance().format(new Date(millis));
    }

    public static String formatDateTime(Context context, long millis) {
        // The year is always shown, even for dates in the current year.
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }

    /** "subs" for a subscription purchase (its JSON carries autoRenewing), else "inapp". */
    public static String getProductType(Purchase purchase) {
        // A plain substring test on the raw JSON: any purchase whose JSON has the key autoRenewing
        // counts as "subs", whatever its value.
        return purchase.getOriginalJson().contains("\"autoRenewing\"") ? "subs" : "inapp";
    }

    /** The body of a purchase verify call: this install's device id and the purchase. */
    public static billing.PurchaseVerifyRequest createRequest(settings.SettingsStore account, app.billing.PurchaseInfo info) {
        // The device id comes from the settings store; the other four fields are copied from the
        // purchase info in constructor order.
        return new billing.PurchaseVerifyRequest(account.getDeviceId(), info.productId, info.purchaseToken, info.orderId, info.receipt);
    }

    public static String receiptOf(Purchase purchase) {
        return getProductType(purchase);
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        // Room's lookup throws when the column is absent instead of returning -1.
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int getColumnIndex(Cursor cursor, String name) {
        // Uses the same throwing lookup, so a missing column raises an exception here as well.
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int columnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
