/*
 * Holds consumed and total byte counts, which @Keep keeps through code shrinking. It derives
 * remaining bytes, progress, exhaustion and summary text from them for TrafficStatus.
 */
package com.lanlalin.netgood.providers.traffic.data;

import androidx.annotation.Keep;

import app.format.TrafficFormat;

import traffic.TrafficStatus;

public class TrafficDto implements TrafficStatus {
    @Keep
    public long consumedBytes;

    @Keep
    public long totalBytes;

    /**
     * Clamps both fields so that negatives count as 0 and consumption is capped at total, e.g.
     * total 100 and consumed 30 give 70, total 100 and consumed 130 give 0, and total -5 gives 0.
     */
    public final long getRemainingBytes() {
        return Math.max(0L, Math.max(0l, totalBytes) - Math.max(0l, Math.min(totalBytes, consumedBytes)));
    }

    @Override
    public final int getProgress() {
        return TrafficFormat.percentUsed(getRemainingBytes(), Math.max(0L, totalBytes));
    }

    @Override
    public final boolean isExhausted() {
        // True whenever the clamped remainder is 0, including when total is 0 or negative.
        return getRemainingBytes() == 0L;
    }

    @Override
    public final String getSummary() {
        return TrafficFormat.remainingText(getRemainingBytes(), Math.max(0L, totalBytes));
    }

    @Override
    public final String toString() {
        return "TrafficDto{" +
                "totalBytes=" + totalBytes +
                ", consumedBytes=" + consumedBytes +
                '}';
    }
}
