/*
 * Reverses Long.compare: createdAt 100 against 200 gives 1, so the older record sorts after; equal
 * times give 0, and a stable sort keeps their order.
 */
package app.sorting;

import app.billing.PurchaseRecord;

import java.util.Comparator;

/** Orders purchase records for the history list: the newest purchase first. */
public final class RecordComparator implements Comparator<PurchaseRecord> {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(PurchaseRecord a, PurchaseRecord b) {
        return Long.compare(b.createdAt, a.createdAt);
    }
}
