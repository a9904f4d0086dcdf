/*
 * Reads the long in column 0 of the cursor's first row and pairs it with the stored timestamp in a
 * new ExpiredEventRecord.
 */
package app.callbacks;

import android.database.Cursor;

import metrics.ExpiredEventRecord;

public final class RowIdResultMapper implements EventStore.CursorFunction {

    public final long timestamp;

    public RowIdResultMapper(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Object apply(Object o) {
        Cursor cursor = (Cursor) o;
        // The return value is ignored, so the cursor must contain a row.
        cursor.moveToNext();
        long start = cursor.getLong(0);
        return new ExpiredEventRecord(start, timestamp);
    }

}
