/*
 * Reads rows of an integer count (column 0) and a string (column 1) from a cursor, reporting each
 * row to the store as dropped events. Kind picks the reason: 0 gives MESSAGE_TOO_OLD, and any
 * other value gives MAX_RETRIES_REACHED.
 */
package app.callbacks;

import android.database.Cursor;

import metrics.DroppedLogEvent;

final public class CursorEventMarker implements EventStore.CursorFunction {

    public final int kind;
    public final EventStore store;

    public CursorEventMarker(EventStore store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public Object apply(Object db) {
        switch (kind) {
            case 0: {
                Cursor cursor = (Cursor) db;
                // Each row makes one recordEventsDropped call, so an empty cursor records nothing.
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    String blob = cursor.getString(1);
                    store.recordEventsDropped(
                            count,
                            DroppedLogEvent.FailureReason.MESSAGE_TOO_OLD,
                            blob
                    );
                }
                // The function gives no value back; both branches return null once the cursor is
                // exhausted.
                return null;
            }

            // Any kind other than 0 lands here, including negative values.
            default: {
                Cursor cursor = (Cursor) db;
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    String blob = cursor.getString(1);
                    store.recordEventsDropped(
                            count,
                            DroppedLogEvent.FailureReason.MAX_RETRIES_REACHED,
                            blob
                    );
                }
                return null;
            }
        }
    }
}
