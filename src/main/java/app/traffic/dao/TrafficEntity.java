/*
 * Maps one traffics row and its JSON form. The accessors clamp the stored byte counts before
 * computing progress, summary and exhaustion, so negative or overrun values never produce a
 * negative remainder.
 */
package app.traffic.dao;

import com.google.gson.annotations.SerializedName;

import app.format.TrafficFormat;
import traffic.TrafficStatus;

public final class TrafficEntity implements TrafficStatus {

    @SerializedName("id")
    public String trafficId;

    @SerializedName("type")
    public int type;

    @SerializedName("priority")
    public int priority;

    @SerializedName("code")
    public String code;

    @SerializedName("totalBytes")
    public long totalBytes;

    @SerializedName("consumedBytes")
    public long consumedBytes;

    /**
     * Gson reads and writes this field under the key expiryTimestamp, not under its Java name.
     */
    @SerializedName("expiryTimestamp")
    public long expiryMillis;

    /**
     * The consumed count is capped to the range from 0 to totalBytes: with totalBytes 100 and
     * consumedBytes 150 this gives 100, so the remainder is 0 and isExhausted is true.
     */
    public long getConsumed() {
        return Math.max(0, Math.min(totalBytes, consumedBytes));
    }

    public long getRemainingBytes() {
        return Math.max(0, getTotalBytes() - getConsumed());
    }

    /**
     * A negative stored total reads as 0; with totalBytes -5, getConsumed is also 0 and nothing
     * remains.
     */
    public long getTotalBytes() {
        return Math.max(0, totalBytes);
    }

    @Override
    public int getProgress() {
        return TrafficFormat.percentUsed(getRemainingBytes(), getTotalBytes());
    }

    @Override
    public boolean isExhausted() {
        return getRemainingBytes() == 0;
    }

    @Override
    public String getSummary() {
        return TrafficFormat.remainingText(getRemainingBytes(), getTotalBytes());
    }

    
    /**
     * Uses the device clock in milliseconds, and the comparison is strict, so a row expiring
     * exactly now is not yet expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expiryMillis;
    }

    @Override
    public String toString() {
        return "TrafficEntity{"
                + "id=" + trafficId
                + ", type=" + type
                + ", priority=" + priority
                + ", code='" + code + '\''
                + ", totalBytes=" + totalBytes
                + ", consumedBytes=" + consumedBytes
                + ", expiryMillis=" + expiryMillis
                + '}';
    }
}
